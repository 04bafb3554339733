// Stand-in for the PTG ad SDK (not served): a loaded express ad; rendered, it hands over its view, which is shown once attached.
package com.ptg.adsdk.lib.interf;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.model.AdError;

public class PtgNativeExpressAd extends PtgAd {
	private final View view;
	private AdInteractionListener listener;

	public PtgNativeExpressAd(Context context) {
		view = new FrameLayout(context);
	}

	public void setExpressInteractionListener(AdInteractionListener listener) {
		this.listener = listener;
	}

	public View getExpressAdView() {
		return view;
	}

	public void render() {
		PtgAdSdk.post(() -> {
			if (destroyed || listener == null) return;
			view.post(listener::onAdShow);
			listener.onRenderSuccess(view);
		});
	}

	public interface AdInteractionListener {
		void onAdShow();

		void onAdClicked();

		void onAdDismiss();

		void onRenderFail(AdError error);

		void onRenderSuccess(View view);
	}
}
