// Stand-in for the ADSuyi ad SDK (not served): interstitial callbacks.
package cn.admobiletop.adsuyi.ad.listener;

import cn.admobiletop.adsuyi.ad.data.ADSuyiInterstitialAdInfo;

public interface ADSuyiInterstitialAdListener extends ADSuyiAdListener<ADSuyiInterstitialAdInfo> {
	void onAdReady(ADSuyiInterstitialAdInfo info);
}
