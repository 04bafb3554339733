// Stand-in for MobSDK/MobPush (not served): push tags (logged; there is no push server here).
package com.mob.pushsdk;

import android.util.Log;

import java.util.Arrays;

public class MobPush {
	public static void addTags(String[] tags) {
		Log.i("MobPush", "addTags " + Arrays.toString(tags));
	}

	public static void deleteTags(String[] tags) {
		Log.i("MobPush", "deleteTags " + Arrays.toString(tags));
	}
}
