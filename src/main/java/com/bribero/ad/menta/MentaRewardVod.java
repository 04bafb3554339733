/*
 * Loads and plays a full-screen rewarded video, one new ad per show call, and forwards its
 * lifecycle to the caller's reward event. show builds a 1080×1920 slot config, creates the ad,
 * records an invoke stat, attaches the listener and starts loading. Once the video renders it is
 * shown, and exposure counts as success and adds a show stat. The reward and close callbacks pass
 * straight through, and a load or render failure passes the SDK error text to onFaild.
 */
package com.bribero.ad.menta;

import android.app.Activity;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.core.config.VlionAdError;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;
import cn.vlion.ad.inland.core.reward.VlionRewardVideoListener;
import cn.vlion.ad.inland.core.reward.VlionRewardedVideoAd;

import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.EventUtil;

public class MentaRewardVod {

    private Activity activity;
    private VlionRewardedVideoAd vlionRewardedVideoAd;
    private EventUtil.RewardVodEvent rewardVodEvent;

    /**
     * rewardVodEvent is called without a null check on load, render, exposure, close and reward,
     * so it must be non-null.
     */
    public MentaRewardVod(Activity activity, EventUtil.RewardVodEvent rewardVodEvent){
        this.activity = activity;
        this.rewardVodEvent = rewardVodEvent;
    }

    public void show(){
        //创建广告SDK业务调用管理对象
        VlionSlotConfig vlionSlotConfig = new VlionSlotConfig.Builder()
                .setSlotID(MentaConstants.REWARD)
                .setTolerateTime(4)
                .setSize(1080f, 1920f)
                .build();
        //创建广告加载对象
        vlionRewardedVideoAd = new VlionRewardedVideoAd(activity,vlionSlotConfig);
        AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_REWARD_VOD.value, AdNumName.invokenum.name());
        //设置广告加载监听器
        vlionRewardedVideoAd.setVlionRewardVideoListener(new VlionRewardVideoListener() {
            @Override
            public void onAdLoadSuccess(double v) {
                // Reports a win price of 0 with OtherReason, and the loaded price v is not passed
                // on.
                vlionRewardedVideoAd.notifyWinPrice(0, VlionBidderSource.OtherReason);
            }
            @Override
            public void onAdLoadFailure(VlionAdError vlionAdError) {
                // A load failure reports the error text but records no error stat; only a render
                // failure does that.
                rewardVodEvent.onFaild(vlionAdError.desc);
            }
            @Override
            public void onAdRenderSuccess() {
                vlionRewardedVideoAd.showAd(activity);
            }
            @Override
            public void onAdRenderFailure(VlionAdError vlionAdError) {
                rewardVodEvent.onFaild(vlionAdError.desc);
                AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_REWARD_VOD.value, AdNumName.errornum.name());
            }
            @Override
            public void onAdShowFailure(VlionAdError vlionAdError) {}
            @Override
            public void onAdExposure() {
                // Success here means the ad was exposed, not that the reward was earned; onReward
                // arrives separately, from onAdReward.
                rewardVodEvent.onSuccess();
                AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_REWARD_VOD.value, AdNumName.shownum.name());
            }
            @Override
            public void onVideoStart() {}
            @Override
            public void onVideoCompleted() {}
            @Override
            public void onAdClick() {
                AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_REWARD_VOD.value, AdNumName.clicknum.name());
            }
            @Override
            public void onAdClose() {
                rewardVodEvent.onADClose();
            }
            @Override
            public void onAdVideoSkip() {}
            @Override
            public void onAdReward() {
                rewardVodEvent.onReward();
            }
            @Override
            public void onAdPlayFailure(VlionAdError vlionAdError) {}
        });
        //加载广告
        vlionRewardedVideoAd.loadAd();
    }

}
