// Stand-in for the Beizi ad SDK (not served): interstitial callbacks.
package com.beizi.fusion;

public interface InterstitialAdListener {
	void onAdLoaded();

	void onAdShown();

	void onAdFailed(int code);

	void onAdClick();

	void onAdClosed();
}
