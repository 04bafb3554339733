// Stand-in for the PTG ad SDK (not served): loads ads at once, on the main thread.
package com.ptg.adsdk.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ptg.adsdk.lib.interf.PtgInteractionAd;
import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.interf.PtgSplashAd;
import com.ptg.adsdk.lib.model.AdSlot;
import com.ptg.adsdk.lib.provider.PtgAdNative;

public class PtgAdSdk {
	private static final PtgAdSdk INSTANCE = new PtgAdSdk();

	public static PtgAdSdk get() {
		return INSTANCE;
	}

	public void loadSplashAd(Activity activity, AdSlot slot, PtgAdNative.SplashAdListener listener) {
		post(() -> listener.onSplashAdLoad(new PtgSplashAd()));
	}

	public void loadInteractionExpressAd(Activity activity, AdSlot slot, PtgAdNative.InteractionExpressAdListener listener) {
		post(() -> listener.onInteractionAdLoad(new PtgInteractionAd()));
	}

	public void loadNativeExpressAd(Activity activity, AdSlot slot, PtgAdNative.NativeExpressAdListener listener) {
		post(() -> listener.onNativeExpressAdLoad(new PtgNativeExpressAd(activity)));
	}

	public void loadBannerExpressAd(Activity activity, AdSlot slot, PtgAdNative.NativeExpressAdListener listener) {
		loadNativeExpressAd(activity, slot, listener);
	}

	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
