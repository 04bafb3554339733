/*
 * Loads a non-bidding splash ad, shows it as soon as it arrives, and sends the activity to the
 * main screen when the ad is finished. loadOpenViewAd asks for a size of screen width by screen
 * height minus 100dp. The ad is shown in the given container from onAdLoaded. ADLoadEvent.show
 * gets true on display or false on failure. readyJump is set on close or click, and checkJump
 * jumps only while needJumpMain is still set.
 */
package com.bribero.ad.adscope;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.IndexJumpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;

public class ADSCOPEOpenView {
    private Activity activity;
    private SplashAd splashAd;
    private int mTotalTime = 5000;
    private View mSkipView;
    public boolean needJumpMain = true;
    public boolean readyJump = false;
    public boolean canJumpImmediately = false;
    private ADLoadEvent adLoadEvent;

    public ADSCOPEOpenView(Activity activity) {
        this.activity = activity;
    }

    public void loadOpenViewAd(ViewGroup adview, ADLoadEvent adLoadEvent) {
        AdStat.getInstance().stat(activity, AdLocation.AD_ADSCOPE_OPEN_VIEW.value, AdNumName.invokenum.name());

        // The callback reads the splashAd field, so onAdLoaded shows whichever ad was assigned
        // there last.
        splashAd = new SplashAd(activity, null, ADSCOPEConstants.OPEN_VIEW_ID, new AdListener() {

            @Override
            public void onAdTick(long l) {

            }

            @Override
            public void onAdShown() {
                if (adLoadEvent != null) {
                    adLoadEvent.show(true);
                }
                AdStat.getInstance().stat(activity, AdLocation.AD_ADSCOPE_OPEN_VIEW.value, AdNumName.shownum.name());
            }

            @Override
            public void onAdFailedToLoad(int i) {
                if (adLoadEvent != null) {
                    adLoadEvent.show(false);
                }
                AdStat.getInstance().error(activity, AdLocation.AD_ADSCOPE_OPEN_VIEW.value, StringUtil.getValue(i));
                AdStat.getInstance().stat(activity, AdLocation.AD_ADSCOPE_OPEN_VIEW.value, AdNumName.errornum.name());

            }

            @Override
            public void onAdClosed() {
                // Closing is the only event here that calls checkJump.
                readyJump = true;
                checkJump();
            }

            @Override
            public void onAdClicked() {
                // A click sets readyJump without calling checkJump, so the jump waits for the
                // close.
                readyJump = true;
                AdStat.getInstance().stat(activity, AdLocation.AD_ADSCOPE_OPEN_VIEW.value, AdNumName.clicknum.name());
            }

            @Override
            public void onAdLoaded() {
                if (splashAd != null) {
                    splashAd.show(adview);
                }
            }
        }, mTotalTime);
        //广告尺寸：屏幕宽度，屏幕高度减去100dp
        splashAd.loadAd((int) UIUtils.getScreenWidthDp(activity), (int) (UIUtils.getScreenHeightDp(activity) - 100));
        // Region click is enabled only after loadAd has been called.
        splashAd.setSupportRegionClick(true);

    }

    public void checkJump() {
        if (needJumpMain && readyJump) {
            jumpMain();
        }
    }

    public void jumpMain() {
        // Nothing in this class sets the flag back to true, so checkJump can trigger jumpMain at
        // most once per instance.
        this.needJumpMain = false;
        IndexJumpUtil.indexJump(activity);
    }

    public interface ADLoadEvent {
        /**
         * Receives true when the ad is shown, or false when the load fails.
         */
        void show(boolean showSuccess);
    }
}
