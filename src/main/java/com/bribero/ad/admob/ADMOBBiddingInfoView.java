/*
 * Loads one ADSuyi native ad as a bidder and places it only after it wins the bid. loadAd stores
 * the container and location, requests one ad at the container's width, and offers the first ad's
 * eCPM times 100 to ADLoadEvent, or 0 on failure. biddingWin then adds the ad to the container:
 * template ads are attached and rendered, feed ads get a view built by AdUtil.createInfoView, and
 * a win is counted. nativeAdInfo, adView and adLocation are shared between these calls, so
 * biddingWin shows something only after a load has received an ad.
 */
package com.bribero.ad.admob;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.admobiletop.adsuyi.ad.ADSuyiNativeAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiAdSize;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.admobiletop.adsuyi.util.ADSuyiAdUtil;
import cn.admobiletop.adsuyi.util.ADSuyiViewUtil;

import com.bribero.activity.R;
import com.bribero.ad.AdInfoView;
import com.bribero.ad.AdManager;
import com.bribero.ad.AdUtil;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.UIUtils;

import java.util.List;

public class ADMOBBiddingInfoView implements AdInfoView {
    private Activity activity;

    private ADSuyiNativeAdInfo nativeAdInfo;
    private ViewGroup adView;
    private List<ViewGroup> list;
    private AdLocation adLocation;
    public ADLoadEvent adLoadEvent;

    public ADMOBBiddingInfoView(Activity activity, ADLoadEvent adLoadEvent) {
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;

    }

    @Override
    public void loadAd(ViewGroup adView, AdLocation adLocation, String adSpace) {

        if (adView == null) {
            return;
        }


        // Stored for use by biddingWin and onAdClose.
        this.adView = adView;
        this.adLocation = adLocation;
        ADSuyiNativeAd adNative = new ADSuyiNativeAd(activity);
        // Nothing is posted here, so a container that has not been laid out reports width 0 and
        // the screen width from UIUtils is used instead.
        adNative.setLocalExtraParams(new ADSuyiExtraParams.Builder()
                .adSize(new ADSuyiAdSize(adView.getWidth() > 0 ? adView.getWidth() : UIUtils.getScreenWidthInPx(activity), 0))
                .build());

        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.invokenum.name());



        adNative.setListener(new ADSuyiNativeAdListener() {
            @Override
            public void onAdReceive(List<ADSuyiNativeAdInfo> adSuyiNativeAdInfoList) {
                if (adSuyiNativeAdInfoList != null && adSuyiNativeAdInfoList.size() > 0) {
                    // Only the first ad is kept and priced; nothing is shown until biddingWin is
                    // called.
                    nativeAdInfo = adSuyiNativeAdInfoList.get(0);


                    if (adLoadEvent != null) {
                        // offer 到价格管理类
                        adLoadEvent.offer(ADMOBBiddingInfoView.this, nativeAdInfo.getECPM() * 100);
                    }
                }
            }

            @Override
            public void onRenderFailed(ADSuyiNativeAdInfo bannerAdInfo, ADSuyiError adSuyiError) {

            }


            @Override
            public void onAdExpose(ADSuyiNativeAdInfo bannerAdInfo) {
                //广告展示


                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.shownum.name(), bannerAdInfo.getPlatform());
            }

            @Override
            public void onAdClick(ADSuyiNativeAdInfo bannerAdInfo) {
                //广告点击

                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.clicknum.name());

            }

            @Override
            public void onAdClose(ADSuyiNativeAdInfo bannerAdInfo) {
                // 广告关闭
                if (bannerAdInfo != null && !ADSuyiAdUtil.adInfoIsRelease(bannerAdInfo)) {
                    // On close the ad is released, adView is hidden, and every child of adView's
                    // parent is removed, not only adView itself.
                    bannerAdInfo.release();
                    adView.setVisibility(View.GONE);
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }

                }
            }

            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {
                // 广告失败

                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.errornum.name());


                // A failed load offers 0 as this bidder's price.
                if (adLoadEvent != null) {
                    // offer 到价格管理类
                    adLoadEvent.offer(ADMOBBiddingInfoView.this, 0);
                }
            }

            @Override
            public void onRenderSuccess(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {

                // 模板广告渲染成功回调
            }
        });

        // The position id comes from AdManager.getNativeModel, given the location and adSpace; one
        // ad is requested.
        adNative.loadAd(AdManager.getNativeModel(adLocation, adSpace), 1);
    }

    @Override
    public void biddingWin(double ecpm) {

        // Returns without showing anything or counting a win when no ad was received.
        if (nativeAdInfo == null) {
            return;
        }

        // When the stored container has the native_ad_layout id, its first child becomes the
        // target, and that child stays in adView for later use by onAdClose.
        if (adView.getId() == R.id.native_ad_layout) {
            adView = (ViewGroup) adView.getChildAt(0);
        }

        if (nativeAdInfo instanceof ADSuyiNativeExpressAdInfo) {
            //处理模版View数据
            ADSuyiNativeExpressAdInfo expressAdInfo = (ADSuyiNativeExpressAdInfo) nativeAdInfo;
            if (!ADSuyiAdUtil.adInfoIsRelease(expressAdInfo)) {
                //获取模板view
                View expressAdView = expressAdInfo.getNativeExpressAdView(adView);
                // The template view is added at MATCH_PARENT width and WRAP_CONTENT height before
                // render is called.
                ADSuyiViewUtil.addAdViewToAdContainer(adView, expressAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                expressAdInfo.render(adView);

                // 快手模板广告显示自带的关闭按钮
                if ("ksad".equals(nativeAdInfo.getPlatform())) {

                    ViewGroup parent = (ViewGroup) adView.getParent();
                    if (parent != null) {
                        ImageView ksClose = (ImageView) parent.findViewById(R.id.item_naitve_ad_close);
                        if (ksClose != null) {

                            ksClose.setVisibility(View.VISIBLE);
                            ksClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    parent.removeAllViews();
                                }
                            });

                        }
                    }
                }

            }
        }

        // This is a separate if, as in the template branch, so a feed ad gets a view from
        // AdUtil.createInfoView that is appended with addView.
        if (nativeAdInfo instanceof ADSuyiNativeFeedAdInfo) {

            //处理自渲染View数据
            ADSuyiNativeFeedAdInfo feedAdInfo = (ADSuyiNativeFeedAdInfo) nativeAdInfo;

            View infoView = AdUtil.createInfoView(activity, feedAdInfo);

            adView.addView(infoView);
        }


        // For platform "toutiao", AdUtil.sendInfo is also given the container and whether the ad
        // is a video.
        if (nativeAdInfo.getPlatform().equals("toutiao")) {
            AdUtil.sendInfo(activity, adView, nativeAdInfo.isVideo());
        }


        // The win is recorded as the ad's eCPM times 100 truncated to int; for example, 2.5 gives
        // 250.
        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.winnum.name(), (int) (nativeAdInfo.getECPM() * 100));


    }

    /**
     * A lost bid keeps nativeAdInfo until destory releases it.
     */
    @Override
    public void biddingFailure(double ecpm) {

    }

    @Override
    public void destory() {
        if (nativeAdInfo != null) {
            nativeAdInfo.release();
            nativeAdInfo = null;
        }
    }

    /**
     * Prices use the same unit as loadAd: eCPM times 100, or 0 when loading failed.
     */
    public interface ADLoadEvent {
        void offer(AdInfoView adDialogView, double ecpm);
    }

}
