// Stand-in for the PTG ad SDK (not served): a loaded interstitial; shown, it is exposed and then dismissed.
package com.ptg.adsdk.lib.interf;

import android.app.Activity;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.model.AdError;

public class PtgInteractionAd extends PtgAd {
	private AdInteractionListener listener;

	public void setAdInteractionListener(AdInteractionListener listener) {
		this.listener = listener;
	}

	public void showInteractionAd(Activity activity) {
		PtgAdSdk.post(() -> {
			if (destroyed || listener == null) return;
			listener.onAdShow();
			listener.onAdDismiss();
		});
	}

	public interface AdInteractionListener {
		void onAdShow();

		void onAdClicked();

		void onAdDismiss();

		void onRenderError(AdError error);
	}
}
