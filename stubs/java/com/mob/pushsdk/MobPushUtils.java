// Stand-in for MobSDK/MobPush (not served): reads a push tap. A tap opens the launcher with the push's extras
// as intent extras; they come back as one JSON object (all values as strings).
package com.mob.pushsdk;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobPushUtils {
	public static JSONArray parseMainPluginPushIntent(Intent intent) {
		JSONArray result = new JSONArray();
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null || extras.isEmpty()) return result;
		JSONObject obj = new JSONObject();
		for (String key : extras.keySet()) {
			try {
				obj.put(key, String.valueOf(extras.get(key)));
			} catch (JSONException ignored) {
			}
		}
		return result.put(obj);
	}
}
