/*
 * Shows a splash ad in a given container and then starts MainActivity, finishing the current
 * activity. loadOpenViewAd sizes the ad to the container's current width and height. It counts
 * invoke, show, click and error events, and reports through ADLoadEvent whether the splash
 * appeared. A close or a failure jumps at once. A click only sets readyJump, and checkJump jumps
 * later once the caller has also set needJumpMain.
 */
package com.bribero.ad.admob;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import cn.admobiletop.adsuyi.ad.ADSuyiSplashAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiAdSize;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiSplashAdListener;

import com.bribero.activity.MainActivity;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;

public class ADMOBOpenView {
    private static final String TAG = "ADMobGen_Log";

    private Activity activity;
    /**
     * Set by the caller. checkJump jumps only when this flag and readyJump are both true. jumpMain
     * clears it, so a repeated checkJump does not start MainActivity twice.
     */
    public boolean needJumpMain = false;
    /**
     * Set only when the ad is clicked, and never cleared in this class.
     */
    public boolean readyJump = false;
    public ADSuyiSplashAd adSuyiSplashAd;

    public ADMOBOpenView(Activity activity) {
        this.activity = activity;
    }

    public void loadOpenViewAd(final ViewGroup adView, final ADLoadEvent adLoadEvent) {
        AdStat.getInstance().stat(activity, AdLocation.AD_ADMOB_KP.value, AdNumName.invokenum.name());
        adSuyiSplashAd = new ADSuyiSplashAd(activity, adView);
        // The size is read at call time. Before the container is laid out, both the width and the
        // height are 0.
        ADSuyiExtraParams extraParams = new ADSuyiExtraParams.Builder()
                .adSize(new ADSuyiAdSize(adView.getWidth(), adView.getHeight())) //设置宽高
                .build();
        adSuyiSplashAd.setLocalExtraParams(extraParams);

        adSuyiSplashAd.setListener(new ADSuyiSplashAdListener() {
            @Override
            public void onAdReceive(ADSuyiAdInfo adSuyiAdInfo) {

            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adSuyiAdInfo) {
                AdStat.getInstance().stat(activity, AdLocation.AD_ADMOB_KP.value, AdNumName.shownum.name(), adSuyiAdInfo.getPlatform());
                //开屏显示出来
                adLoadEvent.show(true);
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adSuyiAdInfo) {
                AdStat.getInstance().stat(activity, AdLocation.AD_ADMOB_KP.value, AdNumName.clicknum.name());
                readyJump = true;
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adSuyiAdInfo) {
                //关闭 跳转
                jumpMain();
            }

            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {
                if (adSuyiError != null) {
                    AdStat.getInstance().error(activity, AdLocation.AD_ADMOB_KP.value, adSuyiError.toString());
                }
                // On failure, the SDK error is logged when present, the listener gets false, and
                // an error is counted. Then the activity moves on to MainActivity immediately.
                adLoadEvent.show(false);

                AdStat.getInstance().stat(activity, AdLocation.AD_ADMOB_KP.value, AdNumName.errornum.name());
                //关闭 跳转
                jumpMain();

            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onAdSkip(ADSuyiAdInfo adSuyiAdInfo) {

            }

            @Override
            public void onReward(ADSuyiAdInfo adSuyiAdInfo) {

            }
        });

        adSuyiSplashAd.loadAd("YOUR_SPLASH_POS_ID");
    }

    public void checkJump() {
        if (needJumpMain && readyJump) {
            jumpMain();
        }
    }

    public void jumpMain() {
        needJumpMain = false;

        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }


    public interface ADLoadEvent {
        void show(boolean show);
    }
}
