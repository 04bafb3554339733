/*
 * Wraps an SDK interstitial ad for the app's price auction. loadAd requests one ad and, once it is
 * ready, offers its eCPM through ADLoadEvent, or 0 on error. The caller then calls biddingWin to
 * show the ad and send the win notice, or biddingFailure to send a loss notice. Invocation,
 * exposure, click, error and win events are counted through AdStat under the open-dialog location.
 */
package com.bribero.ad.topon;

import android.app.Activity;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.interstitial.InterstitialAd;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdEventListener;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.bribero.ad.AdDialogView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.Content;
import com.bribero.util.NumberUtil;

import java.util.HashMap;

/**
 * 1、请先调用loadAd()方法拉取广告
 * 2、拉取广告成功后，会回调offer()方法报价
 * 3、报价成功后，竞价成功后，开发者自行根据竞胜情况选择显示或者删除广告
 *
 */
public class ToponBiddingDialogView implements AdDialogView {
    public Activity activity ;
    public ADLoadEvent adLoadEvent ;

    private InterstitialAdLoader interstitialAdLoader;
    private InterstitialAd mInterstitialAd;
    public MsAdSlot msAdSlot;


    private ViewGroup dialogView ;

    /**
     * 插屏广告
     * @param activity             当前activity
     * @param adLoadEvent   加载后的报价回调
     */
    public ToponBiddingDialogView(Activity activity,                                ADLoadEvent adLoadEvent ) {
        this.activity = activity ;
        this.adLoadEvent = adLoadEvent ;

        // Dialog size is derived from the window size: a 1080 x 2340 window gives 918 x 1755.
        width = (int)(Content.WINDOW_WIDTH * 0.85) ;
        height = (int)(Content.WINDOW_HEIGHT * 0.75) ;

    }

    /**
     * 加载广告
     */
    @Override
    public void loadAd(ViewGroup decorView, AdLocation adLocation,String pid) {
        this.dialogView = decorView ;

        // Asks for one ad, sized to the container's current size, with the close button shown; the
        // slot takes a fixed id string rather than the pid argument.
        msAdSlot = new MsAdSlot.Builder()
                .setPid("YOUR_MEISHU_PID") //代码位id
                .setFetchCount(1) //拉取广告个数
                .setWidth(decorView.getWidth())  //期望广告view的宽
                .setHeight(decorView.getHeight()) //期望广告view的高
                .setIsHideSkipBtn(false)  //是否隐藏插屏关闭按钮
                .build();

        // The invocation is counted before the load starts, so it is recorded even when the load
        // fails.
        AdStat.getInstance().stat(activity, AdLocation.AD_TOPON_OPEN_DIALOG.value, AdNumName.invokenum.name());

        interstitialAdLoader = new InterstitialAdLoader(activity, msAdSlot, new InterstitialAdEventListener() {
            @Override
            public void onAdReady(InterstitialAd interstitialAd) {
                // Kept so that biddingWin and biddingFailure can act on it; both return early
                // while it is null, which is the case before a ready callback or after an error.
                mInterstitialAd = interstitialAd ;
                if (adLoadEvent != null) {
                    // The SDK's eCPM is converted to a double for the offer.
                    adLoadEvent.offer(ToponBiddingDialogView.this,NumberUtil.getDoubleValue(interstitialAd.getData().getEcpm())) ;
                }

                interstitialAd.setInteractionListener(new InteractionListener() {
                    @Override
                    public void onAdExposure() {
                        //日志上传
                        AdStat.getInstance().stat(activity, AdLocation.AD_TOPON_OPEN_DIALOG.value,AdNumName.shownum.name()) ;
                    }

                    @Override
                    public void onAdClicked() {
                        //日志上传
                        AdStat.getInstance().stat(activity, AdLocation.AD_TOPON_OPEN_DIALOG.value,AdNumName.clicknum.name());
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo) {
                //日志上传
                AdStat.getInstance().stat(activity,AdLocation.AD_TOPON_OPEN_DIALOG.value,AdNumName.errornum.name());
                if (adLoadEvent != null) {
                    // An error still makes an offer, with price 0, after the error count.
                    adLoadEvent.offer(ToponBiddingDialogView.this,0) ;
                }
            }
        });
        //加载广告
        interstitialAdLoader.loadAd();

    }

    @Override
    public void biddingFailure(double winPrice) {
        if (mInterstitialAd == null) {
            return;
        }

        // The loss notice carries the winning price, loss reason code 1 and competing network id
        // "2".
        HashMap<String, Object> map = new HashMap<>() ;
        map.put("winPrice", winPrice);
        map.put("lossReason", 1);//竞败原因
        map.put("adnId", "2");//竞争ADN id
        mInterstitialAd.sendLossNotification(map) ;

    }

    private int width ;
    private int height ;
    @Override
    public void biddingWin(double higestLossPrice) {
        if (mInterstitialAd == null) {
            return;
        }
        // The ad is shown before the win notice, which reports this ad's own eCPM as the expected
        // cost, together with the best losing bid.
        mInterstitialAd.showAd() ;

        HashMap<String, Object> map = new HashMap<>();
        map.put("expectCostPrice", mInterstitialAd.getData().getEcpm());
        map.put("highestLossPrice", higestLossPrice); //竞败方出价最高的出价
        mInterstitialAd.sendWinNotification(map);




        // The win is counted with the eCPM converted to an int.
        AdStat.getInstance().stat(activity,AdLocation.AD_TOPON_OPEN_DIALOG.value,AdNumName.winnum.name(),NumberUtil.getIntValue(mInterstitialAd.getData().getEcpm())) ;

    }

    @Override
    public void destory() {
        // Only the loader is released; the ad object is left as it is.
        if (interstitialAdLoader != null) {
            interstitialAdLoader.destroy();
        }
    }

    /**
     * 广告加载后的报价回调
     */
    public interface ADLoadEvent {
        /**
         *
         * @param adDialogView 报价的广告
         * @param price 报价
         */
        void offer(AdDialogView adDialogView,double price);
    }
}
