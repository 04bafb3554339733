package com.bribero.ad.hw;

import android.app.Activity;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.InterstitialAd;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;

/**
 * Loads an interstitial and shows it as soon as it arrives. Invoke, error, show and click counts
 * are recorded under AD_HW_DIALOG_VIEW.
 */
public class HWDialogView {

    private InterstitialAd interstitialAd;

    private Activity activity;

    public HWDialogView(Activity activity) {
        this.activity = activity;
    }

    public void loadAd() {
        new AdParam.Builder().addBiddingParamMap("t4nvib27ct", new BiddingParam());
        AdParam adParam = new AdParam.Builder().build();
        // Each call creates a new InterstitialAd and replaces the field, so a later show acts on
        // the latest request.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdId("t4nvib27ct");
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd(adParam);
        // The invoke count is recorded when the request is sent, before any load result arrives.
        AdStat.getInstance().stat(activity, AdLocation.AD_HW_DIALOG_VIEW.value, AdNumName.invokenum.name());
    }

    /**
     * Does nothing before loadAd has run or while the ad is still loading.
     */
    private void showInterstitialAd() {
        // Display an interstitial ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show(activity);
        }
    }

    private AdListener adListener = new AdListener() {
        // Showing here means no separate show call is needed from outside; loading and displaying
        // are one step.
        @Override
        public void onAdLoaded() {
            // Called when an ad is loaded successfully.
            showInterstitialAd();
        }

        @Override
        public void onAdFailed(int errorCode) {
            // Called when an ad fails to be loaded.
            AdStat.getInstance().stat(activity, AdLocation.AD_HW_DIALOG_VIEW.value, AdNumName.errornum.name());
        }

        @Override
        public void onAdOpened() {
            // Called when an ad is opened.
            AdStat.getInstance().stat(activity, AdLocation.AD_HW_DIALOG_VIEW.value, AdNumName.shownum.name());
        }

        @Override
        public void onAdClicked() {
            // Called when an ad is clicked.
            AdStat.getInstance().stat(activity, AdLocation.AD_HW_DIALOG_VIEW.value, AdNumName.clicknum.name());
        }

        @Override
        public void onAdLeave() {
            // Called when an ad leaves an app.
        }

        @Override
        public void onAdClosed() {
            // Called when an ad closes an overlaid app page.
        }
    };

}
