/*
 * Loads one banner express ad from PtgAdSdk into a container the caller supplies, and takes part
 * in a price auction run by whoever owns the ADLoadEvent. loadAd returns at once. The SDK later
 * calls either onError, which offers price 0, or onNativeExpressAdLoad, which stores the ad,
 * offers its price and renders it straight away, so the banner can appear before the auction is
 * decided. biddingWin and biddingFailure only report the outcome back to the SDK, and they do
 * nothing until a non-null ad has loaded.
 */
package com.bribero.ad.fanwei;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bribero.ad.AdBannerView;
import com.bribero.util.LogUtil;
import com.bribero.util.NumberUtil;
import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.model.AdBidLossReason;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdSlot;
import com.ptg.adsdk.lib.provider.PtgAdNative;

public class FanWeiBiddingBanner implements AdBannerView {
    public Activity activity;
    public AdSlot adSlot;
    public ADLoadEvent adLoadEvent;
    /**
     * Set by the load callback. It stays null after an error or a null load, and the bidding
     * methods then return without reporting anything.
     */
    private PtgNativeExpressAd ptgNativeExpressAd;
    /**
     * The container from loadAd: a successful render replaces its children and a dismiss empties
     * it.
     */
    private ViewGroup adView;

    public FanWeiBiddingBanner(Activity activity, ADLoadEvent adLoadEvent) {
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;
    }

    @Override
    public void loadAd(final ViewGroup adView) {
        this.adView = adView;
        adSlot = new AdSlot.Builder().setPtgSlotId(FanWeiConstants.BANNER_ID)
                .build();

        PtgAdSdk.get().loadBannerExpressAd(activity, adSlot, new PtgAdNative.NativeExpressAdListener() {
            @Override
            public void onError(AdError adError) {
                LogUtil.w("广告无填充 Code: " + adError.getErrorCode() + " Message: " + adError.getMessage());
                if (adLoadEvent != null) {
                    // A price of 0 tells the auction owner that there is no fill, so it still gets
                    // an answer from this bidder.
                    adLoadEvent.offer(FanWeiBiddingBanner.this, 0);
                }
            }

            @Override
            public void onNativeExpressAdLoad(final PtgNativeExpressAd nativeExpressAd) {
                // The field is assigned before the null check, so a null load leaves it null and
                // the caller receives no offer at all.
                ptgNativeExpressAd = nativeExpressAd;
                if (nativeExpressAd == null) {
                    return;
                }
                if (adLoadEvent != null) {
                    adLoadEvent.offer(FanWeiBiddingBanner.this, NumberUtil.getDoubleValue(nativeExpressAd.getAdvertData().getPrice()));
                }
                nativeExpressAd.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    	LogUtil.w("广告展示");
                    }

                    @Override
                    public void onAdClicked() {
                    	LogUtil.w("广告关闭");
                    }

                    @Override
                    public void onAdDismiss() {
                    	LogUtil.w("广告关闭");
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
                        // A view may have only one parent, and addView throws
                        // IllegalStateException for a view that is still attached elsewhere.
                        if (viewParent instanceof ViewGroup) {
                            ((ViewGroup) viewParent).removeAllViews();
                        }
                        // Clearing the container first keeps exactly one banner in it when a
                        // render succeeds more than once.
                        adView.removeAllViews();
                        adView.addView(expressAdView);
                    }
                });
                /**
                 * native模板广告
                 */
                nativeExpressAd.render();
            }
        });
    }

    @Override
    public void biddingFailure(double cost) {
        if (ptgNativeExpressAd == null) {
            return;
        }
        // The loss code and the winning network id are the same fixed strings for every loss; only
        // the winning price, taken from the caller's cost, changes.
        AdBidLossReason adBidLossReason = new AdBidLossReason();
        adBidLossReason.setLossCode("1002");
        adBidLossReason.setWinAdnId("902");
        adBidLossReason.setWinPrice(cost);

        ptgNativeExpressAd.notifyBidLoss(adBidLossReason);
    }

    @Override
    public void biddingWin(double cost) {
        if (ptgNativeExpressAd == null) {
            return;
        }
        // Passes the ad's own price first and the caller's settled cost second.
        ptgNativeExpressAd.notifyBidWin(ptgNativeExpressAd.getAdvertData().getPrice(), cost);
    }

    /**
     * The auction owner receives each bidder with its price, where 0 means no ad was obtained.
     */
    public interface ADLoadEvent {
        void offer(AdBannerView fanWeiBiddingBanner, double price);
    }
}
