// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): event reporting (logged, no network).
package com.norvabex.sspsdk.ad.report;

import android.util.Log;

import java.util.Map;

import com.norvabex.sspsdk.ad.model.AdInfo;

public class AdEventReporter {
	private static final AdEventReporter INSTANCE = new AdEventReporter();

	public static AdEventReporter getInstance() {
		return INSTANCE;
	}

	public void report(AdInfo ad, String event, Map<String, String> params) {
		Log.i("AdEventReporter", event + " " + (ad == null ? null : ad.getAdId()) + " " + params);
	}
}
