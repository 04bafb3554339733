// Stand-in for the ADSuyi ad SDK (not served): ad helpers.
package cn.admobiletop.adsuyi.util;

import android.app.Activity;

import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiInterstitialAdInfo;

public class ADSuyiAdUtil {
	public static boolean adInfoIsRelease(ADSuyiAdInfo info) {
		return info == null || info.isReleased();
	}

	public static void showInterstitialAdConvenient(Activity activity, ADSuyiInterstitialAdInfo info) {
		if (!adInfoIsRelease(info)) info.showInterstitial(activity);
	}
}
