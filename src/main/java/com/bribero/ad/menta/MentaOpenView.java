/*
 * Runs a full-screen splash ad inside a launch container and moves on to MainActivity when the ad
 * ends. loadOpenViewAd posts a task that picks the slot by location, sizes the request to the
 * container and stores a new splash ad in the static field. show then attaches the listener,
 * starts loading and records the invoke stat. The ad is shown after it renders, and exposure and
 * click each add a stat. The caller's event hears true on render and false on load, render or show
 * failure. Skip or close finishes this activity and opens MainActivity, and destory releases the
 * stored ad.
 */
package com.bribero.ad.menta;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.core.config.VlionAdError;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;
import cn.vlion.ad.inland.core.splash.VlionSplashAd;
import cn.vlion.ad.inland.core.splash.VlionSplashListener;

import com.bribero.activity.MainActivity;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;

public class MentaOpenView {

    public static VlionSplashAd vlionSplashAd;
    public Activity activity;
    public ADLoadEvent adLoadEvent;
    public AdLocation adlocation;

    public MentaOpenView(Activity activity, AdLocation adLocation, ADLoadEvent adLoadEvent){
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;
        this.adlocation = adLocation;
    }

    public void loadOpenViewAd(ViewGroup adview){
        adview.post(new Runnable() {
            @Override
            public void run() {
                String slotId = MentaConstants.OPENVIEW;
                // AD_HW_OPEN_VIEW gets its own slot, while every other location, including null,
                // uses the default splash slot.
                if (adlocation == AdLocation.AD_HW_OPEN_VIEW){
                    slotId = MentaConstants.HW_OPEN_VIEW;
                }
                VlionSlotConfig vlionSlotConfig = new VlionSlotConfig.Builder()
                        .setSlotID(slotId)
                        .setSize(adview.getWidth(), adview.getHeight())
                        .setTolerateTime(5).setImageScale(2)
                        .build();
                vlionSplashAd = new VlionSplashAd(activity, vlionSlotConfig);
                show(activity, adview);
            }
        });
    }

    private void show(Activity activity, ViewGroup adview){
        vlionSplashAd.setVlionSplashListener(new VlionSplashListener() {
            //广告加载成功
            @Override
            public void onAdLoadSuccess(double v) {
                vlionSplashAd.notifyWinPrice(0, VlionBidderSource.OtherReason);
            }
            //广告加载失败
            @Override
            public void onAdLoadFailure(VlionAdError vlionAdError) {
                if(adLoadEvent!=null) adLoadEvent.show(false);
                AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_OPEN_VIEW.value, AdNumName.errornum.name());
            }
            //广告渲染成功
            @Override
            public void onAdRenderSuccess() {
                // The listener callbacks use the static field, so they act on whichever splash ad
                // is stored when they fire.
                vlionSplashAd.showAd(activity, adview);
                if(adLoadEvent!=null) adLoadEvent.show(true);
            }
            //广告渲染失败
            @Override
            public void onAdRenderFailure(VlionAdError vlionAdError) {
                if(adLoadEvent!=null) adLoadEvent.show(false);
            }
            //广告展示
            @Override
            public void onAdExposure() {
                AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_OPEN_VIEW.value, AdNumName.shownum.name());
            }
            //广告展示失败
            @Override
            public void onAdShowFailure(VlionAdError vlionAdError) {
                if(adLoadEvent!=null) adLoadEvent.show(false);
            }
            //广告点击
            @Override
            public void onAdClick() {
                AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_OPEN_VIEW.value, AdNumName.clicknum.name());
            }
            @Override
            public void onAdSkip() {
                MentaOpenView.jumpMain(activity);
            }
            @Override
            public void onAdClose() {
                MentaOpenView.jumpMain(activity);
            }
        });
        vlionSplashAd.loadAd();
        // The invoke stat is recorded after loading starts, unlike the other Menta ad classes
        // here, which record it first.
        AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_OPEN_VIEW.value, AdNumName.invokenum.name());
    }

    public static void jumpMain(Activity activity){
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing after starting MainActivity removes the splash screen from the back stack, so
        // pressing back does not return to it.
        activity.finish();
    }

    public static void destory(){
        if(vlionSplashAd!=null){
            vlionSplashAd.destroy();
            // Nulling the field makes a second call do nothing.
            vlionSplashAd = null;
        }
    }

    public interface ADLoadEvent{
        void show(boolean isshow);
    }

}
