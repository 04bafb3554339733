// Stand-in for the CJ ad SDK (not served): an interstitial that loads at once; shown, it is closed.
package cj.mobile;

import android.app.Activity;

import cj.mobile.listener.CJInterstitialListener;

public class CJInterstitial extends CJAd {
	private CJInterstitialListener listener;

	public void loadAd(Activity activity, String id, CJInterstitialListener listener) {
		this.listener = listener;
		post(listener::onLoad);
	}

	public void showAd(Activity activity) {
		post(listener::onShow);
		post(listener::onClose);
	}
}
