/*
 * Forwards pixel-to-dip conversion unchanged to UIUtils.px2dip.
 */
package com.bribero.util;

import android.content.Context;

public class DisPlayUtil {

	public static int px2dip(Context context, float px) {
		return UIUtils.px2dip(context, px);
	}
}
