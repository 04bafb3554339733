// Stand-in for the ADSuyi ad SDK (not served): a splash that is shown in its container and then closes.
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;
import android.view.ViewGroup;

import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiSplashAdListener;

public class ADSuyiSplashAd extends ADSuyiAd<ADSuyiSplashAdListener> {
	private final ViewGroup container;
	private final ADSuyiAdInfo info = new ADSuyiAdInfo();

	public ADSuyiSplashAd(Activity activity, ViewGroup container) {
		super(activity);
		this.container = container;
	}

	public void setImmersive(boolean immersive) {
	}

	public void setTimeout(int millis) {
	}

	public void loadAd(String posId) {
		loadOnly(posId);
		showSplash(container);
	}

	public void loadOnly(String posId) {
		post(() -> listener.onAdReceive(info));
	}

	public void showSplash(ViewGroup container) {
		post(() -> listener.onAdExpose(info));
		post(() -> listener.onAdClose(info));
	}
}
