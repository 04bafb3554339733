/*
 * Reports whether the device has any active network, answering false for a null context or for no
 * active network.
 */
package com.bribero.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class HttpUtil {

	/**
	 * 判断网络是否打开
	 */
	public static boolean isOpen(Context context) {
		if (null == context) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager.getActiveNetworkInfo() == null) {
			return false;
		}
		return true;
	}
}
