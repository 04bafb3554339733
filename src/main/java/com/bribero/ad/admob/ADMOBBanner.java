/*
 * Shows an ADSuyi banner ad inside a caller's FrameLayout and reports its lifecycle to AdStat
 * under an AdLocation. load posts a Runnable to the container, and only when that Runnable runs
 * are the SDK banner and its listener created and the load started. Listener callbacks make the
 * container visible and count show and click events; close and failure both call release. The
 * banner and the container are shared fields, so release has effect only once the posted Runnable
 * has created the banner.
 */
package com.bribero.ad.admob;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import cn.admobiletop.adsuyi.ad.ADSuyiBannerAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiBannerAdListener;

import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;

public class ADMOBBanner {
    private ADSuyiBannerAd suyiBannerAd;
    private Activity activity;
    private FrameLayout frameLayout;
    private static final String TAG = "ADMobGen_Log";

    public ADMOBBanner(Activity activity) {
        this.activity = activity;
    }

    /**
     * Counts this banner under AD_ADMOB_BANNEL.
     */
    public void load(FrameLayout frameLayout) {
        load(frameLayout, AdLocation.AD_ADMOB_BANNEL);
    }

    public void load(FrameLayout frameLayout, AdLocation adLocation) {
        // Stored so release can clear this container later.
        this.frameLayout = frameLayout;

        // Posting defers SDK setup until the container's message queue runs it, so load returns
        // before any banner object exists.
        frameLayout.post(new Runnable() {
            @Override
            public void run() {
                suyiBannerAd = new ADSuyiBannerAd(activity, frameLayout);
                // The invoke count is taken once per load, before any ad arrives, whether or not
                // one ever does.
                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.invokenum.name());
                suyiBannerAd.setListener(new ADSuyiBannerAdListener() {
                    @Override
                    public void onAdReceive(ADSuyiAdInfo adSuyiAdInfo) {
                        // 广告接收成功
                        frameLayout.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAdExpose(ADSuyiAdInfo adSuyiAdInfo) {
                        // 广告展示成功
                        frameLayout.setVisibility(View.VISIBLE);
                        // Only the show stat carries the platform name reported by the SDK.
                        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.shownum.name(), adSuyiAdInfo.getPlatform());


                    }

                    @Override
                    public void onAdClick(ADSuyiAdInfo adSuyiAdInfo) {

                        // 广告点击
                        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.clicknum.name());

                    }

                    @Override
                    public void onAdClose(ADSuyiAdInfo adSuyiAdInfo) {
                        // 广告关闭
                        release();
                    }

                    @Override
                    public void onAdFailed(ADSuyiError adSuyiError) {
                        // 广告失败
                        release();
                        // The error is counted after release, which skips its work if the banner
                        // is already released.
                        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.errornum.name());

                    }
                });
                suyiBannerAd.loadAd("YOUR_BANNER_POS_ID");
            }
        });
    }

    public void release() {
        // Does nothing before load's Runnable has created the banner; the isReleased check keeps a
        // second call, such as close followed by failure, from clearing the container again.
        if (suyiBannerAd != null && frameLayout != null) {
            if (!suyiBannerAd.isReleased()) {
                frameLayout.removeAllViews();
                if (suyiBannerAd != null) {
                    suyiBannerAd.release();
                }
            }
        }

    }
}
