/*
 * Loads a splash ad into a dialog container and shows it only if its ecpm reaches a floor price
 * from AdManager. The outcome is reported through ADLoadEvent.show. loadOpenViewAd defers building
 * the slot through post, then show destroys any earlier loader and starts a new one. An accepted
 * ad is placed in a new FrameLayout centred in the container, at 85% of the window width and 75%
 * of its height. Rejection, error, time-over, skip and close each release the loader through
 * destroyLoader.
 */
package com.bribero.ad.topon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.splash.ISplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdEventListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.bribero.ad.AdManager;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.Content;
import com.bribero.util.NumberUtil;

import java.util.HashMap;
import java.util.Map;

public class ToponDialogView {
    public MsAdSlot msAdSlot;
    public Activity activity;
    public ToponDialogView.ADLoadEvent adLoadEvent;
    /**
     * Computed once in the constructor from the Content window size; for example, a 1080×1920
     * window gives 918×1440.
     */
    private int width;
    private int height;
    /**
     * At most one loader is held at a time; destroyLoader nulls it, so calling it again is
     * harmless.
     */
    private SplashAdLoader splashAdLoader;
    public ToponDialogView(Activity activity, ToponDialogView.ADLoadEvent adLoadEvent) {
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;
        width = (int) (Content.WINDOW_WIDTH * 0.85);
        height = (int) (Content.WINDOW_HEIGHT * 0.75);
    }
    public void loadOpenViewAd(ViewGroup dialogView) {
        // The slot build and load run later from the container's message queue, not inside this
        // call.
        dialogView.post(new Runnable() {
            @Override
            public void run() {
                msAdSlot = new MsAdSlot.Builder()
                        .setPid(ToponConstants.DIALOG_OPEN_VIEW_ID)
                        .setFetchCount(1)
                        .setWidth(width)
                        .setHeight(height)
                        .setIsHideSkipBtn(false)
                        .build();
                show(activity,dialogView);
            }
        });
    }
    private void show(Activity activity, ViewGroup dialogView) {
        AdStat.getInstance().stat(activity, AdLocation.AD_TOPON_OPEN_DIALOG.value, AdNumName.invokenum.name());
        // The floor is read once per show call; ads priced below it are rejected in onAdReady.
        final int defaultPrice= AdManager.getPrice(AdLocation.AD_TOPON_OPEN_DIALOG,0);
        // An earlier loader is destroyed first, so two loaders from this object are never alive
        // together.
        destroyLoader();
        splashAdLoader=new SplashAdLoader(activity,dialogView,msAdSlot, new SplashAdEventListener() {
            @Override
            public void onAdReady(ISplashAd ad) {
                // The check is a strict less-than on the int ecpm; with a floor of 50, an ecpm of
                // 49 is rejected and 50 is shown.
                int price=NumberUtil.getIntValue(ad.getData().getEcpm());
                if (price < defaultPrice) {
                    Map<String,Object> lossData=new HashMap<>();
                    // The loss notice uses the floor as winPrice. The loader is then destroyed and
                    // the caller is told false.
                    lossData.put("winPrice",defaultPrice);
                    lossData.put("lossReason",1);
                    lossData.put("adnId","2");
                    ad.sendLossNotification(lossData);
                    destroyLoader();
                    if (adLoadEvent != null) {
                        adLoadEvent.show(false);
                    }
                } else {
                    // An accepted ad gets a win notice with an empty map.
                    ad.sendWinNotification(new HashMap<>());
                    // These are RelativeLayout params, so the centring rule only takes effect when
                    // the container is a RelativeLayout.
                    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(width, height);
                    adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    FrameLayout adView=new FrameLayout(activity);
                    dialogView.addView(adView,adParams);
                    ad.showAd(adView);
                    // Only the accepted path makes the container visible here, after the ad has
                    // been attached.
                    dialogView.setVisibility(View.VISIBLE);

                    if (adLoadEvent != null) {
                        adLoadEvent.show(true);
                    }
                    ad.setInteractionListener(new InteractionListener() {
                        @Override
                        public void onAdExposure() {
                            AdStat.getInstance().stat(activity, AdLocation.AD_TOPON_OPEN_DIALOG.value, AdNumName.shownum.name());
                        }
                        @Override
                        public void onAdClicked() {
                            AdStat.getInstance().stat(activity, AdLocation.AD_TOPON_OPEN_DIALOG.value, AdNumName.clicknum.name());
                        }
                        @Override
                        public void onAdClosed() {
                            // Closing hides just the inner FrameLayout and releases the loader;
                            // the container's own visibility is left as it was.
                            adView.setVisibility(View.GONE);
                            destroyLoader();
                        }
                    });
                }
            }
            @Override
            public void onAdTimeOver(ISplashAd ad) {
                // Time-over and skip hide the whole container and release the loader, without
                // calling adLoadEvent.
                dialogView.setVisibility(View.GONE);
                destroyLoader();
            }
            @Override
            public void onAdError(AdErrorInfo error) {
                AdStat.getInstance().stat(activity, AdLocation.AD_TOPON_OPEN_DIALOG.value, AdNumName.errornum.name());
                destroyLoader();
                // The error is counted and the loader released before the caller is told false.
                if (adLoadEvent != null) {
                    adLoadEvent.show(false);
                }
            }
            @Override
            public void onAdSkip(ISplashAd ad) {
                dialogView.setVisibility(View.GONE);
                destroyLoader();
            }
        },5000);

        splashAdLoader.loadAd();
    }


    private void destroyLoader() {
        if (splashAdLoader != null) {
            splashAdLoader.destroy();
            splashAdLoader = null;
        }
    }

    /**
     * show(true) follows a displayed ad; show(false) follows a rejection or a load error.
     */
    public interface ADLoadEvent {
        void show(boolean isok);
    }

}
