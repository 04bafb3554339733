/*
 * Loads one native ad from the ADSuyi SDK into a container the caller supplies, and counts invoke,
 * show, click and error events through AdStat. Every loadAd overload fills in defaults for
 * location, position ID and width, and then hands off to the five-argument version. The overload
 * with no width posts to the container so that its laid-out width is used. A received express ad
 * is rendered by the SDK. A received feed ad has its fields bound into an inflated layout by
 * createInfoView. The ADLoadEvent set by one overload stays on the instance, so later loads also
 * report to it.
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
import com.bribero.ad.AdManager;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.StringUtil;

import java.util.List;
import java.util.Random;

public class ADMOBInfoView {
    private Activity activity;
    /**
     * Only the overload that takes an ADLoadEvent sets this field. It is never cleared, so later
     * loads on this instance still notify it.
     */
    private ADLoadEvent adloadEvent;
    private List<ViewGroup> list;
    private int count = 0;
    private int index = 0;
    private Random random;

    public ADMOBInfoView(Activity activity) {
        this.activity = activity;
        random = new Random();
    }

    public void loadAd(ViewGroup adView) {
        loadAd(adView, AdLocation.AD_ADMOB_XXL, "YOUR_NATIVE_POS_ID");
    }

    public void loadAd(ViewGroup adView, int width) {
        loadAd(adView, AdLocation.AD_ADMOB_XXL, "YOUR_NATIVE_POS_ID", width);
    }

    public void loadAd(ViewGroup adView, AdLocation adLocation) {
        loadAd(adView, adLocation, "YOUR_NATIVE_POS_ID");
    }

    public void loadAd(ViewGroup adView, AdLocation adLocation, ADLoadEvent adloadEvent) {
        this.adloadEvent = adloadEvent;
        loadAd(adView, adLocation, "YOUR_NATIVE_POS_ID");
    }

    public void loadAd(ViewGroup adView, AdLocation adLocation, int width) {
        loadAd(adView, adLocation, "YOUR_NATIVE_POS_ID", width);
    }

    /**
     * Posting defers the work to a later pass of the UI message queue. There getWidth() is
     * normally read after layout, when it is no longer 0.
     */
    public void loadAd(final ViewGroup adView, final AdLocation adLocation, final String adPostID) {
        adView.post(new Runnable() {
            @Override
            public void run() {
                loadAd(adView, adLocation, adPostID, null, adView.getWidth());
            }
        });
    }

    public void loadAd(ViewGroup adView, AdLocation adLocation, String adPostID, int width) {
        loadAd(adView, adLocation, adPostID, null, width);
    }

    /**
     * Creates a new ADSuyiNativeAd on each call, sized to the given width with height 0. A null
     * container returns before anything is counted, and the invoke count is recorded before the
     * request goes out.
     */
    public void loadAd(final ViewGroup adView, final AdLocation adLocation, final String adPostID, String supportPlatform, final int width) {

        if (adView == null)
            return;
        final ADSuyiNativeAd nativeAd = new ADSuyiNativeAd(activity);
        nativeAd.setLocalExtraParams(new ADSuyiExtraParams.Builder()
                .adSize(new ADSuyiAdSize(width, 0))// 高度设为0由聚合平台自适应
                .build());
        // A platform restriction is set only when the string is non-empty; otherwise the SDK is
        // given no restriction.
        if (StringUtil.isNotEmpty(supportPlatform))
            nativeAd.setOnlySupportPlatform(supportPlatform);
        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.invokenum.name());
        nativeAd.setListener(new ADSuyiNativeAdListener() {
            @Override
            public void onRenderSuccess(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {

            }

            @Override
            public void onRenderFailed(ADSuyiNativeAdInfo adSuyiNativeAdInfo, ADSuyiError adSuyiError) {
                // Render failure and load failure are handled the same way: count an error, hide
                // the container so it takes no space, and report false.
                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.errornum.name());
                adView.setVisibility(View.GONE);
                if (adloadEvent != null) adloadEvent.load(false);
            }

            @Override
            public void onAdReceive(List<ADSuyiNativeAdInfo> nativeAdInfoList) {
                // An empty or null list returns without hiding the container or notifying the
                // listener.
                if (nativeAdInfoList == null || nativeAdInfoList.size() <= 0) {
                    return;
                }

                // Only the first ad is used, and any further ads in the list are ignored.
                ADSuyiNativeAdInfo nativeAdInfo = nativeAdInfoList.get(0);

                if (nativeAdInfo instanceof ADSuyiNativeExpressAdInfo) {
                    ADSuyiNativeExpressAdInfo expressAdInfo = (ADSuyiNativeExpressAdInfo) nativeAdInfo;
                    // An express ad that is already released is neither attached nor rendered. Its
                    // view is added to the container before render is called with that same
                    // container.
                    if (!ADSuyiAdUtil.adInfoIsRelease(expressAdInfo)) {
                        View nativeAdView = expressAdInfo.getNativeExpressAdView(adView);
                        ADSuyiViewUtil.addAdViewToAdContainer(adView, nativeAdView);
                        expressAdInfo.render(adView);

                        // For the "ksad" platform, a close icon in the container's parent is made
                        // visible. Tapping it removes every child of that parent, including the
                        // container itself.
                        if ("ksad".equals(nativeAdInfo.getPlatform())) {
                            ViewGroup parent = (ViewGroup) adView.getParent();
                            if (parent != null) {
                                ImageView imageView = parent.findViewById(R.id.item_naitve_ad_close);
                                if (imageView != null) {
                                    imageView.setVisibility(View.VISIBLE);// 显示自己新加的关闭按钮
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            parent.removeAllViews();
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
                // Feed ads are built by createInfoView and appended after any children the
                // container already holds.
                if (nativeAdInfo instanceof ADSuyiNativeFeedAdInfo) {
                    View infoView = createInfoView((ADSuyiNativeFeedAdInfo) nativeAdInfo);
                    adView.addView(infoView);
                }
            }

            @Override
            public void onAdExpose(ADSuyiNativeAdInfo nativeAdInfo) {
                // A show is counted on exposure rather than on receipt, together with the platform
                // name, and only then does the listener get true.
                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.shownum.name(), nativeAdInfo.getPlatform());
                if (adloadEvent != null) adloadEvent.load(true);
            }

            @Override
            public void onAdClick(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {
                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.clicknum.name());
            }

            @Override
            public void onAdClose(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {
                // A missing or already released ad returns early, so a repeated close does
                // nothing.
                if (adSuyiNativeAdInfo == null || ADSuyiAdUtil.adInfoIsRelease(adSuyiNativeAdInfo)) {
                    return;
                }
                // Releases the ad, hides the container, and then empties the container's parent,
                // which clears the surrounding item as well.
                adSuyiNativeAdInfo.release();
                adView.setVisibility(View.GONE);
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null)
                    parent.removeAllViews();
            }

            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {
                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.errornum.name());
                adView.setVisibility(View.GONE);
                if (adloadEvent != null) adloadEvent.load(false);
            }
        });
        nativeAd.loadAd(AdManager.getNativeModel(adLocation, adPostID), 1);
    }

    /**
     * Inflates item_native_ad_club without a parent and fills in the icon, platform logo, title,
     * description and call-to-action text. It then puts either the SDK media view or a
     * Glide-loaded image into adViewLayout.
     */
    public View createInfoView(ADSuyiNativeFeedAdInfo nativeFeedAdInfo) {
        ViewGroup mRootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_native_ad_club, null);
        LinearLayout rlAdClick = (LinearLayout) mRootView.findViewById(R.id.rlAdContainer);
        ImageView ivIcon = (ImageView) mRootView.findViewById(R.id.ivIcon);
        ImageView ivAdTarget = (ImageView) mRootView.findViewById(R.id.ivAdTarget);
        TextView tvTitle = (TextView) mRootView.findViewById(R.id.tvTitle);
        TextView tvDesc = (TextView) mRootView.findViewById(R.id.tvDesc);
        TextView tvAdType = (TextView) mRootView.findViewById(R.id.tvAdType);
        ImageView ivClose = (ImageView) mRootView.findViewById(R.id.ivClose);
        RelativeLayout adViewLayout = (RelativeLayout) mRootView.findViewById(R.id.adViewLayout);

        //设置icon
        ImageShowUtil.getInstance().show(activity, ivIcon, nativeFeedAdInfo.getIconUrl());

        //设置平台logo显示
        ivAdTarget.setImageResource(nativeFeedAdInfo.getPlatformIcon());

        //设置title、desc
        tvTitle.setText(nativeFeedAdInfo.getTitle());
        tvDesc.setText(nativeFeedAdInfo.getDesc());

        //设置广告交互按钮
        tvAdType.setText(nativeFeedAdInfo.getCtaText());


        // For video, a new FrameLayout that fills the width of adViewLayout receives the SDK's
        // media view.
        if (nativeFeedAdInfo.hasMediaView()) {//展示视频
            FrameLayout mediaView = new FrameLayout(activity);
            adViewLayout.addView(mediaView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ADSuyiViewUtil.addAdViewToAdContainer(mediaView, nativeFeedAdInfo.getMediaView(mediaView));
        } else {//展示图片
            final ImageView imageView = new ImageView(activity);
            // The image is made non-clickable so that it does not consume taps meant for the
            // registered ad area.
            imageView.setClickable(false);
            imageView.setFocusable(false);
            imageView.setFocusableInTouchMode(true);
            adViewLayout.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Glide.with(activity).load(nativeFeedAdInfo.getImageUrl()).into(imageView);
        }

        //注册关闭按钮
        nativeFeedAdInfo.registerCloseView(ivClose);

        //注册广告View
        nativeFeedAdInfo.registerViewForInteraction(mRootView, rlAdClick, tvAdType);
        return mRootView;
    }

    /**
     * Receives true when an ad is exposed and false when loading or rendering fails. Nothing is
     * sent for an empty result or for a close.
     */
    public interface ADLoadEvent {
        void load(boolean show);
    }
}
