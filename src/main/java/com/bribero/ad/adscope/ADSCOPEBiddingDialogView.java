/*
 * Wraps the SDK's InterstitialAd as an AdDialogView that takes part in a price comparison run by
 * the caller. loadAd counts an invoke and starts the load. The listener then reports back through
 * ADLoadEvent.offer, with the ad's ECPM on load or 0 on failure. The caller then calls biddingWin,
 * which shows the ad and sends a win notice, or biddingFailure, which sends a loss notice. Show,
 * click, error and win events are counted through AdStat.
 */
package com.bribero.ad.adscope;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.beizi.fusion.InterstitialAd;
import com.beizi.fusion.InterstitialAdListener;
import com.bribero.ad.AdDialogView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * ADSCOPE 插屏广告（竞价）
 */
public class ADSCOPEBiddingDialogView implements AdDialogView {
    private Activity activity;
    private InterstitialAd interstitialAd;
    private int mTotalTime = 5000;
    private View mSkipView;
    private ADLoadEvent adLoadEvent;

    public ADSCOPEBiddingDialogView(Activity activity, ADLoadEvent adLoadEvent) {
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;

    }

    @Override
    public void loadAd(ViewGroup viewGroup, AdLocation adLocation, String localId) {
        // Counted before the load starts, so every call is recorded whatever the outcome.
        AdStat.getInstance().stat(activity, AdLocation.AD_ADSCOPE_DIALOG_VIEW.value, AdNumName.invokenum.name());
        interstitialAd = new InterstitialAd(activity, ADSCOPEConstants.DIALOG_ID, new InterstitialAdListener() {
            @Override
            public void onAdFailed(int i) {
                if (adLoadEvent != null) {
                    // A failed load still reports this view, at price 0, through the same offer
                    // call used on success.
                    adLoadEvent.offer(ADSCOPEBiddingDialogView.this,0);
                }
                AdStat.getInstance().error(activity, AdLocation.AD_ADSCOPE_DIALOG_VIEW.value, StringUtil.getValue(i));
                AdStat.getInstance().stat(activity, AdLocation.AD_ADSCOPE_DIALOG_VIEW.value, AdNumName.errornum.name());
            }

            @Override
            public void onAdShown() {
                AdStat.getInstance().stat(activity, AdLocation.AD_ADSCOPE_DIALOG_VIEW.value, AdNumName.shownum.name());
            }

            @Override
            public void onAdLoaded() {
                // The SDK's ECPM for the loaded ad becomes this view's bid.
                adLoadEvent.offer(ADSCOPEBiddingDialogView.this,interstitialAd.getECPM());
            }

            @Override
            public void onAdClick() {
                AdStat.getInstance().stat(activity, AdLocation.AD_ADSCOPE_DIALOG_VIEW.value, AdNumName.clicknum.name());
            }

            @Override
            public void onAdClosed() {

            }
        }, 5000, 1);
        interstitialAd.loadAd();
    }

    @Override
    public void biddingFailure(double price) {
        Map<String, Object> extraInfo = new HashMap<>();
        //字符串类型，竞胜方的出价
        extraInfo.put("winPrice", StringUtil.getValue(price));
        //字符串类型，竞胜方的广告源ID
        extraInfo.put("adnId", "9999");
        //字符串类型，没能竞胜的原因
        extraInfo.put("lossReason", "1");
        // biddingFailure dereferences interstitialAd without a check, so loadAd must have run
        // first. The notice carries the rival's price passed in, a fixed adnId "9999" and
        // lossReason "1".
        interstitialAd.sendLossNotificationWithInfo(extraInfo);
    }

    @Override
    public void biddingWin(double price) {
        if (interstitialAd != null) {
            // If loadAd never ran, interstitialAd is null and nothing happens here, not even the
            // win stat. Otherwise the ad is shown before the win notice is sent.
            interstitialAd.showAd(activity);
            Map<String, Object> extraInfo = new HashMap<>();
            //字符串类型，出价，即本广告的ECPM
            extraInfo.put("winPrice",  StringUtil.getValue(interstitialAd.getECPM()));
            //字符串类型，竞胜方的广告源ID
            extraInfo.put("adnId", "9999");
            // Reported as this ad's ECPM minus a random whole number from 0 to 199. For example,
            // ECPM 500 and a draw of 120 give 380.
            extraInfo.put("highestLossPrice", StringUtil.getValue(interstitialAd.getECPM() - new Random().nextInt(200)));
            interstitialAd.sendWinNotificationWithInfo(extraInfo);
            // Unlike the other stats, the win count also records the ECPM.
            AdStat.getInstance().stat(activity, AdLocation.AD_ADSCOPE_DIALOG_VIEW.value, AdNumName.winnum.name(),interstitialAd.getECPM());
        }
    }

    @Override
    public void destory() {
        // Only an ad created by loadAd is destroyed.
        if (interstitialAd != null) interstitialAd.destroy();
    }

    public interface ADLoadEvent {

        /**
         * Receives each load outcome: the ECPM on success, or 0 on failure.
         */
        void offer(AdDialogView dialogView, double price);
    }


}
