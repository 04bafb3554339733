// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): SDK settings and network state.
package com.norvabex.sspsdk.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norvabex.sspsdk.util.ContextHolder;

public class SdkConfig {
	private static final SdkConfig INSTANCE = new SdkConfig();

	public static SdkConfig getInstance() {
		return INSTANCE;
	}

	public static boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) ContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public String getUserAgent() {
		return System.getProperty("http.agent", "");
	}

	public String getSdkVersion() {
		return "1.0";
	}
}
