// Stand-in for the PTG ad SDK (not served): a loaded splash; shown, it is exposed and its time runs out.
package com.ptg.adsdk.lib.interf;

import android.view.ViewGroup;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.model.AdError;

public class PtgSplashAd extends PtgAd {
	private AdInteractionListener listener;

	public void setSplashInteractionListener(AdInteractionListener listener) {
		this.listener = listener;
	}

	public void showAd(ViewGroup container) {
		PtgAdSdk.post(() -> {
			if (destroyed || listener == null) return;
			listener.onAdShow();
			listener.onAdTimeOver();
		});
	}

	public interface AdInteractionListener {
		void onAdShow();

		void onAdClicked();

		void onAdSkip();

		void onAdTimeOver();

		void onRenderError(AdError error);
	}
}
