package com.bribero.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "bribero";

	public static void w(Object msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void w(String tag, Object msg) {
		Log.w(tag, String.valueOf(msg));
	}
}
