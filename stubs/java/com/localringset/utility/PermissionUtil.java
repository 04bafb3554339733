// Stand-in for localringset (not served): the "modify system settings" permission that default sounds need.
package com.localringset.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionUtil {

	public static boolean hasWriteSettingPermission(Context context) {
		return Settings.System.canWrite(context);
	}

	/** Opens the system page where the user grants it to this app. */
	public static void startSetings(Context context) {
		Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
