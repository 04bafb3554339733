// Stand-in for the Meishu ad SDK (not served): a loaded splash; shown, it is exposed, closed, and its time runs out.
package com.meishu.sdk.core.ad.splash;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAd;

public class ISplashAd extends MsAd {
	private final SplashAdEventListener events;

	ISplashAd(SplashAdEventListener events) {
		this.events = events;
	}

	public void showAd(ViewGroup container) {
		show();
		new Handler(Looper.getMainLooper()).post(() -> events.onAdTimeOver(this));
	}
}
