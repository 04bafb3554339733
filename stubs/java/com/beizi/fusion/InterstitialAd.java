// Stand-in for the Beizi ad SDK (not served): an interstitial that loads at once; shown, it is closed.
package com.beizi.fusion;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd extends BeiziAd {
	private final InterstitialAdListener listener;

	public InterstitialAd(Context context, String adId, InterstitialAdListener listener, long timeout, int type) {
		this.listener = listener;
	}

	public void loadAd() {
		post(listener::onAdLoaded);
	}

	public void showAd(Activity activity) {
		post(listener::onAdShown);
		post(listener::onAdClosed);
	}
}
