/*
 * Loads a muted rewarded video through the ADSuyi SDK and shows it as soon as the SDK reports the
 * video cached. Success, reward, close and failure are forwarded to an optional
 * EventUtil.RewardVodEvent. The constructor builds the loader once, with an optional
 * single-platform restriction, and loadRewardVodAd sets a fresh listener and starts a request. The
 * received ad is held in adSuyiRewardVodAdInfo, which showRewardVideo reads, and the field is
 * cleared on close or by releaseRewardVodAd.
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

public class ADMOBRewardVod {
    private static final String TAG = "ADMobGen_Log";
    private Activity activity;
    private ADSuyiRewardVodAd rewardVodAd;
    /**
     * Holds the most recently received ad. It stays null until onAdReceive runs, and while it is
     * null showRewardVideo does nothing.
     */
    public ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo;
    private AlertDialog alertDialog;
    public boolean isLoad = false;
    public boolean isShow = false;
    private EventUtil.RewardVodEvent rewardVodEvent;

    public ADMOBRewardVod(Activity activity, String newPlatform, EventUtil.RewardVodEvent event) {
        this.activity = activity;
        this.rewardVodEvent = event;
        rewardVodAd = new ADSuyiRewardVodAd(activity);
        if (StringUtil.isNotEmpty(newPlatform))
            rewardVodAd.setOnlySupportPlatform(newPlatform);//指定只展示某一平台
    }

    public static void jumpHere(Context activity) {
        Intent intent = new Intent(activity, ADMOBRewardVod.class);
        activity.startActivity(intent);
    }

    /**
     * Releases and drops the held ad. With no ad held, the only effect is that the field stays
     * null.
     */
    public void releaseRewardVodAd() {
        if (adSuyiRewardVodAdInfo != null) {
            adSuyiRewardVodAdInfo.release();
            adSuyiRewardVodAdInfo = null;
        }
        adSuyiRewardVodAdInfo = null;
    }

    /**
     * Each call replaces the listener and counts another invoke before the request is sent.
     */
    public void loadRewardVodAd() {
        ADSuyiExtraParams extraParams = new ADSuyiExtraParams.Builder()
                .setVideoWithMute(true) //是否静音播放
                .build();
        rewardVodAd.setLocalExtraParams(extraParams);
        //设置激励视频广告监听器
        AdStat.getInstance().stat(activity, AdLocation.AD_ADMOB_REWARD_VOD.value, AdNumName.invokenum.name());
        rewardVodAd.setListener(new ADSuyiRewardVodAdListener() {
            @Override
            public void onAdReceive(ADSuyiRewardVodAdInfo rewardVodAdInfo) {//是服务端返回成功
                // Only stores the ad here. Showing waits for onVideoCache, which calls
                // showRewardVideo.
                adSuyiRewardVodAdInfo = rewardVodAdInfo;
            }

            @Override
            public void onAdExpose(ADSuyiRewardVodAdInfo rewardVodAdInfo) {
                AdStat.getInstance().stat(activity, AdLocation.AD_ADMOB_REWARD_VOD.value, AdNumName.shownum.name(), rewardVodAdInfo.getPlatform());
            }

            @Override
            public void onAdClick(ADSuyiRewardVodAdInfo rewardVodAdInfo) {
                AdStat.getInstance().stat(activity, AdLocation.AD_ADMOB_REWARD_VOD.value, AdNumName.clicknum.name());
            }

            @Override
            public void onAdClose(ADSuyiRewardVodAdInfo rewardVodAdInfo) {//自己控制是否需要释放广告
                // The caller's close callback runs before release. The field is cleared only if it
                // still refers to this ad, so a newer ad received in the meantime is kept.
                if (rewardVodEvent != null) rewardVodEvent.onADClose();
                rewardVodAdInfo.release();
                if (adSuyiRewardVodAdInfo == rewardVodAdInfo) adSuyiRewardVodAdInfo = null;
            }

            @Override
            public void onVideoCache(ADSuyiRewardVodAdInfo v) {
                // A cached video counts as success for the caller, and it is shown right after
                // that.
                if (rewardVodEvent != null) rewardVodEvent.onSuccess();
                showRewardVideo();
            }

            @Override
            public void onVideoComplete(ADSuyiRewardVodAdInfo rewardVodAdInfo) {

            }

            @Override
            public void onVideoError(ADSuyiRewardVodAdInfo rewardVodAdInfo, ADSuyiError adSuyiError) {

            }

            @Override
            public void onReward(ADSuyiRewardVodAdInfo rewardVodAdInfo) {
                if (rewardVodEvent != null) rewardVodEvent.onReward();
            }

            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {
                AdStat.getInstance().stat(activity, AdLocation.AD_ADMOB_REWARD_VOD.value, AdNumName.errornum.name());
                // The caller receives the value of getError(). No ad is stored on failure, so
                // showRewardVideo does nothing unless an earlier ad is still held.
                if (rewardVodEvent != null) rewardVodEvent.onFaild(adSuyiError.getError());

            }
        });

        //在自己合适的时机调用加载广告代码
        rewardVodAd.loadAd("YOUR_REWARD_VOD_POS_ID");
    }

    /**
     * Shows the held ad on the constructor's activity. It returns silently if no ad has been
     * received, or if the ad was already released and cleared here.
     */
    public void showRewardVideo() {
        if (adSuyiRewardVodAdInfo == null) {
            return;
        }
        //在自己合适的时机调用展示广告代码
        adSuyiRewardVodAdInfo.showRewardVod(activity);
    }

}
