// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): logging.
package com.norvabex.sspsdk.util;

import android.util.Log;

public class Logger {
	public static void error(String tag, String message, Throwable error) {
		Log.e(tag, message, error);
	}
}
