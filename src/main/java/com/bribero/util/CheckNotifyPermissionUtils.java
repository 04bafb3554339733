/*
 * Reports whether this app may post notifications and opens its notification settings page.
 */
package com.bribero.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

public class CheckNotifyPermissionUtils {

	public static boolean checkNotifyPermission(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}

	/** Opens this app's notification settings. */
	public static void tryJumpNotifyPage(Context context) {
		Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
		intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
		// NEW_TASK lets a non-Activity context, such as the application, start the settings
		// screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
