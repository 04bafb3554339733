// Stand-in for the ADSuyi ad SDK (not served): base of its ads; callbacks come on the main thread and stop once released.
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;

abstract class ADSuyiAd<L> {
	final Activity activity;
	L listener;
	private boolean released;

	ADSuyiAd(Activity activity) {
		this.activity = activity;
	}

	public void setListener(L listener) {
		this.listener = listener;
	}

	public void setLocalExtraParams(ADSuyiExtraParams params) {
	}

	public void setOnlySupportPlatform(String platform) {
	}

	public boolean isReleased() {
		return released;
	}

	public void release() {
		released = true;
	}

	void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!released && listener != null) r.run();
		});
	}
}
