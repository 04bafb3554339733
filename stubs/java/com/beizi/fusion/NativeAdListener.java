// Stand-in for the Beizi ad SDK (not served): native ad callbacks.
package com.beizi.fusion;

import android.view.View;

public interface NativeAdListener {
	void onAdLoaded(View view);

	void onAdShown();

	void onAdFailed(int code);

	void onAdClick();

	void onAdClosed();

	void onAdClosed(View view);
}
