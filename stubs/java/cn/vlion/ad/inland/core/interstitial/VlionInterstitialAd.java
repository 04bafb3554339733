// Stand-in for the Vlion ad SDK (not served): an interstitial; shown, it is exposed and then closed.
package cn.vlion.ad.inland.core.interstitial;

import android.app.Activity;

import cn.vlion.ad.inland.core.VlionAd;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;

public class VlionInterstitialAd extends VlionAd<VlionInterstitialListener> {
	public VlionInterstitialAd(Activity activity, VlionSlotConfig config) {
		super(activity, config);
	}

	public void setVlionInterstitialListener(VlionInterstitialListener listener) {
		this.listener = listener;
	}

	@Override
	protected void render() {
		listener.onAdRenderSuccess();
	}

	public void showAd(Activity activity) {
		post(listener::onAdExposure);
		post(listener::onAdClose);
	}
}
