// Stand-in for the ADSuyi ad SDK (not served): a reward video that loads and caches at once.
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;

import cn.admobiletop.adsuyi.ad.data.ADSuyiRewardVodAdInfo;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiRewardVodAdListener;

public class ADSuyiRewardVodAd extends ADSuyiAd<ADSuyiRewardVodAdListener> {
	public ADSuyiRewardVodAd(Activity activity) {
		super(activity);
	}

	public void loadAd(String posId) {
		post(() -> {
			ADSuyiRewardVodAdInfo info = new ADSuyiRewardVodAdInfo(listener);
			listener.onAdReceive(info);
			listener.onVideoCache(info);
		});
	}
}
