package com.bribero.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Sizes given for a 720 x 1280 design, scaled to this screen. The scale methods read the system
 * metrics, so their context may be null; getStatusBarHeight needs a real one.
 */
public class WindowUtil {

	public static int getWidthScaleValue(Context context, int value) {
		return value * Resources.getSystem().getDisplayMetrics().widthPixels / 720;
	}

	public static int getHeightScaleValue(Context context, int value) {
		return value * Resources.getSystem().getDisplayMetrics().heightPixels / 1280;
	}

	public static int getStatusBarHeight(Context context) {
		return UIUtils.getStatusBarHeight(context);
	}
}
