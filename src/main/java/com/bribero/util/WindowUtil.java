package com.bribero.util;

import android.content.Context;

/** Sizes given for a 720 x 1280 design, scaled to this screen. */
public class WindowUtil {

	public static int getWidthScaleValue(Context context, int value) {
		return value * context.getResources().getDisplayMetrics().widthPixels / 720;
	}

	public static int getHeightScaleValue(Context context, int value) {
		return value * context.getResources().getDisplayMetrics().heightPixels / 1280;
	}

	public static int getStatusBarHeight(Context context) {
		return UIUtils.getStatusBarHeight(context);
	}
}
