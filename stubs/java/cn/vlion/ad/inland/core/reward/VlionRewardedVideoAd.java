// Stand-in for the Vlion ad SDK (not served): a reward video; shown, it plays through, rewards and closes.
package cn.vlion.ad.inland.core.reward;

import android.app.Activity;

import cn.vlion.ad.inland.core.VlionAd;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;

public class VlionRewardedVideoAd extends VlionAd<VlionRewardVideoListener> {
	public VlionRewardedVideoAd(Activity activity, VlionSlotConfig config) {
		super(activity, config);
	}

	public void setVlionRewardVideoListener(VlionRewardVideoListener listener) {
		this.listener = listener;
	}

	@Override
	protected void render() {
		listener.onAdRenderSuccess();
	}

	public void showAd(Activity activity) {
		post(() -> {
			listener.onAdExposure();
			listener.onVideoStart();
			listener.onVideoCompleted();
			listener.onAdReward();
			listener.onAdClose();
		});
	}
}
