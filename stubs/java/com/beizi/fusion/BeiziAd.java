// Stand-in for the Beizi ad SDK (not served): base of its ads: eCPM, bidding notices, main-thread callbacks.
package com.beizi.fusion;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

abstract class BeiziAd {
	private boolean destroyed;

	public int getECPM() {
		return 100;
	}

	public void sendWinNotificationWithInfo(Map<String, Object> info) {
	}

	public void sendLossNotificationWithInfo(Map<String, Object> info) {
	}

	public void destroy() {
		destroyed = true;
	}

	void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!destroyed) r.run();
		});
	}
}
