// Stand-in for the ADSuyi ad SDK (not served): a loaded ad; its callbacks come on the main thread and stop once released.
package cn.admobiletop.adsuyi.ad.data;

import android.os.Handler;
import android.os.Looper;

public class ADSuyiAdInfo {
	private boolean released;

	public String getPlatform() {
		return "admobile";
	}

	public double getECPM() {
		return 1.0;
	}

	public boolean isReleased() {
		return released;
	}

	public void release() {
		released = true;
	}

	void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!released) r.run();
		});
	}
}
