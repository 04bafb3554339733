/*
 * Loads a splash ad from PtgAdSdk sized to a container, offers its price to the ADLoadEvent owner,
 * and shows the ad only through biddingWin. Errors, timeouts and null loads offer 0. A null load,
 * a skip, the end of the countdown and a render error all leave through jumpMainActivity, which
 * calls IndexJumpUtil.indexJump. AdStat counts invoke, error, show, click and win events under
 * AD_FW_OPEN_VIEW. splashAd, set by the load callback, is shared with the bidding and destory
 * methods.
 */
package com.bribero.ad.fanwei;

import android.app.Activity;
import android.view.ViewGroup;

import com.bribero.ad.AdOpenView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.IndexJumpUtil;
import com.bribero.util.NumberUtil;
import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.interf.PtgSplashAd;
import com.ptg.adsdk.lib.model.AdBidLossReason;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdSlot;
import com.ptg.adsdk.lib.provider.PtgAdNative;

public class FanWeiBiddingOpenView implements AdOpenView {
    public Activity activity;
    public ADLoadEvent adLoadEvent;
    public AdSlot adSlot;
    private ViewGroup adView;
    private PtgSplashAd splashAd;


    public FanWeiBiddingOpenView(Activity activity, ADLoadEvent adLoadEvent) {
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;
    }

    @Override
    public void loadAd(final ViewGroup adContainer) {
        this.adView = adContainer;
        // The container has to be laid out before loadAd is called, because getWidth and getHeight
        // return 0 until layout has run.
        adSlot = new AdSlot.Builder()
                .setPtgSlotId(FanWeiConstants.OPEN_VIEW_ID) // 广告位ID
                .setExpressViewAcceptedDpSize(adContainer.getWidth(), adContainer.getHeight())
                .build();

        AdStat.getInstance().stat(activity, AdLocation.AD_FW_OPEN_VIEW.value, AdNumName.invokenum.name());
        PtgAdSdk.get().loadSplashAd(activity, adSlot, new PtgAdNative.SplashAdListener() {
            @Override
            public void onError(AdError error) {
                AdStat.getInstance().stat(activity, AdLocation.AD_FW_OPEN_VIEW.value, AdNumName.errornum.name());
                if (adLoadEvent != null) {
                    adLoadEvent.offer(FanWeiBiddingOpenView.this, 0);
                }

            }

            @Override
            public void onTimeout() {
                // A timeout offers price 0 just as an error does, but no errornum stat is recorded
                // for it.
                if (adLoadEvent != null) {
                    adLoadEvent.offer(FanWeiBiddingOpenView.this, 0);
                }
            }

            @Override
            public void onSplashAdLoad(PtgSplashAd ads) {
                // Stored before the null check, so a null load leaves splashAd null and the
                // bidding methods then return immediately.
                splashAd = ads;
                if (adLoadEvent != null) {
                    // Unlike the banner and feed bidders, a null ad still produces an offer here,
                    // of 0, before the activity navigates away.
                    adLoadEvent.offer(FanWeiBiddingOpenView.this, ads == null ? 0 : NumberUtil.getDoubleValue(ads.getAdvertData().getPrice()));
                }
                if (ads == null) {
                    // With no ad there is nothing to show, so the app moves past the splash screen
                    // at once.
                    jumpMainActivity();
                    return;
                }
                // Skipping, the countdown ending and a render error all end the splash the same
                // way, by calling jumpMainActivity.
                ads.setSplashInteractionListener(new PtgSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdStat.getInstance().stat(activity, AdLocation.AD_FW_OPEN_VIEW.value, AdNumName.shownum.name());
                    }

                    @Override
                    public void onAdClicked() {
                        AdStat.getInstance().stat(activity, AdLocation.AD_FW_OPEN_VIEW.value, AdNumName.clicknum.name());
                    }

                    @Override
                    public void onAdSkip() {
                        jumpMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        jumpMainActivity();
                    }

                    @Override
                    public void onRenderError(AdError adError) {
                        jumpMainActivity();
                    }
                });
            }
        });
    }

    public void jumpMainActivity() {
        IndexJumpUtil.indexJump(activity);
    }


    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void biddingFailure(double cost) {
        if (splashAd == null) {
            return;
        }
        // This uses the same fixed loss code and winner id as the other bidders, and the winning
        // price comes from the caller's cost.
        AdBidLossReason adBidLossReason = new AdBidLossReason();
        adBidLossReason.setLossCode("1002");
        adBidLossReason.setWinAdnId("902");
        adBidLossReason.setWinPrice(cost);

        splashAd.notifyBidLoss(adBidLossReason);
    }

    @Override
    public void biddingWin(double cost) {
        if (splashAd == null) {
            return;
        }
        // The ad is shown in the container saved by loadAd, and only after winning; then the win
        // is reported and recorded with its price converted to an int.
        splashAd.showAd(adView);
        splashAd.notifyBidWin(splashAd.getAdvertData().getPrice(), cost);
        AdStat.getInstance().stat(activity, AdLocation.AD_FW_OPEN_VIEW.value, AdNumName.winnum.name(), NumberUtil.getIntValue(Long.valueOf(splashAd.getAdvertData().getPrice())));

    }

    @Override
    public void destory() {
        // Releases the SDK splash ad only if one was loaded.
        if (splashAd != null) {
            splashAd.destroy();
        }
    }


    /**
     * The auction owner receives this splash bidder and its price, where 0 means no ad.
     */
    public interface ADLoadEvent {
        void offer(AdOpenView AdOpenView, double price);
    }
}
