/*
 * Runs a Vlion splash ad in a full ad view as one bidder in the app's open-screen auction. loadAd
 * sizes the slot to the given view, registers a listener, starts the load and counts an invoke.
 * Each outcome goes to the caller through ADLoadEvent.offer, with 0 for a load, render or show
 * failure. A rendered ad is shown straight into the same view, and closing or skipping it calls
 * IndexJumpUtil.indexJump to move on. biddingWin and biddingFailure pass the auction result to the
 * SDK.
 */
package com.bribero.ad.menta;

import android.app.Activity;
import android.view.ViewGroup;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.base.adapter.VlionLossReason;
import cn.vlion.ad.inland.core.config.VlionAdError;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;
import cn.vlion.ad.inland.core.splash.VlionSplashAd;
import cn.vlion.ad.inland.core.splash.VlionSplashListener;

import com.bribero.ad.AdOpenView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.IndexJumpUtil;

public class MentaBiddingOpenView implements AdOpenView {

    /**
     * The field is static, so one splash ad is shared across instances. It is separate from the
     * field of the same name in MentaBiddingOpenDialogView.
     */
    public static VlionSplashAd vlionSplashAd;

    public Activity activity;

    public ADLoadEvent adLoadEvent;

    /**
     * The ecpm from the latest successful load, used only for the win statistic.
     */
    private double ecpm;

    public MentaBiddingOpenView(Activity activity, ADLoadEvent adLoadEvent) {
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;
    }

    @Override
    public void loadAd(ViewGroup adview) {
        // The slot size is read from adview at call time. Before layout, Android reports 0 for
        // both dimensions, so the view should already be measured.
        VlionSlotConfig config = new VlionSlotConfig.Builder()
                .setSlotID(MentaConstants.OPENVIEW)
                .setSize(adview.getWidth(), adview.getHeight())
                .setTolerateTime(5)
                .setImageScale(2)
                .build();
        vlionSplashAd = new VlionSplashAd(activity, config);
        vlionSplashAd.setVlionSplashListener(new VlionSplashListener() {
            @Override
            public void onAdLoadSuccess(double ecpm) {
                // Offers the ad and its ecpm to the caller, then stores the ecpm for biddingWin.
                adLoadEvent.offer(MentaBiddingOpenView.this, ecpm);
                MentaBiddingOpenView.this.ecpm = ecpm;
            }

            @Override
            public void onAdLoadFailure(VlionAdError error) {
                if (adLoadEvent != null) {
                    // Offering 0 means the caller's auction still gets an answer from this bidder.
                    adLoadEvent.offer(MentaBiddingOpenView.this, 0);
                }
                AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_OPEN_VIEW.value, AdNumName.errornum.name());
            }

            @Override
            public void onAdRenderSuccess() {
                // The ad is drawn into the same view whose size was used for the slot config.
                vlionSplashAd.showAd(activity, adview);
            }

            @Override
            public void onAdRenderFailure(VlionAdError error) {
                if (adLoadEvent != null) {
                    adLoadEvent.offer(MentaBiddingOpenView.this, 0);
                }
            }

            @Override
            public void onAdExposure() {
                AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_OPEN_VIEW.value, AdNumName.shownum.name());
            }

            @Override
            public void onAdShowFailure(VlionAdError error) {
                if (adLoadEvent != null) {
                    adLoadEvent.offer(MentaBiddingOpenView.this, 0);
                }
            }

            @Override
            public void onAdClose() {
                // Close and skip both leave the splash through IndexJumpUtil.indexJump.
                IndexJumpUtil.indexJump(activity);
            }

            @Override
            public void onAdClick() {
                AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_OPEN_VIEW.value, AdNumName.clicknum.name());
            }

            @Override
            public void onAdSkip() {
                IndexJumpUtil.indexJump(activity);
            }
        });
        vlionSplashAd.loadAd();
        AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_OPEN_VIEW.value, AdNumName.invokenum.name());
    }

    @Override
    public void biddingFailure(double price) {
        // Both bidding calls do nothing before loadAd or after destory.
        if (vlionSplashAd == null) {
            return;
        }

        vlionSplashAd.notifyWinPriceFailure(price, VlionBidderSource.OtherReason, VlionLossReason.BidFailure);
    }

    @Override
    public void biddingWin(double price) {
        if (vlionSplashAd == null) {
            return;
        }
        vlionSplashAd.notifyWinPrice(0, VlionBidderSource.OtherReason);

        // The ecpm is truncated for the statistic, so 15.6 is recorded as 15.
        AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_OPEN_VIEW.value, AdNumName.winnum.name(), (int) ecpm);
    }

    @Override
    public void destory() {
        if (vlionSplashAd != null) {
            vlionSplashAd.destroy();
            vlionSplashAd = null;
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    public interface ADLoadEvent {
        void offer(AdOpenView adView, double ecpm);
    }
}
