// Stand-in for the Meishu ad SDK (not served): loads an interstitial at once.
package com.meishu.sdk.core.ad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meishu.sdk.core.ad.MsAdSlot;

public class InterstitialAdLoader {
	private final InterstitialAdEventListener listener;
	private boolean destroyed;

	public InterstitialAdLoader(Activity activity, MsAdSlot slot, InterstitialAdEventListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!destroyed) listener.onAdReady(new InterstitialAd());
		});
	}

	public void destroy() {
		destroyed = true;
	}
}
