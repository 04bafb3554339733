/*
 * Shows a splash ad inside a dialog's container and reports the dialog opening and closing through
 * EventUtil's ttFontDialogCloseEvent. loadOpenViewAd posts the work to the view, and show then
 * builds an ADSuyiSplashAd sized to the container. The ad is non-immersive, has a 6000 ms timeout
 * and is loaded from AD_OPEN_ID with loadAd. On exposure, the event's show() is called, while
 * close, skip and failure each call jumpMain, which calls close(). Invokes, exposures, clicks and
 * errors are counted under AD_TT_MY_FONT_DIALOG_VIEW.
 */
package com.bribero.ad.admob;

import android.app.Activity;
import android.view.ViewGroup;

import cn.admobiletop.adsuyi.ad.ADSuyiSplashAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiAdSize;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiSplashAdListener;

import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.EventUtil;

public class ADMOBCustomFontDialog {

    /**
     * Set by each show call.
     */
    public ADSuyiSplashAd adSuyiSplashAd;

    private Activity activity;

    private static final String TAG = "ADMobGen_Log";

    public ADMOBCustomFontDialog(Activity activity) {
        this.activity = activity;
    }


    public void loadOpenViewAd(ViewGroup adview) {

        // A delay of 0 still defers to the main message queue, so show runs on a later turn, when
        // the container may already have its size.
        adview.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(adview);
            }
        },0);
    }

    private void show(ViewGroup adview) {
        AdStat.getInstance().stat(activity,AdLocation.AD_TT_MY_FONT_DIALOG_VIEW.value, AdNumName.invokenum.name());
        adSuyiSplashAd = new ADSuyiSplashAd(activity, adview);
        ADSuyiExtraParams adSuyiExtraParams = new ADSuyiExtraParams
                .Builder()
                .adSize(new ADSuyiAdSize(adview.getWidth(), adview.getHeight()))
                .build();
        adSuyiSplashAd.setLocalExtraParams(adSuyiExtraParams);
        // Turns off immersive mode for this splash, as it sits inside a dialog.
        adSuyiSplashAd.setImmersive(false);
        // Timeout in milliseconds, so 6000 is six seconds.
        adSuyiSplashAd.setTimeout(6000);
        adSuyiSplashAd.setListener(new ADSuyiSplashAdListener() {
            @Override
            public void onAdExpose(ADSuyiAdInfo adSuyiAdInfo) {
                AdStat.getInstance().stat(activity,AdLocation.AD_TT_MY_FONT_DIALOG_VIEW.value, AdNumName.shownum.name(), adSuyiAdInfo.getPlatform());

                // With no event registered, the exposure is only counted.
                if (EventUtil.getInstance().ttFontDialogCloseEvent!=null){
                    EventUtil.getInstance().ttFontDialogCloseEvent.show();
                }
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adSuyiAdInfo) {
                AdStat.getInstance().stat(activity,AdLocation.AD_TT_MY_FONT_DIALOG_VIEW.value, AdNumName.clicknum.name());
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adSuyiAdInfo) {
                jumpMain();
            }

            @Override
            public void onADTick(long l) {
            }

            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {

                if (adSuyiError!=null){
                    String msg = adSuyiError.toString();
                    AdStat.getInstance().error(activity,AdLocation.AD_TT_MY_FONT_DIALOG_VIEW.value, msg);
                }

                AdStat.getInstance().stat(activity,AdLocation.AD_TT_MY_FONT_DIALOG_VIEW.value, AdNumName.errornum.name());

                // A failure closes the dialog, just as close and skip do.
                jumpMain();
            }

            @Override
            public void onReward(ADSuyiAdInfo adSuyiAdInfo) {

            }

            @Override
            public void onAdSkip(ADSuyiAdInfo adSuyiAdInfo) {
                jumpMain();
            }

            @Override
            public void onAdReceive(ADSuyiAdInfo adSuyiAdInfo) {

            }
        });
        // Uses loadAd rather than loadOnly, so no separate show call follows.
        adSuyiSplashAd.loadAd(ADMOBConstants.AD_OPEN_ID);

    }


    /**
     * Only calls close() on the registered event, and does nothing when none is set; it does not
     * navigate anywhere.
     */
    public void jumpMain(){
        if (EventUtil.getInstance().ttFontDialogCloseEvent!=null){
            EventUtil.getInstance().ttFontDialogCloseEvent.close();
        }
    }

}
