// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): application context holder.
package com.bytedance.sdk.openadsdk.core;

import android.app.ActivityThread;
import android.content.Context;

public class za_2 {
	public static Context getContext() {
		return ActivityThread.currentApplication();
	}
}
