/*
 * Loads a Huawei splash ad into a caller-supplied SplashView and then moves on to MainActivity.
 * loadAd picks the ad id, sets the display and load listeners, and starts a portrait load. The
 * listeners record invoke, error, show and click counts through AdStat and tell the caller through
 * ADLoadEvent whether an ad showed. When the ad is dismissed, jump opens MainActivity and finishes
 * this activity, unless hasPaused was set.
 */
package com.bribero.ad.hw;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.bribero.activity.MainActivity;
import com.bribero.ad.AdManager;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.StringUtil;

public class HWOpenView {

    /**
     * Checked by jump; while it is true, a dismissed ad leaves the activity where it is.
     */
    public boolean hasPaused = false;

    // Default id, replaced by the code configured for AdLocation.AD_HW_OPEN_VIEW
    private static String AD_ID = "testq6zq98hecj";

    private static final int MSG_AD_TIMEOUT = 1001;

    private static final int AD_TIMEOUT = 10000;

    private ADLoadEvent adLoadEvent;

    private Activity activity;

    public HWOpenView(Activity activity) {
        this.activity = activity;
    }

    public void loadAd(SplashView splashView, ADLoadEvent adLoadEvent) {
        // The configured code replaces AD_ID only when it is non-empty. Because the field is
        // static, the replacement also holds for every later instance.
        if (StringUtil.isNotEmpty(AdManager.getAdCode(activity, AdLocation.AD_HW_OPEN_VIEW))) {
            AD_ID = AdManager.getAdCode(activity, AdLocation.AD_HW_OPEN_VIEW);
        }
        this.adLoadEvent=adLoadEvent;
        AdParam adParam = new AdParam.Builder().build();
        splashView.setAdDisplayListener(adDisplayListener);
        splashView.setAudioFocusType(1);
        splashView.load(AD_ID,
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                adParam,
                splashAdLoadListener);
        AdStat.getInstance().stat(activity, AdLocation.AD_HW_OPEN_VIEW.value,AdNumName.invokenum.name());
    }

    private SplashView.SplashAdLoadListener splashAdLoadListener=new SplashView.SplashAdLoadListener() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad(int i) {
            AdStat.getInstance().stat(activity, AdLocation.AD_HW_OPEN_VIEW.value,
                    AdNumName.errornum.name());
            // A failed load reports false so the caller can carry on without an ad. The null check
            // allows loadAd to be called with no ADLoadEvent.
            if (adLoadEvent!=null){
                adLoadEvent.show(false);
            }
        }

        @Override
        public void onAdDismissed() {
            // Navigation to the main screen is driven by the dismissal, not by the show callback.
            jump();
        }
    };

    private SplashAdDisplayListener adDisplayListener  = new SplashAdDisplayListener(){
        @Override
        public void onAdShowed() {
            AdStat.getInstance().stat(activity, AdLocation.AD_HW_OPEN_VIEW.value, AdNumName.shownum.name());
            if (adLoadEvent!=null){
                adLoadEvent.show(true);
            }
        }

        @Override
        public void onAdClick() {
            AdStat.getInstance().stat(activity, AdLocation.AD_HW_OPEN_VIEW.value, AdNumName.clicknum.name());
        }
    };

    /**
     * Does nothing while hasPaused is true, so a dismissal that arrives after a pause does not
     * launch MainActivity. finish removes the splash activity from the back stack.
     */
    public void jump() {
        if (!hasPaused) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }

    public interface ADLoadEvent {
        void show(boolean isSuccess);
    }
}
