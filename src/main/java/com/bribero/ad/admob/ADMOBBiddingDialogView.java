/*
 * Loads an ADSuyi interstitial ad as one bidder in a price comparison run by the ADLoadEvent
 * receiver. loadAd counts an invoke, asks for muted video and starts the request. onAdReceive
 * stores the ad and offers its eCPM times 100, while onAdFailed offers 0. When the receiver calls
 * biddingWin, the stored ad is shown and the win is counted; destory releases the stored ad.
 * biddingWin relies on onAdReceive having stored interstitialAdInfo first.
 */
package com.bribero.ad.admob;

import android.app.Activity;
import android.view.ViewGroup;

import cn.admobiletop.adsuyi.ad.ADSuyiInterstitialAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiInterstitialAdListener;
import cn.admobiletop.adsuyi.util.ADSuyiAdUtil;

import com.bribero.ad.AdDialogView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.StringUtil;

public class ADMOBBiddingDialogView implements AdDialogView {
    private Activity activity;


    public ADLoadEvent adLoadEvent;

    private ADSuyiInterstitialAdInfo interstitialAdInfo;
    private ADSuyiInterstitialAd interstitialAd;
    /**
     * Set by loadAd and read by every stat call, including the one in biddingWin.
     */
    private AdLocation adLocation;

    public ADMOBBiddingDialogView(Activity activity, ADLoadEvent adLoadEvent) {
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;
    }

    @Override
    public void loadAd(ViewGroup adView, AdLocation adLocation, String platform) {
        this.adLocation = adLocation;

        interstitialAd = new ADSuyiInterstitialAd(activity);

        // An empty value allows every platform.
        if (StringUtil.isNotEmpty(platform)) {
            interstitialAd.setOnlySupportPlatform(platform);
        }


        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.invokenum.name());


        // setVideoWithMute(true) makes video interstitials start muted.
        ADSuyiExtraParams extraParams = new ADSuyiExtraParams.Builder()
                .setVideoWithMute(true)
                .build();
        interstitialAd.setLocalExtraParams(extraParams);
        interstitialAd.setListener(new ADSuyiInterstitialAdListener() {
            @Override
            public void onAdReceive(ADSuyiInterstitialAdInfo adSuyiInterstitialAdInfo) {

                // Kept so that biddingWin can show this ad and destory can release it.
                interstitialAdInfo = adSuyiInterstitialAdInfo;
                // The price offered is eCPM times 100; for example, an eCPM of 1.5 is offered as
                // 150.0.
                if (adLoadEvent != null) {
                    // offer 到价格管理类
                    adLoadEvent.offer(ADMOBBiddingDialogView.this, adSuyiInterstitialAdInfo.getECPM() * 100);
                }
            }

            @Override
            public void onAdReady(ADSuyiInterstitialAdInfo adSuyiInterstitialAdInfo) {

            }

            @Override
            public void onAdExpose(ADSuyiInterstitialAdInfo adSuyiInterstitialAdInfo) {
                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.shownum.name(), adSuyiInterstitialAdInfo.getPlatform());


            }

            @Override
            public void onAdClick(ADSuyiInterstitialAdInfo adSuyiInterstitialAdInfo) {
                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.clicknum.name());


            }

            @Override
            public void onAdClose(ADSuyiInterstitialAdInfo adSuyiInterstitialAdInfo) {

            }

            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {
                // A null error skips both stats, but 0 is still offered below, so the bidding
                // receives a price from this bidder either way.
                if (adSuyiError != null) {
                    String error = adSuyiError.toString();
                    AdStat.getInstance().error(activity, adLocation.value, error);

                    AdStat.getInstance().stat(activity, adLocation.value, AdNumName.errornum.name());


                }


                if (adLoadEvent != null) {
                    adLoadEvent.offer(ADMOBBiddingDialogView.this, 0);
                }
            }
        });


        interstitialAd.loadAd("YOUR_INTERSTITIAL_POS_ID");

    }

    @Override
    public void biddingWin(double ecpm) {

        if (interstitialAd == null) {
            return;
        }

        // The ad stored by onAdReceive is shown through the SDK helper with this activity.
        ADSuyiAdUtil.showInterstitialAdConvenient(activity, interstitialAdInfo);
        // The win is recorded with the ad's own eCPM times 100 cast to int, not with the ecpm
        // argument; for example, 1.234 gives about 123.4, which is stored as 123.
        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.winnum.name(), (int) (interstitialAdInfo.getECPM() * 100));


    }

    /**
     * A lost bid leaves the stored ad in place; only destory releases it.
     */
    @Override
    public void biddingFailure(double ecpm) {

    }

    @Override
    public void destory() {
        // Clearing the field after release makes a second call do nothing.
        if (interstitialAdInfo != null) {
            interstitialAdInfo.release();
            interstitialAdInfo = null;
        }
    }


    /**
     * Receives each bidder's price as eCPM times 100, or 0 when loading failed.
     */
    public interface ADLoadEvent {
        void offer(AdDialogView adDialogView, double ecpm);
    }
}
