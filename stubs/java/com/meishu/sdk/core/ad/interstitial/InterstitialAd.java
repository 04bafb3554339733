// Stand-in for the Meishu ad SDK (not served): a loaded interstitial.
package com.meishu.sdk.core.ad.interstitial;

import com.meishu.sdk.core.ad.MsAd;

public class InterstitialAd extends MsAd {
	public void showAd() {
		show();
	}
}
