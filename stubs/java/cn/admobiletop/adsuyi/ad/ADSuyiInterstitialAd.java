// Stand-in for the ADSuyi ad SDK (not served): an interstitial that loads at once; see ADSuyiInterstitialAdInfo for showing.
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;

import cn.admobiletop.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiInterstitialAdListener;

public class ADSuyiInterstitialAd extends ADSuyiAd<ADSuyiInterstitialAdListener> {
	public ADSuyiInterstitialAd(Activity activity) {
		super(activity);
	}

	public void loadAd(String posId) {
		post(() -> {
			ADSuyiInterstitialAdInfo info = new ADSuyiInterstitialAdInfo(listener);
			listener.onAdReceive(info);
			listener.onAdReady(info);
		});
	}
}
