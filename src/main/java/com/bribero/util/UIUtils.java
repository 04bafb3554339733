/*
 * Converts between dp and pixels and reports screen size and status bar height, all read from the
 * context's display metrics.
 */
package com.bribero.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel for positive input: 50 dp at
		// density 2.75 is 137.5 + 0.5, giving 138.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidthInPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getScreenWidthDp(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels / dm.density;
	}

	public static float getScreenHeightDp(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels / dm.density;
	}

	public static int getStatusBarHeight(Context context) {
		// The platform's status_bar_height dimen is looked up by name; 0 comes back when it is not
		// found.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
