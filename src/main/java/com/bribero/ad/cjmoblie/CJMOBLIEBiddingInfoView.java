/*
 * Runs a cj.mobile native express feed ad as a bidder. Each loadAd call creates a new
 * CJNativeExpress and requests an ad as wide as the container. On success it keeps the rendered
 * view and bids the eCPM; on error it bids 0. biddingWin then adds the kept view to the container
 * passed to loadAd and logs a win with the eCPM. Invocation, error, show and click stats use the
 * adLocation given to loadAd, while the win is logged under AD_CJMOBLIE_INFO.
 */
package com.bribero.ad.cjmoblie;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cj.mobile.CJNativeExpress;
import cj.mobile.listener.CJNativeExpressListener;

import com.bribero.ad.AdInfoView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;

/**
 * 信息流广告
 */
public class CJMOBLIEBiddingInfoView implements AdInfoView {

    public interface ADLoadEvent {
        public void offer(AdInfoView adInfoView, double price);
    }


    private Activity activity;
    private CJNativeExpress nativeExpress;
    private ADLoadEvent adLoadEvent;
    /**
     * Holds the ad view from loadSuccess until biddingWin attaches it; it stays null until a load
     * succeeds.
     */
    private View cjmobAdView;
    /**
     * Remembers loadAd's container so that biddingWin can add the ad to it later.
     */
    private ViewGroup adView;

    public CJMOBLIEBiddingInfoView(Activity activity, ADLoadEvent adLoadEvent) {
        this.activity=activity;
        this.adLoadEvent=adLoadEvent;

    }


    @Override
    public void loadAd(ViewGroup adview, AdLocation adLocation, String code) {

        this.adView=adview;
        // A fresh instance is made per load, so getEcpm in biddingWin reads the price of the most
        // recent load.
        nativeExpress = new CJNativeExpress();
        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.invokenum.name());

        // The width comes from adview.getWidth() at call time, which is 0 if the container has not
        // been laid out yet.
        nativeExpress.loadAd(activity, adview.getWidth(), 0, code
                , new CJNativeExpressListener() {


                    @Override
                    public void onError(String s, String s1) {
                        if (adLoadEvent != null) {
                            adLoadEvent.offer(CJMOBLIEBiddingInfoView.this, 0);
                        }
                        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.errornum.name());

                    }

                    @Override
                    public void onShow(View view) {

                        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.shownum.name());


                    }

                    @Override
                    public void onClick(View view) {

                        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.clicknum.name());
                    }

                    @Override
                    public void onClose(View view) {
                    }

                    @Override
                    public void loadSuccess(View view) {
                        //保存广告布局，竞价成功后再添加到容器中

                        cjmobAdView=view;
                        if (adLoadEvent != null) {
                            adLoadEvent.offer(CJMOBLIEBiddingInfoView.this, nativeExpress.getEcpm());
                        }

                    }
                });

    }

    @Override
    public void biddingWin(double price) {
        // Precondition: loadSuccess must already have stored cjmobAdView when the auction declares
        // this view the winner.
        adView.addView(cjmobAdView);
        AdStat.getInstance().stat(activity, AdLocation.AD_CJMOBLIE_INFO.value, AdNumName.winnum.name(), nativeExpress.getEcpm());

    }

    @Override
    public void biddingFailure(double price) {

    }

    @Override
    public void destory() {

    }
}
