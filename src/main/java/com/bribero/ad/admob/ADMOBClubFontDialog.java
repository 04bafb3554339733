/*
 * Loads one native ad through ADSuyi into a FrameLayout and displays it, counting invokes,
 * exposures, clicks and errors under AD_ADMOB_BELL_XXL. load sizes the request from the container
 * width, or the screen width before layout, sets a listener and requests a single ad. When the ad
 * arrives, an express ad gets its SDK view added to the container and rendered. A feed ad is built
 * into an inflated app layout by createInfoView. Closing an ad that is not yet released releases
 * it and hides the container, and destroy releases the loader.
 */
package com.bribero.ad.admob;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

import java.util.List;

public class ADMOBClubFontDialog {


    private static final String TAG = "ADMobGen_Log";

    private Activity activity;

    /**
     * Created anew by each load call; destroy releases the latest one.
     */
    private ADSuyiNativeAd adSuyiNativeAd;

    private int startPosition;

    private int loadType;

    public ADMOBClubFontDialog(Activity activity) {
        this.activity = activity;
    }


    public void load(FrameLayout flShowAd) {

        AdStat.getInstance().stat(activity,AdLocation.AD_ADMOB_BELL_XXL.value, AdNumName.invokenum.name());
        // A container reports width 0 before layout, so the screen width in pixels is used
        // instead.
        int adWidth;
        if (flShowAd.getWidth()>0){
            adWidth = flShowAd.getWidth();
        }else {
            adWidth  = activity.getResources().getDisplayMetrics().widthPixels;
        }

        adSuyiNativeAd = new ADSuyiNativeAd(activity);

        // The request height is 0. The media view size is the ad width minus 24dp in pixels; for
        // example, 1080 px at density 3.0 gives 1080 - 72 = 1008.
        ADSuyiExtraParams extraParams = new ADSuyiExtraParams.Builder()
                .adSize(new ADSuyiAdSize(adWidth, 0))
                .nativeAdMediaViewSize(new ADSuyiAdSize((int) (adWidth - 24 * activity.getResources().getDisplayMetrics().density)))
                .build();
        adSuyiNativeAd.setLocalExtraParams(extraParams);

        adSuyiNativeAd.setListener(new ADSuyiNativeAdListener() {
            @Override
            public void onAdReceive(List<ADSuyiNativeAdInfo> list) {
                // Only the first ad is used; a null or empty list leaves the container as it was.
                if (list != null && list.size() > 0) {
                    ADSuyiNativeAdInfo adSuyiNativeAdInfo = list.get(0);
                    if (adSuyiNativeAdInfo instanceof ADSuyiNativeExpressAdInfo) {
                        ADSuyiNativeExpressAdInfo adSuyiNativeExpressAdInfo = (ADSuyiNativeExpressAdInfo) adSuyiNativeAdInfo;
                        // Skips an express ad that the SDK has already released.
                        if (!ADSuyiAdUtil.adInfoIsRelease(adSuyiNativeExpressAdInfo)) {
                            // The SDK's view is placed in the container through ADSuyiViewUtil
                            // before render is called on it.
                            View adView = adSuyiNativeExpressAdInfo.getNativeExpressAdView(flShowAd);
                            ADSuyiViewUtil.addAdViewToAdContainer(flShowAd, adView);
                            adSuyiNativeExpressAdInfo.render(flShowAd);
                        }
                    }
                    // Checked separately from the express case. The container is cleared first, so
                    // only the newly built layout stays in it.
                    if (adSuyiNativeAdInfo instanceof ADSuyiNativeFeedAdInfo) {
                        flShowAd.removeAllViews();
                        View adView= createInfoView((ADSuyiNativeFeedAdInfo) adSuyiNativeAdInfo);
                        flShowAd.addView(adView);
                    }
                }
            }

            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {
                // A load failure is counted as an error and not retried.
                AdStat.getInstance().stat(activity,AdLocation.AD_ADMOB_BELL_XXL.value, AdNumName.errornum.name());
            }

            @Override
            public void onRenderFailed(ADSuyiNativeAdInfo adSuyiNativeAdInfo, ADSuyiError adSuyiError) {
                // A render failure is counted under the same error name as a load failure.
                AdStat.getInstance().stat(activity,AdLocation.AD_ADMOB_BELL_XXL.value, AdNumName.errornum.name());
            }

            @Override
            public void onRenderSuccess(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {

            }

            @Override
            public void onAdExpose(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {
                AdStat.getInstance().stat(activity,AdLocation.AD_ADMOB_BELL_XXL.value, AdNumName.shownum.name(), adSuyiNativeAdInfo.getPlatform());
            }

            @Override
            public void onAdClick(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {
                AdStat.getInstance().stat(activity,AdLocation.AD_ADMOB_BELL_XXL.value, AdNumName.clicknum.name());
            }

            @Override
            public void onAdClose(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {

                // Releases the ad only once, then hides the container so the empty space
                // disappears.
                if (adSuyiNativeAdInfo != null) {
                    if (!ADSuyiAdUtil.adInfoIsRelease(adSuyiNativeAdInfo)) {
                        adSuyiNativeAdInfo.release();
                        flShowAd.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Asks for a count of 1, matching the single ad used above.
        adSuyiNativeAd.loadAd(ADMOBConstants.AD_CLUB_FONT_DIALOG_ID, 1);
    }

    /**
     * Releases the loader from the latest load; does nothing if load was never called.
     */
    public void destroy(){
        if (adSuyiNativeAd!=null){
            adSuyiNativeAd.release();
        }
    }

    /**
     * Builds the view for a feed ad. It inflates one of two layouts, depending on whether the ad
     * has a media view, and fills the icon, platform icon, title, description and call-to-action
     * text. It then puts in either the SDK media view or an image loaded by Glide. Last, it
     * registers the close view and the clickable views with the SDK.
     */
    public View createInfoView(ADSuyiNativeFeedAdInfo adSuyiNativeFeedAdInfo){
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup adLayout;
        // The media layout provides flMediaContainer and the plain layout provides ivImage, and
        // the branch further down looks up whichever one matches.
        if (adSuyiNativeFeedAdInfo.hasMediaView()) {
            adLayout = (ViewGroup) inflater.inflate(R.layout.item_native_ad_native_ad_media, null);
        }else {
            adLayout = (ViewGroup) inflater.inflate(R.layout.item_native_ad_native_ad, null);
        }

        RelativeLayout rlAdContainer = adLayout.findViewById(R.id.rlAdContainer);
        ImageView ivIcon = adLayout.findViewById(R.id.ivIcon);
        ImageView ivAdTarget = adLayout.findViewById(R.id.ivAdTarget);
        TextView tvTitle = adLayout.findViewById(R.id.tvTitle);
        TextView tvDesc = adLayout.findViewById(R.id.tvDesc);
        TextView tvAdType = adLayout.findViewById(R.id.tvAdType);
        ImageView ivClose = adLayout.findViewById(R.id.ivClose);
        // Glide loads the icon in the background, tied to the activity's lifecycle.
        Glide.with(activity).load(adSuyiNativeFeedAdInfo.getIconUrl()).into(ivIcon);
        ivAdTarget.setImageResource(adSuyiNativeFeedAdInfo.getPlatformIcon());
        tvTitle.setText(adSuyiNativeFeedAdInfo.getTitle());
        tvDesc.setText(adSuyiNativeFeedAdInfo.getDesc());
        tvAdType.setText(adSuyiNativeFeedAdInfo.getCtaText());

        if (adSuyiNativeFeedAdInfo.hasMediaView()) {
            FrameLayout flMediaContainer = adLayout.findViewById(R.id.flMediaContainer);
            View adMeidiaView = adSuyiNativeFeedAdInfo.getMediaView(flMediaContainer);
            ADSuyiViewUtil.addAdViewToAdContainer(flMediaContainer, adMeidiaView);
        } else {
            ImageView ivImage = adLayout.findViewById(R.id.ivImage);
            Glide.with(activity).load(adSuyiNativeFeedAdInfo.getImageUrl()).into(ivImage);
        }

        // Registration comes after all views are filled; the whole layout, the container and the
        // CTA text are handed over for interaction.
        adSuyiNativeFeedAdInfo.registerCloseView(ivClose);
        adSuyiNativeFeedAdInfo.registerViewForInteraction(adLayout, rlAdContainer, tvAdType);


        return adLayout;
    }

}
