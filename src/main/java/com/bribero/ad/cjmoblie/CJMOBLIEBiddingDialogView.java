/*
 * Wraps a cj.mobile interstitial as a bidder in an auction. loadAd fetches an ad for the
 * CJMOBLIEConstants.DIALOG slot without showing it, then reports a bid to the ADLoadEvent
 * callback: the SDK's eCPM on success, or 0 on error. The caller settles the auction by calling
 * biddingWin or biddingFailure. Only biddingWin displays the ad, so it depends on a completed
 * load. Invocation, error, show and click counts are sent to AdStat under the dialog location.
 */
package com.bribero.ad.cjmoblie;

import android.app.Activity;
import android.view.ViewGroup;

import cj.mobile.CJInterstitial;
import cj.mobile.listener.CJInterstitialListener;

import com.bribero.ad.AdDialogView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;

/**
 * 插屏广告
 */
public class CJMOBLIEBiddingDialogView implements AdDialogView {

    /**
     * Receives every load result as a bid on this view; a price of 0 marks a failed load.
     */
    public interface ADLoadEvent {
        void offer(AdDialogView adDialogView, double price);
    }

    public Activity activity;
    private CJInterstitial interstitial;
    private boolean isLoad;
    public ADLoadEvent adLoadEvent;

    public CJMOBLIEBiddingDialogView(Activity activity, ADLoadEvent adLoadEvent) {
        interstitial = new CJInterstitial();
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;
    }

    @Override
    public void loadAd(ViewGroup adview, AdLocation adLocation, String code) {
        isLoad = false;
        AdStat.getInstance().stat(activity, AdLocation.AD_CJMOBLIE_DIALOG.value, AdNumName.invokenum.name());
        interstitial.loadAd(activity, CJMOBLIEConstants.DIALOG, new CJInterstitialListener() {

            @Override
            public void onError(String s, String s1) {

                if (adLoadEvent != null) {
                    adLoadEvent.offer(CJMOBLIEBiddingDialogView.this, 0);
                }

                AdStat.getInstance().stat(activity, AdLocation.AD_CJMOBLIE_DIALOG.value, AdNumName.errornum.name());

            }

            @Override
            public void onLoad() {

                if (adLoadEvent != null) {
                    // The eCPM read at load time becomes the bid price that the auction compares.
                    adLoadEvent.offer(CJMOBLIEBiddingDialogView.this, interstitial.getEcpm());
                }


            }

            @Override
            public void onShow() {

                AdStat.getInstance().stat(activity, AdLocation.AD_CJMOBLIE_DIALOG.value, AdNumName.shownum.name());

            }

            @Override
            public void onClick() {

                AdStat.getInstance().stat(activity, AdLocation.AD_CJMOBLIE_DIALOG.value, AdNumName.clicknum.name());

            }

            @Override
            public void onClose() {

            }
        });
    }

    @Override
    public void biddingWin(double price) {
        // Showing happens only here, after the auction, on the interstitial loaded by loadAd.
        interstitial.showAd(activity);

    }

    @Override
    public void biddingFailure(double price) {

    }

    /**
     * Releases the SDK interstitial that was created in the constructor.
     */
    @Override
    public void destory() {
        if (interstitial != null) {
            interstitial.destroy();
        }
    }


}
