// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): main-thread runner.
package com.bytedance.sdk.openadsdk.gc;

import android.os.Handler;
import android.os.Looper;

public class wh {
	public static void dk(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
