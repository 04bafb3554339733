/*
 * Loads and shows one interstitial ad per showAd call and reports the outcome through the caller's
 * load event and AdStat counters. The constructor fixes the ad size once from the stored window
 * size. showAd then builds a slot config, records an invoke stat, creates a fresh interstitial in
 * the shared field and starts loading. The listener shows the ad only after it renders, then
 * reports success and a show stat. Load, render and show failures each report false, but only a
 * load failure records an error stat.
 */
package com.bribero.ad.menta;

import android.app.Activity;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.core.config.VlionAdError;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;
import cn.vlion.ad.inland.core.interstitial.VlionInterstitialAd;
import cn.vlion.ad.inland.core.interstitial.VlionInterstitialListener;

import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.Content;

public class MentaDialogView {

    public MentaOpenDialogView.ADLoadEvent adLoadEvent;
    private Activity activity;
    private VlionInterstitialAd vlionInterstitialAd;
    private int width;
    private int height;

    public MentaDialogView(Activity activity, MentaOpenDialogView.ADLoadEvent adLoadEvent){
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;
        // Example: a 1080×1920 window gives a 918×1440 ad, and the int cast drops any fraction.
        width = (int) (Content.WINDOW_WIDTH * 0.85);
        height = (int) (Content.WINDOW_HEIGHT * 0.75);
    }

    public void showAd(AdLocation adLocation){
        //创建广告SDK业务调用管理对象
        VlionSlotConfig vlionSlotConfig = new VlionSlotConfig.Builder()
                .setSlotID(MentaConstants.DIALOG)
                .setSize(width, height)
                .setTolerateTime(4).setImageScale(1)
                .build();
        // The invoke stat is recorded before the ad object is created, so every call is counted
        // even if creation or loading later fails.
        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.invokenum.name());
        vlionInterstitialAd = new VlionInterstitialAd(activity, vlionSlotConfig);
        //设置广告加载监听器
        vlionInterstitialAd.setVlionInterstitialListener(new VlionInterstitialListener() {
            //广告渲染成功回调， 即将展示广告
            @Override
            public void onAdRenderSuccess() {
                // The ad is shown here rather than on load success, so it appears only once
                // rendered, and the success event follows the show call.
                vlionInterstitialAd.showAd(activity);
                if(adLoadEvent!=null) adLoadEvent.show(true);
                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.shownum.name());
            }
            //广告加载失败回调， 参看广告失败（vlionAdError）
            @Override
            public void onAdLoadFailure(VlionAdError vlionAdError) {
                if(adLoadEvent!=null) adLoadEvent.show(false);
                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.errornum.name());
            }
            //广告渲染失败回调， 参看广告失败（vlionAdError）
            @Override
            public void onAdRenderFailure(VlionAdError vlionAdError) {
                if(adLoadEvent!=null) adLoadEvent.show(false);
            }
            //广告展示失败
            @Override
            public void onAdShowFailure(VlionAdError vlionAdError) {
                if(adLoadEvent!=null) adLoadEvent.show(false);
            }
            //广告曝光回调
            @Override
            public void onAdExposure() {}
            //广告被点击
            @Override
            public void onAdClick() {
               AdStat.getInstance().stat(activity, adLocation.value, AdNumName.clicknum.name());
            }
            //广告关闭回调
            @Override
            public void onAdClose() {}

            @Override
            public void onAdLoadSuccess(double v) {
                // Every load success reports a win price of 0 with the OtherReason source, and the
                // loaded price v is not used.
                vlionInterstitialAd.notifyWinPrice(0, VlionBidderSource.OtherReason);
            }
        });
        //加载广告
        vlionInterstitialAd.loadAd();
    }

    public interface ADLoadEvent{
        void show(boolean isshow);
    }

}
