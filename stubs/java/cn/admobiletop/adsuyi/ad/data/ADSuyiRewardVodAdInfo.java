// Stand-in for the ADSuyi ad SDK (not served): a loaded reward video; shown once, it plays through, rewards and closes.
package cn.admobiletop.adsuyi.ad.data;

import android.app.Activity;

import cn.admobiletop.adsuyi.ad.listener.ADSuyiRewardVodAdListener;

public class ADSuyiRewardVodAdInfo extends ADSuyiAdInfo {
	private final ADSuyiRewardVodAdListener listener;
	private boolean shown;

	public ADSuyiRewardVodAdInfo(ADSuyiRewardVodAdListener listener) {
		this.listener = listener;
	}

	public void showRewardVod(Activity activity) {
		if (shown || isReleased()) return;
		shown = true;
		post(() -> {
			listener.onAdExpose(this);
			listener.onVideoComplete(this);
			listener.onReward(this);
			listener.onAdClose(this);
		});
	}
}
