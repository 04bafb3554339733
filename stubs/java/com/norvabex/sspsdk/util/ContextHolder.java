// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): the application context.
package com.norvabex.sspsdk.util;

import android.app.ActivityThread;
import android.content.Context;

public class ContextHolder {
	public static Context getContext() {
		return ActivityThread.currentApplication();
	}
}
