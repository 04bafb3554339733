// Stand-in for the Meishu ad SDK (not served): base of a loaded ad: its bid data, bidding notices and interaction callbacks.
package com.meishu.sdk.core.ad;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import com.meishu.sdk.core.loader.InteractionListener;

public class MsAd {
	protected InteractionListener listener;

	public AdData getData() {
		return new AdData();
	}

	public void setInteractionListener(InteractionListener listener) {
		this.listener = listener;
	}

	public void sendWinNotification(Map<String, Object> info) {
	}

	public void sendLossNotification(Map<String, Object> info) {
	}

	// Exposed and then closed, on the main thread.
	protected void show() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener == null) return;
			listener.onAdExposure();
			listener.onAdClosed();
		});
	}

	public static class AdData {
		public String getEcpm() {
			return "100";
		}
	}
}
