/*
 * Loads an interstitial ad through the ADSuyi SDK and shows it as soon as it arrives, recording
 * invoke, show, click and error counts under the caller's AdLocation. Each showAd call builds a
 * fresh ADSuyiInterstitialAd and optionally restricts it to one platform. It then sets muted video
 * and a listener and starts the load, and the listener's onAdReceive does the showing.
 */
package com.bribero.ad.admob;

import android.app.Activity;

import cn.admobiletop.adsuyi.ad.ADSuyiInterstitialAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiInterstitialAdListener;
import cn.admobiletop.adsuyi.util.ADSuyiAdUtil;

import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.StringUtil;

public class ADMOBDialogView {
    private ADSuyiInterstitialAd interstitialAd;
    private Activity activity;
    public ADMOBDialogView(Activity activity) {
        this.activity = activity;
    }


    /**
     * Delegates with a null platform, so no platform restriction applies.
     */
    public void showAd(AdLocation location) {
        showAd(location,null);
    }

    /**
     * Each call creates a new ad object and replaces the previous one. A non-empty platform limits the
     * load to that platform.
     */
    public void showAd(AdLocation location, String platform) {
        interstitialAd = new ADSuyiInterstitialAd(activity);
        if (StringUtil.isNotEmpty(platform)) {
            interstitialAd.setOnlySupportPlatform(platform);
        }
        AdStat.getInstance().stat(activity, location.value, AdNumName.invokenum.name());

        // Video interstitials start muted.
        ADSuyiExtraParams extraParams = new ADSuyiExtraParams.Builder().setVideoWithMute(true).build();
        interstitialAd.setLocalExtraParams(extraParams);

        interstitialAd.setListener(new ADSuyiInterstitialAdListener() {
            @Override
            public void onAdReceive(ADSuyiInterstitialAdInfo adSuyiInterstitialAdInfo) {
                // The show is counted right after the ad is handed to
                // showInterstitialAdConvenient, not in onAdExpose, which does nothing here.
                ADSuyiAdUtil.showInterstitialAdConvenient(activity, adSuyiInterstitialAdInfo);
                AdStat.getInstance().stat(ADMOBDialogView.this.activity, location.value, AdNumName.shownum.name(), adSuyiInterstitialAdInfo.getPlatform());
            }

            @Override
            public void onAdReady(ADSuyiInterstitialAdInfo adSuyiInterstitialAdInfo) {

            }

            @Override
            public void onAdExpose(ADSuyiInterstitialAdInfo adSuyiInterstitialAdInfo) {
            }


            @Override
            public void onAdClick(ADSuyiInterstitialAdInfo adSuyiInterstitialAdInfo) {
                AdStat.getInstance().stat(activity, location.value, AdNumName.clicknum.name());
            }

            @Override
            public void onAdClose(ADSuyiInterstitialAdInfo adSuyiInterstitialAdInfo) {
            }

            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {
                // A null error records nothing. Otherwise the error text is logged first and the
                // error count second.
                if (adSuyiError != null) {
                    String string = adSuyiError.toString();
                    AdStat.getInstance().error(activity, location.value, string);
                    AdStat.getInstance().stat(activity, location.value, AdNumName.errornum.name());
                }

            }
        });


        // 加载插屏广告，收到后即展示
        interstitialAd.loadAd("YOUR_INTERSTITIAL_AD_POS_ID");
    }


}
