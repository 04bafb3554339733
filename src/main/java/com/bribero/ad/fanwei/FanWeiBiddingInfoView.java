/*
 * Loads a native express feed ad from PtgAdSdk for a container, offers its price to the
 * ADLoadEvent owner, and renders it only when biddingWin is called. After rendering succeeds,
 * onRenderSuccess puts the SDK's view into the container and records a show, so a show is counted
 * only for an ad that won the auction. AdStat also records invoke, error, click and win events
 * under AD_FW_INFO_VIEW. The nativeExpressAd field, which the load callback fills, links loading
 * to the later bidding and destory calls.
 */
package com.bribero.ad.fanwei;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bribero.ad.AdInfoView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.NumberUtil;
import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.model.AdBidLossReason;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdSlot;
import com.ptg.adsdk.lib.provider.PtgAdNative;

public class FanWeiBiddingInfoView implements AdInfoView {
    private Activity activity;

    private PtgNativeExpressAd nativeExpressAd;
    private ADLoadEvent adLoadEvent;
    private ViewGroup adView;


    public FanWeiBiddingInfoView(Activity activity, ADLoadEvent adLoadEvent) {
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;
    }

    @Override
    public void loadAd(ViewGroup adContainer, AdLocation location, String queryParam) {
        // Stored so that the render and dismiss callbacks, which run later, know which container
        // to fill or clear.
        adView = adContainer;
        final AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(FanWeiConstants.INFO_VIEW_ID)//广告位ID
                .setSelfRender(false)
                .build();
        AdStat.getInstance().stat(activity,AdLocation.AD_FW_INFO_VIEW.value,AdNumName.invokenum.name());

        PtgAdSdk.get().loadNativeExpressAd(activity, adSlot, new PtgAdNative.NativeExpressAdListener() {
            @Override
            public void onError(AdError adError) {
                // An error counts one errornum and offers price 0, so the auction still gets a
                // reply from this bidder.
                AdStat.getInstance().stat(activity,AdLocation.AD_FW_INFO_VIEW.value,AdNumName.errornum.name());
                if (adLoadEvent != null) {
                    adLoadEvent.offer(FanWeiBiddingInfoView.this, 0);
                }
            }

            @Override
            public void onNativeExpressAdLoad(PtgNativeExpressAd ptgNativeExpressAd) {
                nativeExpressAd = ptgNativeExpressAd;
                // A null ad stops here with no offer, and it leaves the field null for destory and
                // biddingFailure.
                if (null == nativeExpressAd) {
                    return;
                }
                if (adLoadEvent != null) {
                    adLoadEvent.offer(FanWeiBiddingInfoView.this, nativeExpressAd.getAdvertData().getPrice());
                }
                nativeExpressAd.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener() {

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClicked() {
                        //信息流广告id=900002602,点击
                    	 AdStat.getInstance().stat(activity,AdLocation.AD_FW_INFO_VIEW.value,AdNumName.clicknum.name());
                    }

                    @Override
                    public void onAdDismiss() {
                        // Dismissing the ad empties the whole container, including any other
                        // children it had.
                        adView.removeAllViews();
                    }

                    @Override
                    public void onRenderFail(AdError error) {
                    }

                    @Override
                    public void onRenderSuccess(View view) {
                        View expressAdView = nativeExpressAd.getExpressAdView();
                        //获取父类对象，如果有父类对象则删除所有的子view
                        ViewParent viewParent = expressAdView.getParent();
                        // The view must be detached from any previous parent before addView, or
                        // Android throws IllegalStateException.
                        if (viewParent instanceof ViewGroup) {
                            ((ViewGroup) viewParent).removeAllViews();
                        }
                        // The container is cleared so that exactly one feed ad is shown; the
                        // shownum stat below is recorded at this point because onAdShow is left
                        // empty.
                        adView.removeAllViews();
                        adView.addView(expressAdView);
                      //信息流广告id=900002602,展示
                        AdStat.getInstance().stat(activity,AdLocation.AD_FW_INFO_VIEW.value,AdNumName.shownum.name());
                    }
                });
            }
        });
    }

    @Override
    public void biddingFailure(double cost) {
        if (nativeExpressAd == null) {
            return;
        }
        AdBidLossReason adBidLossReason = new AdBidLossReason();
        adBidLossReason.setLossCode("1002");
        adBidLossReason.setWinAdnId("902");
        adBidLossReason.setWinPrice(cost);

        nativeExpressAd.notifyBidLoss(adBidLossReason);
    }

    @Override
    public void biddingWin(double cost) {
        // render is started only after the bid is won, and its success callback attaches the view.
        // The win report and the stat follow straight away, without waiting for rendering to
        // finish.
        nativeExpressAd.render();
        nativeExpressAd.notifyBidWin(nativeExpressAd.getAdvertData().getPrice(), cost);
        // The win is recorded with the price converted to an int through Long.valueOf and
        // NumberUtil.getIntValue.
        AdStat.getInstance().stat(activity,AdLocation.AD_FW_INFO_VIEW.value,AdNumName.winnum.name() , NumberUtil.getIntValue(Long.valueOf(nativeExpressAd.getAdvertData().getPrice())));
    }

    @Override
    public void destory() {
        // Releases the SDK ad if one was loaded; it is safe to call even when loading failed.
        if (nativeExpressAd != null) {
            nativeExpressAd.destroy();
        }
    }

    /**
     * The auction owner receives this feed bidder and its price, where 0 means no ad.
     */
    public interface ADLoadEvent {
        void offer(AdInfoView view, double price);
    }

}
