/*
 * Shows a splash ad inside a caller-owned dialog container, centered at 85% × 75% of the stored
 * window size, and keeps that container hidden until the ad renders. loadOpenViewAd posts a task
 * to the container's queue. That task builds the slot config, stores a new splash ad in the static
 * field and calls show, which records an invoke stat, attaches the listener and starts loading.
 * Render success adds a new centered frame to the container, shows the ad in it, makes the
 * container visible and reports success with a show stat. Load or render failure reports false
 * with an error stat, and a close or skip hides the container.
 */
package com.bribero.ad.menta;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.core.config.VlionAdError;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;
import cn.vlion.ad.inland.core.splash.VlionSplashAd;
import cn.vlion.ad.inland.core.splash.VlionSplashListener;

import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.Content;

public class MentaOpenDialogView {

    /**
     * The field is static, so a newer instance replaces it; each listener keeps the ad it was set
     * on.
     */
    public static VlionSplashAd vlionSplashAd;
    public Activity activity;
    private int width;
    private int height;
    public ADLoadEvent adLoadEvent;

    public MentaOpenDialogView(Activity activity, ADLoadEvent adLoadEvent){
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;
        // The size is fixed at construction. A 1080×1920 window gives 918×1440, which is used both
        // for the slot request and for the frame that holds the ad.
        width = (int) (Content.WINDOW_WIDTH * 0.85);
        height = (int) (Content.WINDOW_HEIGHT * 0.75);
    }

    public void loadOpenViewAd(ViewGroup dialogView){
        // Posting runs the setup on the container's UI-thread queue instead of inline, so ad
        // creation and loading start from that thread.
        dialogView.post(new Runnable() {
            @Override
            public void run() {
                VlionSlotConfig vlionSlotConfig = new VlionSlotConfig.Builder()
                        .setSlotID(MentaConstants.OPENVIEW_DIALOG)
                        .setSize(width, height)
                        .setTolerateTime(3).setImageScale(2)
                        .build();
                vlionSplashAd = new VlionSplashAd(activity, vlionSlotConfig);
                show(activity, dialogView);
            }
        });
    }

    private void show(Activity activity, ViewGroup dialogView){
        AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_OPEN_DIALOG.value, AdNumName.invokenum.name());
        final VlionSplashAd ad = vlionSplashAd;
        vlionSplashAd.setVlionSplashListener(new VlionSplashListener() {
            //广告加载成功
            @Override
            public void onAdLoadSuccess(double v) {
                ad.notifyWinPrice(0, VlionBidderSource.OtherReason);
            }
            //广告加载失败
            @Override
            public void onAdLoadFailure(VlionAdError vlionAdError) {
                if(adLoadEvent!=null) adLoadEvent.show(false);
                AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_OPEN_DIALOG.value, AdNumName.errornum.name());

            }
            //广告渲染成功
            @Override
            public void onAdRenderSuccess() {
                //创建一个FrameLayout，把自身广告放置到container
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width,height);
                // CENTER_IN_PARENT only takes effect when dialogView is a RelativeLayout. Each
                // render adds another frame instead of reusing an earlier one.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                FrameLayout adContaner = new FrameLayout(activity);
                dialogView.addView(adContaner,layoutParams);
                ad.showAd(activity, adContaner);
                // The container becomes visible only after the ad is placed in it, so a failed
                // load leaves it in whatever state the caller set.
                dialogView.setVisibility(View.VISIBLE);
                if(adLoadEvent!=null) adLoadEvent.show(true);
                AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_OPEN_DIALOG.value, AdNumName.shownum.name());
            }
            //广告点击
            @Override
            public void onAdClick() {
                AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_OPEN_DIALOG.value, AdNumName.clicknum.name());
            }
            //广告渲染失败
            @Override
            public void onAdRenderFailure(VlionAdError vlionAdError) {
                if(adLoadEvent!=null) adLoadEvent.show(false);
                AdStat.getInstance().stat(activity, AdLocation.AD_MENTA_OPEN_DIALOG.value, AdNumName.errornum.name());
            }
            //广告关闭
            @Override
            public void onAdClose() {
                // Close and skip both hide the container but leave the added frame inside it.
                dialogView.setVisibility(View.GONE);
            }
            //广告跳过
            @Override
            public void onAdSkip() {
                dialogView.setVisibility(View.GONE);
            }
            //广告展示
            @Override
            public void onAdExposure() {}
            //广告展示失败
            @Override
            public void onAdShowFailure(VlionAdError vlionAdError) {}
        });
        vlionSplashAd.loadAd();
    }

    public interface ADLoadEvent{
        void show(boolean isshow);
    }

}
