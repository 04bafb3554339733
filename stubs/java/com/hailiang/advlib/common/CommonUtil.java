// Stand-in for the Hailiang ad SDK (not served): tracing switch, event report (logged, no network) and background runner.
package com.hailiang.advlib.common;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CommonUtil {
	public static boolean isTraceEnabled() {
		return true;
	}

	public static void reportEvent(Context context, String event, Map<String, String> extras) {
		Log.i("CommonUtil", event + " " + extras);
	}

	public static void runInBackground(Runnable r) {
		new Thread(r).start();
	}
}
