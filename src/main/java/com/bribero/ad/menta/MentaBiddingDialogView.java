/*
 * Wraps a Vlion interstitial as one bidder in the app's dialog-ad auction. loadAd builds a slot
 * config sized to most of the window, registers a listener and starts the load. Each outcome goes
 * back through ADLoadEvent.offer with the ad's ecpm, or 0 when loading, rendering or showing
 * fails. The caller settles the auction with biddingWin or biddingFailure, and destory releases
 * the ad. The ad is shown as soon as it renders, and AdStat counts invoke, error, show, click and
 * win events under AD_MENTA_DIALOG.
 */
package com.bribero.ad.menta;

import android.app.Activity;
import android.view.ViewGroup;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.base.adapter.VlionLossReason;
import cn.vlion.ad.inland.core.config.VlionAdError;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;
import cn.vlion.ad.inland.core.interstitial.VlionInterstitialAd;
import cn.vlion.ad.inland.core.interstitial.VlionInterstitialListener;

import com.bribero.ad.AdDialogView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.Content;

public class MentaBiddingDialogView implements AdDialogView {

    public ADLoadEvent adLoadEvent;

    private Activity activity;

    private VlionInterstitialAd vlionInterstitialAd;

    /**
     * The ecpm from the last successful load, used for the win statistic.
     */
    private double ecpm;

    private int width, height;

    public MentaBiddingDialogView(Activity activity, ADLoadEvent adLoadEvent) {
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;
        // The slot gets 85% of the window width and 75% of its height, truncated; a 1080x1920
        // window gives 918x1440.
        width = (int) (Content.WINDOW_WIDTH * 0.85);
        height = (int) (Content.WINDOW_HEIGHT * 0.75);
    }

    @Override
    public void loadAd(ViewGroup dialogView, AdLocation adLocation, String adCode) {
        VlionSlotConfig config = new VlionSlotConfig.Builder()
                .setSlotID(MentaConstants.DIALOG)
                .setSize(width, height)
                .setTolerateTime(4)
                .setImageScale(1)
                .build();

        AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_DIALOG.value, AdNumName.invokenum.name());

        vlionInterstitialAd = new VlionInterstitialAd(activity, config);
        vlionInterstitialAd.setVlionInterstitialListener(new VlionInterstitialListener() {
            @Override
            public void onAdLoadSuccess(double ecpm) {
                // Offers the loaded ad to the caller's auction with the SDK's ecpm, then keeps
                // that ecpm for biddingWin.
                adLoadEvent.offer(MentaBiddingDialogView.this, ecpm);
                MentaBiddingDialogView.this.ecpm = ecpm;
            }

            @Override
            public void onAdLoadFailure(VlionAdError error) {
                if (adLoadEvent != null) {
                    // Offers 0 as the ecpm so the caller still gets an answer from this bidder
                    // when the load fails.
                    adLoadEvent.offer(MentaBiddingDialogView.this, 0);
                }
                AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_DIALOG.value, AdNumName.errornum.name());
            }

            @Override
            public void onAdRenderSuccess() {
                // The interstitial is displayed as soon as rendering succeeds.
                vlionInterstitialAd.showAd(activity);
            }

            @Override
            public void onAdRenderFailure(VlionAdError error) {
                if (adLoadEvent != null) {
                    // Render and show failures answer the auction the same way as a load failure,
                    // with an ecpm of 0.
                    adLoadEvent.offer(MentaBiddingDialogView.this, 0);
                }
            }

            @Override
            public void onAdExposure() {
                AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_DIALOG.value, AdNumName.shownum.name());
            }

            @Override
            public void onAdShowFailure(VlionAdError error) {
                if (adLoadEvent != null) {
                    adLoadEvent.offer(MentaBiddingDialogView.this, 0);
                }
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdClick() {
                AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_DIALOG.value, AdNumName.clicknum.name());
            }
        });
        vlionInterstitialAd.loadAd();
    }

    @Override
    public void biddingFailure(double price) {
        // Both bidding callbacks do nothing if loadAd was never called or destory has already run.
        if (vlionInterstitialAd == null) {
            return;
        }
        vlionInterstitialAd.notifyWinPriceFailure(price, VlionBidderSource.OtherReason, VlionLossReason.BidFailure);
    }

    @Override
    public void biddingWin(double price) {
        if (vlionInterstitialAd == null) {
            return;
        }
        vlionInterstitialAd.notifyWinPrice(0.00d, VlionBidderSource.OtherReason);
        // The stored ecpm is truncated to int for the statistic, so 12.7 is recorded as 12.
        AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_DIALOG.value, AdNumName.winnum.name(), (int) ecpm);
    }

    @Override
    public void destory() {
        // Nulling the field after destroy turns later bidding calls into no-ops.
        if (vlionInterstitialAd != null) {
            vlionInterstitialAd.destroy();
            vlionInterstitialAd = null;
        }
    }

    public interface ADLoadEvent {
        void offer(AdDialogView adView, double ecpm);
    }
}
