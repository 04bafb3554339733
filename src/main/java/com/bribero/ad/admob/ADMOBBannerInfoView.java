/*
 * Loads one native ad through the ADSuyi SDK and places it in a caller's ViewGroup, handling both
 * SDK-rendered template ads and self-rendered feed ads. The loadAd overloads all end in the form
 * with a platform argument, which posts its work to the container so the container's measured
 * width can size the request. If the first received ad is a template, its view is added and
 * rendered; if it is a feed ad, createInfoView inflates itemLayout, fills it with the ad's icon,
 * texts and media, and registers it with the SDK. Invoke, show, click and error events go to
 * AdStat, and a close notifies the caller's ItemEvent.
 */
package com.bribero.ad.admob;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import com.bumptech.glide.Glide;
import com.bribero.activity.R;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.StringUtil;

import java.util.List;
import java.util.Random;

public class ADMOBBannerInfoView {
    private Activity activity;
    private int count = 0;
    private Random random;
    private int index = 0;
    private List<ViewGroup> list;
    private ItemEvent itemEvent;
    /**
     * Layout that createInfoView inflates; a positive item id passed to loadAd replaces it, and
     * the replacement stays for later loads on this instance.
     */
    private int itemLayout = R.layout.item_native_ad_img_text;


    public ADMOBBannerInfoView(Activity activity, ItemEvent itemEvent) {
        this.activity = activity;
        this.random = new Random();
        this.itemEvent = itemEvent;
    }

    /**
     * Uses AD_ADMOB_XXL and item 0, so itemLayout keeps its current value.
     */
    public void loadAd(ViewGroup adView) {

        loadAd(adView, AdLocation.AD_ADMOB_XXL, "YOUR_NATIVE_POS_ID", 0);

    }

    public void loadAd(ViewGroup adView, AdLocation adLocation) {

        loadAd(adView, adLocation, "YOUR_NATIVE_POS_ID", 0);

    }

    /**
     * A zero or negative item leaves the layout as it is; for example, item 0 on a new instance
     * keeps item_native_ad_img_text.
     */
    public void loadAd(ViewGroup adView, AdLocation adLocation, String adSpace, int item) {

        if (item > 0) {
            itemLayout = item;
        }

        // A null literal cannot be an int, so this call resolves to the overload that takes a
        // String platform.
        loadAd(adView, adLocation, adSpace, null);

    }
    public void loadAd(ViewGroup adView, AdLocation adLocation, String adSpace, String platform) {

        // A null container returns before anything is counted.
        if (adView == null) {
            return;
        }


        // Posted so that getWidth is read on the container's message queue, after it may have been
        // laid out.
        adView.post(new Runnable() {
            @Override
            public void run() {
                ADSuyiNativeAd adNative = new ADSuyiNativeAd(activity);
                // An unmeasured container reports width 0, so the screen width is used instead;
                // for example, on a 1080-pixel-wide screen the request asks for 1080 by 0.
                int width = adView.getWidth() > 0 ? adView.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
                adNative.setLocalExtraParams(new ADSuyiExtraParams.Builder()
                        .adSize(new ADSuyiAdSize(width, 0))
                        .build());

                if (StringUtil.isNotEmpty(platform)) {
                    adNative.setOnlySupportPlatform(platform);
                }

                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.invokenum.name());


                adNative.setListener(new ADSuyiNativeAdListener() {
                    @Override
                    public void onAdReceive(List<ADSuyiNativeAdInfo> adSuyiNativeAdInfoList) {

                        // Only the first ad is used, and the request below asks for a single one.
                        if (adSuyiNativeAdInfoList != null && adSuyiNativeAdInfoList.size() > 0) {
                            ADSuyiNativeAdInfo bannerAdInfo = adSuyiNativeAdInfoList.get(0);
                            // The template and feed checks are separate ifs, so the ad's runtime
                            // type decides which branch adds a view.
                            if (bannerAdInfo instanceof ADSuyiNativeExpressAdInfo) {
                                //处理模版View数据
                                ADSuyiNativeExpressAdInfo expressAdInfo = (ADSuyiNativeExpressAdInfo) bannerAdInfo;
                                // A template ad that is already released is skipped, and the
                                // container is left as it was.
                                if (!ADSuyiAdUtil.adInfoIsRelease(expressAdInfo)) {
                                    //获取模板view
                                    View expressAdView = expressAdInfo.getNativeExpressAdView(adView);

                                    ADSuyiViewUtil.addAdViewToAdContainer(adView, expressAdView);
                                    adView.setVisibility(View.VISIBLE);

                                    // render is called after the template view is attached and the
                                    // container is made visible.
                                    expressAdInfo.render(adView);

                                }
                            }
                            if (bannerAdInfo instanceof ADSuyiNativeFeedAdInfo) {

                                //处理自渲染View数据
                                ADSuyiNativeFeedAdInfo feedAdInfo = (ADSuyiNativeFeedAdInfo) bannerAdInfo;

                                // Feed ads are attached with plain addView, not through
                                // ADSuyiViewUtil as template ads are.
                                View view = createInfoView(feedAdInfo);
                                adView.addView(view);
                                adView.setVisibility(View.VISIBLE);

                            }

                        }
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
                            // The caller is notified before the ad is released and the container
                            // hidden; the release check keeps this from running twice for the same
                            // ad.
                            itemEvent.close();
                            bannerAdInfo.release();
                            adView.setVisibility(View.GONE);

                        }

                    }

                    @Override
                    public void onAdFailed(ADSuyiError adSuyiError) {
                        // 广告失败
                        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.errornum.name());

                        // A failed load hides the container, and so does a failed render below;
                        // both count as errors.
                        adView.setVisibility(View.GONE);

                    }

                    @Override
                    public void onRenderFailed(ADSuyiNativeAdInfo bannerAdInfo, ADSuyiError adSuyiError) {
                        // 渲染失败
                        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.errornum.name());

                        adView.setVisibility(View.GONE);


                    }

                    @Override
                    public void onRenderSuccess(ADSuyiNativeAdInfo bannerAdInfo) {
                        // 模板广告渲染成功回调
                    }
                });

