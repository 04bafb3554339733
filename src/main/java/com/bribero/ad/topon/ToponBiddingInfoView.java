/*
 * Loads native feed ads from the SDK for a bidding round and offers the first ad's eCPM through
 * ADLoadEvent, or 0 on error. On a win, biddingWin binds the ad into the container given to loadAd
 * and sends the win notice; on a loss, biddingFailure sends a loss notice. Events are counted with
 * AdStat under the location passed to loadAd, except the win count, which uses the fixed feed
 * location.
 */
package com.bribero.ad.topon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.ad.recycler.RecyclerAdEventListener;
import com.meishu.sdk.core.ad.recycler.RecyclerMixAdLoader;
import com.meishu.sdk.core.ad.recycler.RecylcerAdInteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.bribero.ad.AdInfoView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 信息流广告
 */
public class ToponBiddingInfoView implements AdInfoView {
    private Activity activity ;
    private RecyclerAdData ad ;

    private ADLoadEvent adLoadEvent ;

    private ViewGroup adView ;
    private AdLocation adLocation ;
    /**
     *
     * @param activity             当前activity
     */
    public ToponBiddingInfoView(Activity activity,ADLoadEvent adLoadEvent) {
        this.activity = activity ;
        this.adLoadEvent = adLoadEvent ;

    }



    /**
     * 加载广告
     * 1、请先调用loadAd()方法拉取广告
     * 2、拉取广告成功后，会回调offer()方法报价
     * 3、报价成功后，竞价成功后，开发者自行根据竞胜情况选择显示或者删除广告
     *
     * @param adLocation 广告位置
     */
    @Override
    public void loadAd(ViewGroup viewGroup, AdLocation adLocation,String pid) {
        // Kept for biddingWin, which binds the ad into this container, and for the stat calls made
        // in later callbacks.
        this.adView = viewGroup ;
        this.adLocation = adLocation ;

        MsAdSlot msAdSlot = new MsAdSlot.Builder()
                .setPid(pid).build();

        AdStat.getInstance().stat(activity,adLocation.value,AdNumName.invokenum.name());

        RecyclerMixAdLoader adLoader = new RecyclerMixAdLoader(activity, msAdSlot, new RecyclerAdEventListener() {
            @Override
            public void onAdReady(List<RecyclerAdData> data) {
                // A null or empty list makes no offer, unlike onAdError, and leaves ad null, so
                // both bidding calls then return early.
                if (data == null || data.size() <= 0) {
                    return;
                }

                // Only the first ad is kept, even when several come back.
                ad = data.get(0) ; //取第一个广告
                if (adLoadEvent != null) {
                    adLoadEvent.offer(ToponBiddingInfoView.this,NumberUtil.getDoubleValue(ad.getData().getEcpm())) ;
                }
            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo) {
                if (adLoadEvent != null) {
                    adLoadEvent.offer(ToponBiddingInfoView.this,0) ;
                }
                // The error is counted after the offer of 0 has been made.
                AdStat.getInstance().stat(activity,adLocation.value,AdNumName.errornum.name());

            }
        });
        //加载广告
        adLoader.loadAd();
    }



    @Override
    public void biddingFailure(double winPrice) {
        if (ad == null) {
            return;
        }

        // The loss notice carries the winning price, loss reason code 1 and competing network id
        // "2".
        HashMap<String, Object> map = new HashMap<>();
        map.put("winPrice", winPrice);
        map.put("lossReason", 1); // 竞败原因
        map.put("adnId", "2"); //竞争ADN id
        ad.sendLossNotification(map);

    }

    @Override
    public void biddingWin(double higestLossPrice) {
        if (ad == null) {
            return;
        }

        List<View> clickViews = new ArrayList<>();
        // The whole container acts as the click area.
        clickViews.add(adView);

        ad.bindAdToView(activity, adView, clickViews, new RecylcerAdInteractionListener() {
            @Override
            public void onAdExposure() {
                AdStat.getInstance().stat(activity,adLocation.value,AdNumName.shownum.name());
            }

            @Override
            public void onAdRenderFailed() {
                AdStat.getInstance().stat(activity,adLocation.value,AdNumName.errornum.name());
            }

            @Override
            public void onAdClicked() {
                AdStat.getInstance().stat(activity,adLocation.value,AdNumName.clicknum.name());
            }

            @Override
            public void onAdClosed() {

            }
        });

        HashMap<String, Object> map = new HashMap<>();
        //竞价广告的cpm金额
        map.put("expectCostPrice", ad.getData().getEcpm());
        //竞败方出价最高的出价
        map.put("highestLossPrice", higestLossPrice);
        // The win notice is sent after binding, with this ad's eCPM as the expected cost and the
        // best losing bid.
        ad.sendWinNotification(map);


        // The win is counted under the fixed feed location rather than adLocation, with the eCPM
        // converted to an int.
        AdStat.getInstance().stat(activity,AdLocation.AD_TOPON_XXL_VIEW.value,AdNumName.winnum.name(),NumberUtil.getIntValue(ad.getData().getEcpm())) ;

    }

    @Override
    public void destory() {

    }


    /**
     * 广告加载后的报价回调
     */
    public interface ADLoadEvent {
        /**
         *
         * @param adInfoView        报价的广告
         * @param price             报价
         */
        void offer(AdInfoView adInfoView, double price);
    }

}
