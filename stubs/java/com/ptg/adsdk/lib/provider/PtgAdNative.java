// Stand-in for the PTG ad SDK (not served): load callbacks.
package com.ptg.adsdk.lib.provider;

import com.ptg.adsdk.lib.interf.PtgInteractionAd;
import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.interf.PtgSplashAd;
import com.ptg.adsdk.lib.model.AdError;

public interface PtgAdNative {
	interface SplashAdListener {
		void onError(AdError error);

		void onTimeout();

		void onSplashAdLoad(PtgSplashAd ad);
	}

	interface InteractionExpressAdListener {
		void onError(AdError error);

		void onInteractionAdLoad(PtgInteractionAd ad);
	}

	interface NativeExpressAdListener {
		void onError(AdError error);

		void onNativeExpressAdLoad(PtgNativeExpressAd ad);
	}
}
