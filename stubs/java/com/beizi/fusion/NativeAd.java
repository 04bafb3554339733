// Stand-in for the Beizi ad SDK (not served): a native ad that loads its view at once; the view is shown once attached.
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAd extends BeiziAd {
	private final Context context;
	private final NativeAdListener listener;

	public NativeAd(Context context, String adId, NativeAdListener listener, long timeout, int count) {
		this.context = context;
		this.listener = listener;
	}

	public void loadAd(float widthDp, float heightDp) {
		post(() -> {
			View view = new FrameLayout(context);
			view.post(listener::onAdShown);
			listener.onAdLoaded(view);
		});
	}
}
