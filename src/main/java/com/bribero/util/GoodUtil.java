package com.bribero.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Opens this app's page in an app store so the user can rate it. */
public class GoodUtil {

	public static void good(Activity activity) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		} catch (ActivityNotFoundException e) {
			AlertUtil.toast(activity, "未找到应用市场");
		}
	}

	/** The review task of LimeberryRecommentActivity rates the app on the same store page. */
	public static void limeberryGood(Activity activity) {
		good(activity);
	}
}
