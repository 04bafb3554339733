/*
 * Runs a Vlion splash ad inside a dialog container as one bidder in the app's auction. loadAd
 * posts its work onto the dialog view; there it builds a slot config sized to the window,
 * registers a listener and starts the load. Results reach the caller through ADLoadEvent.offer,
 * with 0 for load, render or show failures. On render success the ad is placed in a centered frame
 * inside the dialog view and the view is made visible; a skip or close hides it again. biddingWin
 * and biddingFailure pass the auction result to the SDK.
 */
package com.bribero.ad.menta;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.base.adapter.VlionLossReason;
import cn.vlion.ad.inland.core.config.VlionAdError;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;
import cn.vlion.ad.inland.core.splash.VlionSplashAd;
import cn.vlion.ad.inland.core.splash.VlionSplashListener;

import com.bribero.ad.AdDialogView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.Content;

public class MentaBiddingOpenDialogView implements AdDialogView {

    /**
     * The field is static, so every instance shares it. A new loadAd replaces it, and destory on
     * any instance nulls it for all, after which the bidding calls do nothing.
     */
    public static VlionSplashAd vlionSplashAd;

    public Activity activity;

    public ADLoadEvent adLoadEvent;

    private double ecpm;

    private int width, height;

    public MentaBiddingOpenDialogView(Activity activity, ADLoadEvent adLoadEvent) {
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;
        // The ad frame gets 85% of the window width and 75% of its height; a 1080x1920 window
        // gives 918x1440.
        width = (int) (Content.WINDOW_WIDTH * 0.85);
        height = (int) (Content.WINDOW_HEIGHT * 0.75);
    }

    @Override
    public void loadAd(ViewGroup dialogView, AdLocation adLocation, String adCode) {

        // Posting runs the setup later on the view's UI thread, so loadAd returns before the ad
        // object exists. A bidding call made before the posted run finds vlionSplashAd null or
        // still holding an earlier ad.
        dialogView.post(new Runnable() {
            @Override
            public void run() {
                VlionSlotConfig config = new VlionSlotConfig.Builder()
                        .setSlotID(MentaConstants.OPENVIEW_DIALOG)
                        .setSize(width, height)
                        .setTolerateTime(3)
                        .setImageScale(2)
                        .build();
                vlionSplashAd = new VlionSplashAd(activity, config);
                AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_OPEN_DIALOG.value, AdNumName.invokenum.name());
                vlionSplashAd.setVlionSplashListener(new VlionSplashListener() {
                    @Override
                    public void onAdLoadSuccess(double ecpm) {
                        // Offers the loaded ad to the caller's auction and keeps the ecpm for the
                        // win statistic.
                        adLoadEvent.offer(MentaBiddingOpenDialogView.this, ecpm);
                        MentaBiddingOpenDialogView.this.ecpm = ecpm;
                    }

                    @Override
                    public void onAdLoadFailure(VlionAdError error) {
                        if (adLoadEvent != null) {
                            // Offers 0 as the ecpm so the caller still hears back from this bidder
                            // when loading fails.
                            adLoadEvent.offer(MentaBiddingOpenDialogView.this, 0);
                        }
                        AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_OPEN_DIALOG.value, AdNumName.errornum.name());
                    }

                    @Override
                    public void onAdRenderSuccess() {
                        // Show the splash ad in a centered container inside the dialog view
                        RelativeLayout.LayoutParams paramsCode = new RelativeLayout.LayoutParams(width,
                                height);
                        // Each render success adds a new frame child of width x height, centered
                        // in dialogView, to host the splash ad.
                        paramsCode.addRule(RelativeLayout.CENTER_IN_PARENT);
                        FrameLayout view = new FrameLayout(activity);
                        dialogView.addView(view, paramsCode);
                        vlionSplashAd.showAd(activity, view);
                        // Visibility is switched on only once the ad has been attached to its
                        // frame.
                        dialogView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdRenderFailure(VlionAdError error) {
                        if (adLoadEvent != null) {
                            adLoadEvent.offer(MentaBiddingOpenDialogView.this, 0);
                        }
                    }

                    @Override
                    public void onAdExposure() {
                        AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_OPEN_DIALOG.value, AdNumName.shownum.name());
                    }

                    @Override
                    public void onAdShowFailure(VlionAdError error) {
                        if (adLoadEvent != null) {
                            adLoadEvent.offer(MentaBiddingOpenDialogView.this, 0);
                        }
                    }

                    @Override
                    public void onAdClick() {
                        AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_OPEN_DIALOG.value, AdNumName.clicknum.name());
                    }

                    @Override
                    public void onAdSkip() {
                        // Skip and close both hide the whole dialog view with GONE, which also
                        // frees its layout space; the added frame stays as a child.
                        dialogView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClose() {
                        dialogView.setVisibility(View.GONE);
                    }
                });
                vlionSplashAd.loadAd();
            }
        });
    }

    @Override
    public void biddingFailure(double price) {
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

        vlionSplashAd.notifyWinPrice(0.00d, VlionBidderSource.OtherReason);
        // Records the stored ecpm truncated to int, so 8.9 becomes 8.
        AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_OPEN_DIALOG.value, AdNumName.winnum.name(), (int) ecpm);
    }

    @Override
    public void destory() {
        if (vlionSplashAd != null) {
            // Nulling the shared field turns later bidding calls on every instance into no-ops.
            vlionSplashAd.destroy();
            vlionSplashAd = null;
        }
    }

    public interface ADLoadEvent {
        void offer(AdDialogView adView, double ecpm);
    }
}
