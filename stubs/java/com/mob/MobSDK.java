// Stand-in for MobSDK/MobPush (not served): the SDK's application context.
package com.mob;

import android.app.ActivityThread;
import android.content.Context;

public class MobSDK {
	public static Context getContext() {
		return ActivityThread.currentApplication();
	}
}
