// Stand-in for the Pangle ad SDK (not served): loads express ads at once, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
	private final Context context;

	TTAdNative(Context context) {
		this.context = context;
	}

	public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			List<TTNativeExpressAd> ads = new ArrayList<>();
			for (int i = 0; i < slot.count; i++) ads.add(new TTNativeExpressAd(context));
			listener.onNativeExpressAdLoad(ads);
		});
	}

	public interface NativeExpressAdListener {
		void onError(int code, String message);

		void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
	}
}
