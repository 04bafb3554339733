// Stand-in for the Beizi ad SDK (not served): splash callbacks.
package com.beizi.fusion;

public interface AdListener {
	void onAdLoaded();

	void onAdShown();

	void onAdFailedToLoad(int code);

	void onAdClicked();

	void onAdClosed();

	void onAdTick(long millisLeft);
}
