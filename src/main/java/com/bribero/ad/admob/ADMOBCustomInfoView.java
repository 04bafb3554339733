/*
 * Loads one native feed ad from the ADSuyi SDK into a caller's container and records invoke, show,
 * click and error counts through AdStat under the caller's AdLocation. The shorter loadAd
 * overloads all end in the one that takes a platform string, which does its setup inside post on
 * the container so the container's width can size the ad. If the first received ad is a template
 * (express) ad, the SDK builds and renders its view. If it is a self-rendered feed ad,
 * createInfoView inflates itemLayout and fills it from the ad. A load failure, a render failure or
 * a close hides the container.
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

public class ADMOBCustomInfoView {
    private Activity activity;
    private int count = 0;
    private int index = 0;
    private List<ViewGroup> list;
    /**
     * Layout inflated by createInfoView; a loadAd call with a positive layout id replaces it, and
     * that id stays for later loads on this instance.
     */
    private int itemLayout = R.layout.item_native_ad_img_text;
    private Random random;

    public ADMOBCustomInfoView(Activity activity) {
        this.activity = activity;
        random = new Random();
    }

    /**
     * Uses location AD_ADMOB_XXL, the fixed native ad space id and layout 0, which leaves
     * itemLayout as it is.
     */
    public void loadAd(ViewGroup viewGroup) {
        loadAd(viewGroup, AdLocation.AD_ADMOB_XXL, "YOUR_NATIVE_AD_POS_ID",0);
    }

    /**
     * Same as the one-argument form, but the statistics are recorded under the given location.
     */
    public void loadAd(ViewGroup viewGroup, AdLocation location) {
        loadAd(viewGroup, location, "YOUR_NATIVE_AD_POS_ID",0);
    }


    public void loadAd(ViewGroup viewGroup, AdLocation location, String adSpace, int layout) {

        // Only a positive id replaces the layout; zero or a negative value keeps the current one.
        if (layout > 0) itemLayout = layout;
        // Passes a null platform, so the load is not limited to one platform.
        loadAd(viewGroup, location, adSpace, null);
    }


    /**
     * Returns without doing anything on a null container. Everything else is deferred with post to
     * the view's message queue, so a container added just before the call has usually been
     * measured by then. Each call creates a new ADSuyiNativeAd and a new listener that captures
     * adView and location.
     */
    public void loadAd(final ViewGroup adView, AdLocation location, String adSpace, String platform) {
        if (null == adView) {
            return;
        }

        adView.post(new Runnable() {
            @Override
            public void run() {
                ADSuyiNativeAd nativeAd = new ADSuyiNativeAd(ADMOBCustomInfoView.this.activity);
                //获取ADSuyiNativeAd的宽度给自渲染信息流广告进行赋值
                //如果adView有宽度，则取adView。没有的话，取屏幕宽度
                int width = adView.getWidth() > 0 ? adView.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
                // Height 0 means only the width is given; e.g. a container 1080 pixels wide yields
                // an ADSuyiAdSize of 1080 by 0, and a container still at width 0 falls back to the
                // screen width.
                ADSuyiAdSize adSize = new ADSuyiAdSize(width, 0);
                nativeAd.setLocalExtraParams(new ADSuyiExtraParams.Builder().adSize(adSize).build());


                // A null or empty platform leaves all platforms allowed.
                if (StringUtil.isNotEmpty(platform)) {
                    nativeAd.setOnlySupportPlatform(platform);
                }

                // The invoke is counted before the load starts, so each call adds one invoke even
                // when the load later fails.
                AdStat.getInstance().stat(activity, location.value, AdNumName.invokenum.name());

                nativeAd.setListener(new ADSuyiNativeAdListener() {


                    @Override
                    public void onAdReceive(List<ADSuyiNativeAdInfo> list) {

                        // Only the first ad is used, matching the count of 1 requested below; a
                        // null or empty list leaves the container untouched.
                        if (list != null && list.size() > 0) {

                            ADSuyiNativeAdInfo nativeAdInfo = list.get(0);
                            //模板渲染信息流
                            if (nativeAdInfo instanceof ADSuyiNativeExpressAdInfo) {
                                ADSuyiNativeExpressAdInfo nativeExpressAdInfo = (ADSuyiNativeExpressAdInfo) nativeAdInfo;
                                // An express ad that is already released is skipped, so nothing is
                                // added.
                                if (!ADSuyiAdUtil.adInfoIsRelease(nativeExpressAdInfo)) {
                                    View expressAdView = nativeExpressAdInfo.getNativeExpressAdView(adView);
                                    ADSuyiViewUtil.addAdViewToAdContainer(adView, expressAdView);
                                    nativeExpressAdInfo.render(adView);
                                }
                            }
                            //自渲染信息流
                            if (nativeAdInfo instanceof ADSuyiNativeFeedAdInfo) {
                                ADSuyiNativeFeedAdInfo feadAd = (ADSuyiNativeFeedAdInfo) nativeAdInfo;
                                View infoView = createInfoView(feadAd);
                                adView.addView(infoView);
                            }


                        }
                    }

                    @Override
                    public void onAdFailed(ADSuyiError error) {
                        // A load failure counts as an error and hides the whole container.
                        AdStat.getInstance().stat(ADMOBCustomInfoView.this.activity, location.value, AdNumName.errornum.name());
                        adView.setVisibility(View.GONE);
                    }


                    @Override
                    public void onRenderSuccess(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {
                    }

                    @Override
                    public void onRenderFailed(ADSuyiNativeAdInfo adSuyiNativeAdInfo, ADSuyiError error) {
                        // A render failure is counted and handled the same way as a load failure.
                        AdStat.getInstance().stat(ADMOBCustomInfoView.this.activity, location.value, AdNumName.errornum.name());
                        adView.setVisibility(View.GONE);

                    }


                    @Override
                    public void onAdExpose(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {
                        // Of all the counts, only the show count carries the platform that served
                        // the ad.
                        AdStat.getInstance().stat(ADMOBCustomInfoView.this.activity, location.value, AdNumName.shownum.name(), adSuyiNativeAdInfo.getPlatform());
                    }

                    @Override
                    public void onAdClick(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {
                        AdStat.getInstance().stat(ADMOBCustomInfoView.this.activity, location.value, AdNumName.clicknum.name());
                    }

                    @Override
                    public void onAdClose(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {

                        // A null or already released ad is ignored, so a repeated close neither
                        // releases twice nor hides again.
                        if (adSuyiNativeAdInfo != null && !ADSuyiAdUtil.adInfoIsRelease(adSuyiNativeAdInfo)) {
                            adSuyiNativeAdInfo.release();
                            adView.setVisibility(View.GONE);
                        }
                    }
                });
                //获取一条广告即可展示
                nativeAd.loadAd(adSpace, 1);
            }
        });


    }


    /**
     * Inflates itemLayout without a parent, then sets the title, description, call-to-action text,
     * icon and platform logo from the ad. The media area gets the SDK's media view inside a new
     * FrameLayout when the ad has one, and otherwise a Glide-loaded image. The close icon, the
     * whole item, the container and the action label are then registered with the SDK, which
     * handles clicks and closes on them.
     */
    public View createInfoView(ADSuyiNativeFeedAdInfo infoAd) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(activity).inflate(itemLayout, null);
        LinearLayout container = itemView.findViewById(R.id.rlAdContainer);
        ImageView imgIcon = itemView.findViewById(R.id.ivIcon);
        ImageView imgLogo = itemView.findViewById(R.id.ivAdTarget);
        TextView txtTitle = itemView.findViewById(R.id.tvTitle);
        TextView txtContent = itemView.findViewById(R.id.tvDesc);
        TextView tvAction = itemView.findViewById(R.id.tvAdType);
        ImageView ivClose = itemView.findViewById(R.id.ivClose);
        RelativeLayout viewLayout = itemView.findViewById(R.id.adViewLayout);

        ImageShowUtil.getInstance().show(activity, imgIcon, infoAd.getIconUrl());

        imgLogo.setImageResource(infoAd.getPlatformIcon());

        txtTitle.setText(infoAd.getTitle());
        txtContent.setText(infoAd.getDesc());
        tvAction.setText(infoAd.getCtaText());

        if (infoAd.hasMediaView()) {
            FrameLayout frameLayout = new FrameLayout(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewLayout.addView(frameLayout, params);
            ViewGroup mediaView = infoAd.getMediaView(frameLayout);
            ADSuyiViewUtil.addAdViewToAdContainer(frameLayout, mediaView);
        } else {
            ImageView imageView = new ImageView(activity);
            //使其不可点击
            imageView.setClickable(false);
            imageView.setFocusable(false);
            imageView.setFocusableInTouchMode(true);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewLayout.addView(imageView, params);

            Glide.with(activity).load(infoAd.getImageUrl()).into(imageView);
        }
        infoAd.registerCloseView(ivClose);
        infoAd.registerViewForInteraction(itemView, container, tvAction);

        return itemView;
    }
}
