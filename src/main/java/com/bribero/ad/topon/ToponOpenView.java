/*
 * Shows a splash ad in the given container when its ecpm reaches the AD_TOPON_OPEN_VIEW floor
 * price, and rejects it otherwise. The decision is made locally rather than through an auction.
 * loadOpenViewAd posts the slot build to the container's queue, sizing the slot from the container
 * at that moment. show then counts the invocation, loads the ad and reports through
 * ADLoadEvent.show. Time-over and skip leave through MentaOpenView.jumpMain.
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
import com.bribero.ad.AdManager;
import com.bribero.ad.menta.MentaOpenView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.NumberUtil;

import java.util.HashMap;
import java.util.Map;

public class ToponOpenView {

    public MsAdSlot msAdSlot;
    public Activity activity;
    public ToponOpenView.ADLoadEvent adLoadEvent;

    public ToponOpenView(Activity activity, ToponOpenView.ADLoadEvent adLoadEvent) {
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;
    }
    /**
     * The container size is read when the posted Runnable runs, not when this method is called.
     */
    public void loadOpenViewAd(ViewGroup adView) {
        adView.post(new Runnable() {
            @Override
            public void run() {
                //topon注册码
                msAdSlot = new MsAdSlot.Builder()
                        .setPid(ToponConstants.OPEN_VIEW_ID)
                        .setFetchCount(1)
                        .setWidth(adView.getWidth())
                        .setHeight(adView.getHeight())
                        .setIsHideSkipBtn(false)
                        .build();
                show(activity,adView);
            }
        });
    }


    private void show(Activity activity, ViewGroup adView) {
        AdStat.getInstance().stat(activity, AdLocation.AD_TOPON_OPEN_VIEW.value, AdNumName.invokenum.name());
        // The floor is read once per show call and captured by the listener.
        final int defaultPrice= AdManager.getPrice(AdLocation.AD_TOPON_OPEN_VIEW,0);
        // The loader is a local variable, so this class keeps no handle for destroying it.
        SplashAdLoader splashAdLoader=new SplashAdLoader(activity,adView,msAdSlot, new SplashAdEventListener() {
            @Override
            public void onAdReady(ISplashAd ad) {
                // The check is a strict less-than; with a floor of 40, an ecpm of 39 is rejected
                // and 40 is shown.
                int price=NumberUtil.getIntValue(ad.getData().getEcpm());
                if (price < defaultPrice) {
                    // The loss notice uses the floor as winPrice, along with the same constant
                    // lossReason and adnId that the other Topon classes send.
                    Map<String,Object> lossData=new HashMap<>();
                    lossData.put("winPrice",defaultPrice);
                    lossData.put("lossReason",1);
                    lossData.put("adnId","2");
                    ad.sendLossNotification(lossData);
                    if (adLoadEvent != null) {
                        adLoadEvent.show(false);
                    }
                } else {
                    // show(true) is reported right after showAd is called, before any exposure
                    // callback.
                    ad.sendWinNotification(new HashMap<>());
                    ad.showAd(adView);
                    if (adLoadEvent != null) {
                        adLoadEvent.show(true);
                    }
                    // Counts exposure and clicks; closing does nothing.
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
            }
            @Override
            public void onAdTimeOver(ISplashAd ad) {
                // Time-over and skip both call MentaOpenView.jumpMain to leave the splash.
                MentaOpenView.jumpMain(activity);
            }
            @Override
            public void onAdError(AdErrorInfo error) {
                // The error is counted and the caller is told false; with no loader field, nothing
                // is destroyed here.
                AdStat.getInstance().stat(activity, AdLocation.AD_TOPON_OPEN_VIEW.value, AdNumName.errornum.name());
                if (adLoadEvent != null) {
                    adLoadEvent.show(false);
                }
            }
            @Override
            public void onAdSkip(ISplashAd ad) {
                MentaOpenView.jumpMain(activity);
            }
        },5000);

        splashAdLoader.loadAd();
    }


    public interface ADLoadEvent {
        void show(boolean isok);
    }


}
