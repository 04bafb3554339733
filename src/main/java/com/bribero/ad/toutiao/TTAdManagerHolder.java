package com.bribero.ad.toutiao;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the one Pangle ad manager of the app.
 */
public class TTAdManagerHolder {
	private static TTAdManager manager;

	public static TTAdManager get() {
		if (manager == null) {
			manager = new TTAdManager();
		}
		return manager;
	}
}
