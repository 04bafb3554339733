// Stand-in for the Vlion ad SDK (not served): a splash; shown, it is exposed and then closes.
package cn.vlion.ad.inland.core.splash;

import android.app.Activity;
import android.view.ViewGroup;

import cn.vlion.ad.inland.core.VlionAd;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;

public class VlionSplashAd extends VlionAd<VlionSplashListener> {
	public VlionSplashAd(Activity activity, VlionSlotConfig config) {
		super(activity, config);
	}

	public void setVlionSplashListener(VlionSplashListener listener) {
		this.listener = listener;
	}

	@Override
	protected void render() {
		listener.onAdRenderSuccess();
	}

	public void showAd(Activity activity, ViewGroup container) {
		post(listener::onAdExposure);
		post(listener::onAdClose);
	}
}
