// Stand-in for the CJ ad SDK (not served): base of its ads: eCPM and main-thread callbacks until destroyed.
package cj.mobile;

import android.os.Handler;
import android.os.Looper;

abstract class CJAd {
	private boolean destroyed;

	public int getEcpm() {
		return 100;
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
