/*
 * Shows a short toast from either literal text or a string resource id.
 */
package com.bribero.util;

import android.content.Context;
import android.widget.Toast;

public class AlertUtil {

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
