/*
 * Loads one native express ad from the ad SDK into a container and takes part in a bidding round.
 * loadAd requests the ad. The load callback offers a price through ADLoadEvent: 0 on error, and
 * 310 or 0 on success depending on the slot id. Only when biddingWin is later called is the ad
 * rendered, and onRenderSuccess then adds the rendered view to adView. AdStat records invoke,
 * error, click, show and win counts under the AD_TT_XXL location. biddingWin needs a finished
 * load, because it uses mTTAd without a null check.
 */
package com.bribero.ad.toutiao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bribero.activity.R;
import com.bribero.ad.AdInfoView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;

import java.util.List;

public class TTBiddingInfoView implements AdInfoView {

    private TTAdNative mTTAdNative;
    private Activity activity;
    /**
     * Set by the load callback; stays null until an ad arrives, so destory checks it first.
     */
    private TTNativeExpressAd mTTAd;
    private long startTime = 0;
    private boolean mHasShowDownloadActive = false;
    /**
     * Target container for the rendered ad; bindAdListener may replace it with its first child.
     */
    private ViewGroup adView;
    private ADLoadEvent adLoadEvent;

    public TTBiddingInfoView(Activity activity, ADLoadEvent adLoadEvent){
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;
    }

    @Override
    public void loadAd(ViewGroup adView, AdLocation adLocation, String adId) {
        this.adView = adView;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        // getWidth is 0 before the view has been laid out, so the minimum width is used instead; a
        // height of 0 is passed to setImageAcceptedSize.
        int width = adView.getWidth();
        if(adView.getWidth()==0){
            width = adView.getMinimumWidth();
        }
        // The attempt is counted before the null check below, so it is recorded even when no ad
        // can be requested.
        AdStat.getInstance().stat(activity, AdLocation.AD_TT_XXL.value, AdNumName.invokenum.name());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setAdCount(1)
                .setImageAcceptedSize(width, 0)
                .build();
        // No offer is made in this case, so the listener hears nothing from this view.
        if (mTTAdNative == null) {
            return;
        }
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdStat.getInstance().stat(activity, AdLocation.AD_TT_XXL.value, AdNumName.errornum.name());
                if(adLoadEvent!=null){
                    // A failed load still answers the round, with price 0.
                    adLoadEvent.offer(TTBiddingInfoView.this, 0d);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result returns without calling offer.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                if(adLoadEvent!=null){
                    // The price depends only on the slot id: adId equal to TT_INFO_VIEW_31 offers
                    // 310, and any other id offers 0.
                    int price = 0;
                    if(adId.equals(TTConstants.TT_INFO_VIEW_31)){
                        price = 310;
                    }
                    adLoadEvent.offer(TTBiddingInfoView.this, price);
                }
                // The ad is only bound here, not rendered; rendering waits for biddingWin.
                bindAdListener(mTTAd);
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        // the native ad layout wraps the real container in its first child
        if(adView.getId()== R.id.native_ad_layout){
            // The field itself is overwritten, so later addView calls go into the child.
            adView = (ViewGroup)adView.getChildAt(0);
        }
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdStat.getInstance().stat(activity, AdLocation.AD_TT_XXL.value, AdNumName.clicknum.name());
            }

            @Override
            public void onAdShow(View view, int type) {
                AdStat.getInstance().stat(activity, AdLocation.AD_TT_XXL.value, AdNumName.shownum.name());
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The view is appended; existing children are not removed first.
                adView.addView(view);
            }
        });
        if(ad.getInteractionType()!=TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            return;
        }
    }
    @Override
    public void destory() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    @Override
    public void biddingWin(double ecpm) {
        // render leads to onRenderSuccess, which adds the view. The win stat always logs 310,
        // whatever the ecpm argument is.
        mTTAd.render();
        AdStat.getInstance().stat(activity, AdLocation.AD_TT_XXL.value, AdNumName.winnum.name(), 310);
    }

    @Override
    public void biddingFailure(double ecpm) {

    }

    /**
     * Callback through which each loader reports itself and its price to the bidding caller.
     */
    public static interface ADLoadEvent{
        void offer(AdInfoView adInfoView, double ecmp);
    }
}
