/*
 * A shared instance posts ad counters and ad errors as form parameters to two server endpoints
 * through MyHttpUtil, tagging each with the build channel.
 */
package com.bribero.util;

import android.app.Activity;

import com.bribero.config.URLConfig;

import java.util.HashMap;
import java.util.Map;

/** Reports ad events (AdNumName counters) and ad errors to the server. */
public class AdStat {

	private static final AdStat INSTANCE = new AdStat();

	public static AdStat getInstance() {
		return INSTANCE;
	}

	/**
	 * Same as the four-argument form with no value, so no value parameter is sent.
	 */
	public void stat(Activity activity, String location, String name) {
		stat(activity, location, name, null);
	}

	/** value: the platform that showed the ad, or the winning price. */
	public void stat(Activity activity, String location, String name, Object value) {
		Map<String, String> params = new HashMap<>();
		params.put("location", location);
		params.put("name", name);
		if (value != null) {
			// String.valueOf turns a price such as 12.5 into "12.5"; a null value leaves the key
			// out.
			params.put("value", String.valueOf(value));
		}
		params.put("channel", Content.getChannel(activity));
		MyHttpUtil.post(activity, URLConfig.URL_AD_STAT, params);
	}

	public void error(Activity activity, String location, String message) {
		Map<String, String> params = new HashMap<>();
		params.put("location", location);
		params.put("error", message);
		params.put("channel", Content.getChannel(activity));
		MyHttpUtil.post(activity, URLConfig.URL_AD_ERROR, params);
	}
}
