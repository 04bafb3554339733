/*
 * Loads and plays a muted reward video through the ADSuyi SDK, passes its outcome to a
 * RewardVodEvent callback, and records counts under AD_ADMOB_GOLD_REWAARD. The constructor creates
 * the ad object once. loadRewardVodAd sets the listener and starts a load, and the listener stores
 * the received ad info and calls showRewardVideo. The public isShow flag turns false on the first
 * exposure, so later showRewardVideo calls on the same instance do nothing unless a caller sets it
 * back to true.
 */
package com.bribero.ad.admob;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import cn.admobiletop.adsuyi.ad.ADSuyiRewardVodAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiRewardVodAdInfo;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiRewardVodAdListener;

import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.EventUtil;
import com.bribero.util.StringUtil;

public class ADMOBGoldRewardVod {

    private static final String TAG = "ADMobGen_Log";
    private Activity activity;
    private ADSuyiRewardVodAd rewardVodAd;
    private EventUtil.RewardVodEvent rewardVodEvent;
    /**
     * Set by onAdReceive and cleared by releaseRewardVodAd; showRewardVideo plays only while it is
     * non-null.
     */
    public ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo;
    public boolean isLoad = false;
    /**
     * Starts true; within this class only onAdExpose changes it, setting it to false.
     */
    public boolean isShow = true;
    private AlertDialog alertDialog;

    /**
     * The ad object is created once here. A non-empty platform limits loading to that platform.
     */
    public ADMOBGoldRewardVod(Activity activity, String platform, EventUtil.RewardVodEvent event) {
        this.activity = activity;

        rewardVodEvent = event;
        rewardVodAd = new ADSuyiRewardVodAd(activity);

        if (StringUtil.isNotEmpty(platform)) {
            rewardVodAd.setOnlySupportPlatform(platform);
        }

    }

    public static void jumpHere(Context ctx) {
        ctx.startActivity(new Intent(ctx, ADMOBGoldRewardVod.class));
    }

    /**
     * Releases the held ad info, if there is one, and drops the reference; with nothing held, it
     * only leaves the field null.
     */
    public void releaseRewardVodAd() {
        if (adSuyiRewardVodAdInfo != null) {
            adSuyiRewardVodAdInfo.release();
            adSuyiRewardVodAdInfo = null;
        }
        adSuyiRewardVodAdInfo = null;
    }

    public void loadRewardVodAd() {

        ADSuyiExtraParams extraParams = new ADSuyiExtraParams.Builder().setVideoWithMute(true).build();
        rewardVodAd.setLocalExtraParams(extraParams);

        AdStat.getInstance().stat(activity, AdLocation.AD_ADMOB_GOLD_REWAARD.value, AdNumName.invokenum.name());

        rewardVodAd.setListener(new ADSuyiRewardVodAdListener() {
            @Override
            public void onAdReceive(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {
                ADMOBGoldRewardVod.this.adSuyiRewardVodAdInfo = adSuyiRewardVodAdInfo;
                if (rewardVodEvent != null) rewardVodEvent.onSuccess();

                showRewardVideo();
            }

            @Override
            public void onAdExpose(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {
                // Blocks any further showRewardVideo call once the video has been exposed.
                isShow = false;
                AdStat.getInstance().stat(activity, AdLocation.AD_ADMOB_GOLD_REWAARD.value, AdNumName.shownum.name(), adSuyiRewardVodAdInfo.getPlatform());
            }

            @Override
            public void onAdClick(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {
                AdStat.getInstance().stat(activity, AdLocation.AD_ADMOB_GOLD_REWAARD.value, AdNumName.clicknum.name());
            }

            @Override
            public void onVideoError(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo, ADSuyiError adSuyiError) {
            }

            @Override
            public void onVideoComplete(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {
            }

            @Override
            public void onReward(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {
                if (rewardVodEvent != null) rewardVodEvent.onReward();
            }

            @Override
            public void onAdClose(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {
                if (rewardVodEvent != null) rewardVodEvent.onADClose();
            }

            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {

                // The failure is counted before the event is told about it.
                AdStat.getInstance().stat(activity, AdLocation.AD_ADMOB_GOLD_REWAARD.value, AdNumName.errornum.name());
                if (rewardVodEvent != null) rewardVodEvent.onFaild(adSuyiError.getError());
            }

            @Override
            public void onVideoCache(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {
                // Both onAdReceive and onVideoCache call onSuccess and showRewardVideo, so one ad
                // can trigger onSuccess twice. The second show attempt is stopped only if
                // onAdExpose has already set isShow to false.
                if (rewardVodEvent != null) rewardVodEvent.onSuccess();

                showRewardVideo();
            }
        });

        rewardVodAd.loadAd("YOUR_REWARD_VOD_AD_POS_ID");
    }


    /**
     * Plays only when ad info is held and isShow is still true; otherwise it returns without
     * effect.
     */
    public void showRewardVideo() {
        if (adSuyiRewardVodAdInfo != null && isShow) {
            adSuyiRewardVodAdInfo.showRewardVod(activity);
        }
    }

}
