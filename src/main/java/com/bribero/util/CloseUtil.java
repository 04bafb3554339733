/*
 * Holds an Activity so other code can later finish it through close.
 */
package com.bribero.util;

import android.app.Activity;

public class CloseUtil {
	private Activity context;

	public CloseUtil(Activity context) {
		this.context = context;
	}

	public void close() {
		context.finish();
	}
}
