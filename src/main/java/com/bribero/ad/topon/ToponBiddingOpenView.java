/*
 * Wraps one splash ad from the meishu SDK as a single bidder in an AdOpenView auction. loadAd
 * builds a slot sized to the given container and starts the SDK loader. When an ad arrives, its
 * ecpm is offered through ADLoadEvent.offer; an error offers 0 instead. The caller then settles
 * the auction with biddingWin or biddingFailure. Only biddingWin shows the ad, and both return
 * early unless onAdReady has already stored splashAd.
 */
package com.bribero.ad.topon;

import android.app.Activity;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.splash.ISplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdEventListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.bribero.ad.AdOpenView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.IndexJumpUtil;
import com.bribero.util.NumberUtil;

import java.util.HashMap;
import java.util.Map;

public class ToponBiddingOpenView implements AdOpenView {
    /**
     * Rebuilt and overwritten on every loadAd call.
     */
    public MsAdSlot msAdSlot;
    public Activity activity;
    /**
     * Receives the bid from onAdReady, or a zero bid from onAdError; when null, no bid is reported
     * at all.
     */
    public ADLoadEvent adLoadEvent;
    private SplashAdLoader splashAdLoader;
    /**
     * Set only in onAdReady, so after an error it stays null and both bidding callbacks do
     * nothing.
     */
    private ISplashAd splashAd;
    /**
     * Kept from loadAd because the ad is shown later, in biddingWin, into this same container.
     */
    private ViewGroup adView;

    public ToponBiddingOpenView(Activity activity, ADLoadEvent adLoadEvent) {
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;
    }

    @Override
    public void loadAd(ViewGroup adView) {
        // The slot width and height are read from the container's current size, so a container not
        // yet laid out gives 0 for both.
        this.adView = adView;
        //topon注册码
        msAdSlot = new MsAdSlot.Builder()
                .setPid(ToponConstants.OPEN_VIEW_ID)
                .setFetchCount(1)
                .setWidth(adView.getWidth())
                .setHeight(adView.getHeight())
                .setIsHideSkipBtn(false)
                .build();
        // The attempt is counted before loading, so invokenum also includes loads that later fail.
        AdStat.getInstance().stat(activity, AdLocation.AD_TOPON_OPEN_VIEW.value, AdNumName.invokenum.name());

        // The listener drives the rest of the flow: ready offers a bid, error offers zero, and
        // time-over or skip leave the screen.
        splashAdLoader = new SplashAdLoader(activity, adView,msAdSlot, new SplashAdEventListener() {
            @Override
            public void onAdReady(ISplashAd ad) {
                splashAd = ad;
                if (adLoadEvent != null) {
                    // The ad is not shown here; it waits for biddingWin, and only the converted
                    // ecpm goes to the auction.
                    adLoadEvent.offer(ToponBiddingOpenView.this, NumberUtil.getDoubleValue(splashAd.getData().getEcpm()));
                }
                // Records only exposure and click counts; closing the ad does nothing in this
                // class.
                ad.setInteractionListener(new InteractionListener() {
                    @Override
                    public void onAdExposure() {
                        AdStat.getInstance().stat(activity, AdLocation.AD_TOPON_OPEN_VIEW.value, AdNumName.shownum.name());
                    }
                    @Override
                    public void onAdClicked() {
                        AdStat.getInstance().stat(activity, AdLocation.AD_TOPON_OPEN_VIEW.value, AdNumName.clicknum.name());
                    }
                    @Override
                    public void onAdClosed() {
                    }
                });

            }
            @Override
            public void onAdTimeOver(ISplashAd ad) {
                // Time-over and skip both go to the index screen through IndexJumpUtil, which ends
                // the splash.
                IndexJumpUtil.indexJump(activity);
            }
            @Override
            public void onAdError(AdErrorInfo error) {
                AdStat.getInstance().stat(activity, AdLocation.AD_TOPON_OPEN_VIEW.value, AdNumName.errornum.name());
                if (adLoadEvent != null) {
                    // A failed load still answers the auction, with a bid of 0, so the caller
                    // hears from this bidder either way.
                    adLoadEvent.offer(ToponBiddingOpenView.this,0);
                }
            }
            @Override
            public void onAdSkip(ISplashAd ad) {
                IndexJumpUtil.indexJump(activity);
            }
        },5000);

        splashAdLoader.loadAd();

    }

    @Override
    public void biddingWin(double highestLossPrice) {
        // No ready ad means there is nothing to show or notify, for example after onAdError.
        if (splashAd == null) {
            return;
        }
        //竞价胜利时调用show方法展示广告
        splashAd.showAd(adView);
        // The win notice is sent after the ad is already showing. It carries this ad's own ecpm as
        // the expected cost and the runner-up price that the caller passed in.
        Map<String,Object> winData=new HashMap<>();
        winData.put("expectCostPrice",splashAd.getData().getEcpm());
        winData.put("highestLossPrice",highestLossPrice);
        splashAd.sendWinNotification(winData);
        // The winnum stat also records the ecpm, converted to an int.
        AdStat.getInstance().stat(activity, AdLocation.AD_TOPON_OPEN_VIEW.value, AdNumName.winnum.name(),NumberUtil.getIntValue(splashAd.getData().getEcpm()));
    }

    @Override
    public void biddingFailure(double winPrice) {
        if (splashAd == null) {
            return;
        }
        // The loss notice carries the caller's winning price, plus the same constant lossReason
        // and adnId values that the other Topon classes send.
        Map<String,Object> lossData=new HashMap<>();
        lossData.put("winPrice",winPrice);
        lossData.put("lossReason",1);
        lossData.put("adnId","2");
        splashAd.sendLossNotification(lossData);
    }



    @Override
    public void destory() {
        // Releases only the loader; splashAd and adView stay referenced.
        if (splashAdLoader != null) {
            splashAdLoader.destroy();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }


    /**
     * Implemented by the auction caller, which receives this view together with its bid as a
     * double.
     */
    public interface ADLoadEvent {
        void offer(AdOpenView adOpenView, double ecpm);
    }


}
