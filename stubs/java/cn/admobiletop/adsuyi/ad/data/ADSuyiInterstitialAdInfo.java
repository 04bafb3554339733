// Stand-in for the ADSuyi ad SDK (not served): a loaded interstitial; shown, it is exposed and then closed.
package cn.admobiletop.adsuyi.ad.data;

import android.app.Activity;

import cn.admobiletop.adsuyi.ad.listener.ADSuyiInterstitialAdListener;

public class ADSuyiInterstitialAdInfo extends ADSuyiAdInfo {
	private final ADSuyiInterstitialAdListener listener;

	public ADSuyiInterstitialAdInfo(ADSuyiInterstitialAdListener listener) {
		this.listener = listener;
	}

	public void showInterstitial(Activity activity) {
		post(() -> listener.onAdExpose(this));
		post(() -> listener.onAdClose(this));
	}
}
