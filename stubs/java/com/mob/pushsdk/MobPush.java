// Stand-in for MobSDK/MobPush (not served): push tags (logged; there is no push server here) and the install's
// registration id (made once, kept in the SDK's own preferences).
package com.mob.pushsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mob.MobSDK;

import java.util.Arrays;
import java.util.UUID;

public class MobPush {
	public static void addTags(String[] tags) {
		Log.i("MobPush", "addTags " + Arrays.toString(tags));
	}

	public static void deleteTags(String[] tags) {
		Log.i("MobPush", "deleteTags " + Arrays.toString(tags));
	}

	public static void getRegistrationId(MobPushCallback<String> callback) {
		SharedPreferences sp = MobSDK.getContext().getSharedPreferences("mobpush", Context.MODE_PRIVATE);
		if (!sp.contains("rid")) sp.edit().putString("rid", UUID.randomUUID().toString().replace("-", "")).apply();
		String rid = sp.getString("rid", null);
		new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(rid));
	}
}
