// Stand-in for the Meishu ad SDK (not served): loads a splash at once.
package com.meishu.sdk.core.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdSlot;

public class SplashAdLoader {
	private final SplashAdEventListener listener;
	private boolean destroyed;

	public SplashAdLoader(Activity activity, ViewGroup container, MsAdSlot slot, SplashAdEventListener listener, int timeout) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!destroyed) listener.onAdReady(new ISplashAd(listener));
		});
	}

	public void destroy() {
		destroyed = true;
	}
}
