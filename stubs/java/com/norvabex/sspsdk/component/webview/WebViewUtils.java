// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): web view helpers.
package com.norvabex.sspsdk.component.webview;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class WebViewUtils {
	public static File getCacheDir(Context context) {
		return new File(context.getCacheDir(), "webview");
	}

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}
}
