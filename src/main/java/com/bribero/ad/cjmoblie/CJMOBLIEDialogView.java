/*
 * Loads a cj.mobile interstitial and shows it as soon as it loads, with no auction. The result is
 * reported through show(boolean): false on a load error, and true only once the ad is actually on
 * screen. Invocation, error, show and click counts go to AdStat under the dialog location. destroy
 * releases the SDK object.
 */
package com.bribero.ad.cjmoblie;

import android.app.Activity;

import cj.mobile.CJInterstitial;
import cj.mobile.listener.CJInterstitialListener;

import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;

/**
 * 插屏广告
 */
public class CJMOBLIEDialogView {

    /**
     * show(true) is sent from onShow, so it means the ad is displayed, not merely loaded.
     */
    public interface ADLoadEvent {
        void show(boolean show);
    }

    public Activity activity;
    private CJInterstitial interstitial;
    private boolean isLoad;
    public ADLoadEvent adLoadEvent;

    public CJMOBLIEDialogView(Activity activity, ADLoadEvent adLoadEvent) {
        interstitial = new CJInterstitial();
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;
    }

    /**
     * Each call reuses the single CJInterstitial created in the constructor.
     */
    public void load() {
        isLoad = false;
        AdStat.getInstance().stat(activity, AdLocation.AD_CJMOBLIE_DIALOG.value, AdNumName.invokenum.name());
        interstitial.loadAd(activity, CJMOBLIEConstants.DIALOG, new CJInterstitialListener() {

            @Override
            public void onError(String s, String s1) {

                if (adLoadEvent != null) {
                    adLoadEvent.show(false);
                }
                AdStat.getInstance().stat(activity, AdLocation.AD_CJMOBLIE_DIALOG.value, AdNumName.errornum.name());

            }

            @Override
            public void onLoad() {

                // Displays immediately on load; there is no bidding step in between.
                interstitial.showAd(activity);

            }

            @Override
            public void onShow() {
                if (adLoadEvent != null) {
                    adLoadEvent.show(true);
                }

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


    public void destroy() {
        if (interstitial != null) {
            interstitial.destroy();
        }
    }


}
