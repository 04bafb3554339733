package com.bribero.util;

import android.content.Context;
import android.content.Intent;

public class ActivityUtil {

	/** A test phone shows no ads; set with the system property bribero.test_phone=true. */
	public static boolean isTestPhone(Context context) {
		return Boolean.getBoolean("bribero.test_phone");
	}

	/** Starts the launcher activity of an installed app. */
	public static void openApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
