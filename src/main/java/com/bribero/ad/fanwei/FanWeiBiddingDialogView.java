/*
 * Requests an interstitial express ad from PtgAdSdk and offers its price to the ADLoadEvent owner,
 * without showing anything until the auction is decided. AdStat counts invoke, show, click, render
 * error and win events under AD_FW_DIALOG_VIEW. onInteractionAdLoad keeps the ad in
 * mInterstitialAd, and biddingWin shows it over the activity and reports the win. biddingFailure
 * reports a loss instead. Both methods return early while no ad is stored.
 */
package com.bribero.ad.fanwei;

import android.app.Activity;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdLoader;
import com.bribero.ad.AdDialogView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.Content;
import com.bribero.util.NumberUtil;
import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.interf.PtgInteractionAd;
import com.ptg.adsdk.lib.model.AdBidLossReason;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdSlot;
import com.ptg.adsdk.lib.provider.PtgAdNative;

public class FanWeiBiddingDialogView implements AdDialogView {
    public Activity activity;
    public ADLoadEvent adLoadEvent;
    public MsAdSlot msAdSlot;
    private PtgInteractionAd mInterstitialAd;
    private InterstitialAdLoader interstitialAdLoader;


    private int width;
    private int height;

    public FanWeiBiddingDialogView(Activity activity,  ADLoadEvent adLoadEvent) {
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;
        // The cast truncates the result, so a 1080-pixel WINDOW_WIDTH gives 918, and a 2340-pixel
        // WINDOW_HEIGHT at 0.75 gives 1755.
        this.width = (int) (Content.WINDOW_WIDTH * 0.85);
        this.height = (int) (Content.WINDOW_HEIGHT * 0.75);
    }

    @Override
    public void loadAd(final ViewGroup adContainer, final AdLocation location, final String queryParam) {


        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(FanWeiConstants.DIALOG_VIEW_ID)//广告位ID
                .build();
        // The invoke count is recorded before the request is sent, so it includes requests that
        // later fail or time out.
        AdStat.getInstance().stat(activity,AdLocation.AD_FW_DIALOG_VIEW.value,AdNumName.invokenum.name());

        PtgAdSdk.get().loadInteractionExpressAd(activity, adSlot, new PtgAdNative.InteractionExpressAdListener() {
            @Override
            public void onInteractionAdLoad(PtgInteractionAd ptgInteractionAd) {
                mInterstitialAd = ptgInteractionAd;
                if (adLoadEvent != null) {
                    // The price offered here is later compared by the caller, and the same ad
                    // object is what biddingWin or biddingFailure act on.
                    adLoadEvent.offer(FanWeiBiddingDialogView.this, mInterstitialAd.getAdvertData().getPrice());
                }
                mInterstitialAd.setAdInteractionListener(new PtgInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        //插屏广告id=900002601, 曝光
        				AdStat.getInstance().stat(activity,AdLocation.AD_FW_DIALOG_VIEW.value,AdNumName.shownum.name());
                    }

                    @Override
                    public void onAdClicked() {
                        //插屏广告id=900002601, 点击
        				AdStat.getInstance().stat(activity,AdLocation.AD_FW_DIALOG_VIEW.value,AdNumName.clicknum.name());
                    }

                    @Override
                    public void onAdDismiss() {
                        //插屏广告id=900002601, 关闭
                    }

                    @Override
                    public void onRenderError(AdError adError) {
        				AdStat.getInstance().stat(activity,AdLocation.AD_FW_DIALOG_VIEW.value,AdNumName.errornum.name());
                    }
                });
            }

            @Override
            public void onError(AdError adError) {
                if (adLoadEvent != null) {
                    // A price of 0 on error keeps the auction from waiting on this bidder; no
                    // error stat is recorded on this path.
                    adLoadEvent.offer(FanWeiBiddingDialogView.this, 0);
                }
            }
        });
    }

    @Override
    public void biddingFailure(double cost) {
        if (mInterstitialAd == null) {
            return;
        }
        // This uses the same fixed loss code and winner id as the other bidders, with the winning
        // price set to the caller's cost.
        AdBidLossReason adBidLossReason = new AdBidLossReason();
        adBidLossReason.setLossCode("1002");
        adBidLossReason.setWinAdnId("902");
        adBidLossReason.setWinPrice(cost);

        mInterstitialAd.notifyBidLoss(adBidLossReason);
    }

    @Override
    public void biddingWin(double cost) {
        if (mInterstitialAd == null) {
            return;
        }
        // The ad is shown only here, after winning, and before the win is reported to the SDK.
        mInterstitialAd.showInteractionAd(activity);
        mInterstitialAd.notifyBidWin(mInterstitialAd.getAdvertData().getPrice(), cost);
        // The price is turned into a Long and then an int through NumberUtil before it is recorded
        // with the win count.
        AdStat.getInstance().stat(activity,AdLocation.AD_FW_DIALOG_VIEW.value,AdNumName.winnum.name(), NumberUtil.getIntValue(Long.valueOf(mInterstitialAd.getAdvertData().getPrice())));


    }

    @Override
    public void destory() {
        // Releases the loader only when one has been set.
        if (interstitialAdLoader != null) {
            interstitialAdLoader.destroy();
        }
    }

    /**
     * The auction owner receives this dialog bidder and its price, where 0 means no ad.
     */
    public interface ADLoadEvent {
        void offer(AdDialogView AdDialogView, double price);
    }


}
