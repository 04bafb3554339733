// Stand-in for Huawei ads (HMS, not served): the splash view; a load shows the ad and then dismisses it.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdParam;

public class SplashView extends RelativeLayout {
	private SplashAdDisplayListener displayListener = new SplashAdDisplayListener();
	private boolean destroyed;

	public SplashView(Context context) {
		super(context);
	}

	public SplashView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdDisplayListener(SplashAdDisplayListener listener) {
		displayListener = listener;
	}

	public void setAudioFocusType(int type) {
	}

	public void load(String adId, int orientation, AdParam param, SplashAdLoadListener listener) {
		Handler h = new Handler(Looper.getMainLooper());
		h.post(() -> {
			if (destroyed) return;
			listener.onAdLoaded();
			displayListener.onAdShowed();
		});
		// Here the ad is dismissed right after it is shown, while the real splash stays up for its
		// display time or until the user skips it.
		h.post(() -> {
			if (!destroyed) listener.onAdDismissed();
		});
	}

	public void destroyView() {
		destroyed = true;
	}

	public static class SplashAdLoadListener {
		public void onAdLoaded() {
		}

		public void onAdFailedToLoad(int errorCode) {
		}

		public void onAdDismissed() {
		}
	}
}
