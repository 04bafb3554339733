// Stand-in for the Umeng share and sign-in SDK (not served): sign-in. Asking a platform for the user's profile answers
// with a fixed stand-in profile for that platform, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
	private static final UMShareAPI INSTANCE = new UMShareAPI();
	private static final int ACTION_GET_PROFILE = 2;

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	public void setShareConfig(UMShareConfig config) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		String id = platform.name().toLowerCase();
		Map<String, String> profile = new HashMap<>();
		profile.put("openid", id + "_openid");
		profile.put("uid", id + "_uid");
		profile.put("name", id + "_user");
		profile.put("iconurl", "");
		new Handler(Looper.getMainLooper()).post(() -> {
			listener.onStart(platform);
			listener.onComplete(platform, ACTION_GET_PROFILE, profile);
		});
	}
}
