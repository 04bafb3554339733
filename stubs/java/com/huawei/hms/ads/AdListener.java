// Stand-in for Huawei ads (HMS, not served): ad callbacks.
package com.huawei.hms.ads;

public class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailed(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClicked() {
	}

	public void onAdLeave() {
	}

	public void onAdClosed() {
	}
}
