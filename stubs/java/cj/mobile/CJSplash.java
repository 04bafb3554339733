// Stand-in for the CJ ad SDK (not served): a splash that loads at once; shown, it closes.
package cj.mobile;

import android.app.Activity;
import android.view.ViewGroup;

import cj.mobile.listener.CJSplashListener;

public class CJSplash extends CJAd {
	private CJSplashListener listener;

	public void loadAd(Activity activity, String id, int width, int height, CJSplashListener listener) {
		this.listener = listener;
		post(listener::onLoad);
	}

	public void showAd(Activity activity, ViewGroup container) {
		post(listener::onShow);
		post(listener::onClose);
	}
}