                adNative.loadAd(adSpace, 1);
            }
        });


    }

    public View createInfoView(ADSuyiNativeFeedAdInfo feedAdInfo) {
        // Inflated with no parent, so the root's layout params apply only once the caller's
        // container adds it.
        ViewGroup bannerAdView = (ViewGroup) LayoutInflater.from(activity).inflate(itemLayout, null);
        // Any layout passed as item must contain these ids with these view types, because every
        // lookup below is used without a null check.
        LinearLayout rlAdContainer = bannerAdView.findViewById(R.id.rlAdContainer);

        ImageView ivIcon = bannerAdView.findViewById(R.id.ivIcon);
        TextView tvTitle = bannerAdView.findViewById(R.id.tvTitle);
        TextView tvDesc = bannerAdView.findViewById(R.id.tvDesc);
        TextView tvAdType = bannerAdView.findViewById(R.id.tvAdType);
        ImageView ivClose = bannerAdView.findViewById(R.id.ivClose);

        ImageView adPlatform = bannerAdView.findViewById(R.id.adPlatform);

        // 获取设置广告素材容器
        RelativeLayout adViewLayout = bannerAdView.findViewById(R.id.adViewLayout);


        //加载Icon
        ImageShowUtil.getInstance().show(activity, ivIcon, feedAdInfo.getIconUrl());
        tvTitle.setText(feedAdInfo.getTitle());
        tvDesc.setText(feedAdInfo.getDesc());
        tvAdType.setText(feedAdInfo.getCtaText());

        // getPlatformIcon is used as a drawable resource id.
        adPlatform.setImageResource(feedAdInfo.getPlatformIcon());
        //创建adview

        if (feedAdInfo.hasMediaView()) {
            FrameLayout view = new FrameLayout(activity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            adViewLayout.addView(view, layoutParams);
            ADSuyiViewUtil.addAdViewToAdContainer(view, feedAdInfo.getMediaView(view));
        } else {
            //无法获取到mediaview，需要自己加载图片
            ImageView adImageView = new ImageView(activity);
            adImageView.setBackgroundColor(activity.getResources().getColor(cj.mobile.R.color.white));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            adViewLayout.addView(adImageView, layoutParams);
            Glide.with(activity).load(feedAdInfo.getImageUrl()).into(adImageView);
        }


        // 注册关闭按钮
        feedAdInfo.registerCloseView(ivClose);
        // 注册自渲染view
        feedAdInfo.registerViewForInteraction(bannerAdView, rlAdContainer, tvAdType);
        return bannerAdView;

    }

    /**
     * onAdClose calls close before the ad is released and its container hidden.
     */
    public interface ItemEvent {
        void close();
    }
}
