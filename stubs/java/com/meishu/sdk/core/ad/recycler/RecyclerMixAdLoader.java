// Stand-in for the Meishu ad SDK (not served): loads one feed ad at once.
package com.meishu.sdk.core.ad.recycler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

import com.meishu.sdk.core.ad.MsAdSlot;

public class RecyclerMixAdLoader {
	private final RecyclerAdEventListener listener;

	public RecyclerMixAdLoader(Activity activity, MsAdSlot slot, RecyclerAdEventListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> listener.onAdReady(Collections.singletonList(new RecyclerAdData())));
	}
}
