// Stand-in for the Beizi ad SDK (not served): a splash that loads at once; shown, it closes.
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd extends BeiziAd {
	private final AdListener listener;

	public SplashAd(Context context, View skipView, String adId, AdListener listener, long timeout) {
		this.listener = listener;
	}

	public void loadAd(float widthDp, float heightDp) {
		post(listener::onAdLoaded);
	}

	public void setSupportRegionClick(boolean support) {
	}

	public void show(ViewGroup container) {
		post(listener::onAdShown);
		post(listener::onAdClosed);
	}

	public void cancel(Context context) {
		destroy();
	}
}
