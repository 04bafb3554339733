// Stand-in for Huawei ads (HMS, not served): splash display callbacks.
package com.huawei.hms.ads.splash;

public class SplashAdDisplayListener {
	public void onAdShowed() {
	}

	public void onAdClick() {
	}
}
