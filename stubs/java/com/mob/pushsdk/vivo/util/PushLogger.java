// Stand-in for a neighbour of the partial MobPush vivo-channel copy (com.mob.pushsdk.vivo): logging.
package com.mob.pushsdk.vivo.util;

import android.util.Log;

public class PushLogger {
	private static final PushLogger INSTANCE = new PushLogger();
	private static final String TAG = "MobPush";

	public static PushLogger getInstance() {
		return INSTANCE;
	}

	public void log(String format, Object... args) {
		Log.d(TAG, args.length == 0 ? format : String.format(format, args));
	}

	public void logError(String tag, String message, Throwable error) {
		Log.e(TAG, tag + ": " + message, error);
	}

	public void logException(Throwable error) {
		Log.e(TAG, "", error);
	}
}
