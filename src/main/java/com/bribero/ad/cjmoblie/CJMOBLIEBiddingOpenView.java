/*
 * Runs a cj.mobile splash ad as a bidder. loadAd requests a splash sized to the container and bids
 * the eCPM, or 0 on error. biddingWin shows the splash in that container and logs the win. The
 * class also decides when to leave the splash through IndexJumpUtil.indexJump. Normally this
 * happens when the ad closes. If the user clicked and the host was then paused, it happens when
 * the host resumes instead. For this, the host must forward its pause and resume calls.
 */
package com.bribero.ad.cjmoblie;

import android.app.Activity;
import android.view.ViewGroup;

import cj.mobile.CJSplash;
import cj.mobile.listener.CJSplashListener;

import com.bribero.ad.AdOpenView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.IndexJumpUtil;

/**
 * 开屏广告
 */
public class CJMOBLIEBiddingOpenView implements AdOpenView {

    public interface ADLoadEvent {
        void offer(AdOpenView view,double price);
    }

    private CJSplash splash;
    private Activity activity;
    /**
     * Set by pause after a click; it makes onClose skip the jump so that resume performs it.
     */
    private boolean isOpenOther;
    /**
     * Set by onClick and never cleared, so every later pause and resume treats the ad as clicked.
     */
    private boolean isclick;
    private ViewGroup adView;
    private ADLoadEvent adLoadEvent;

    public CJMOBLIEBiddingOpenView(Activity activity, ADLoadEvent adLoadEvent) {
        splash = new CJSplash();
        this.activity = activity;
        this.adLoadEvent=adLoadEvent;
    }


    @Override
    public void loadAd(ViewGroup adview) {
        this.adView=adview;

        AdStat.getInstance().stat(this.activity, AdLocation.AD_CJMOBLIE_OPEN_VIEW.value, AdNumName.invokenum.name());
        // Width and height are read synchronously here, so the container must already be measured;
        // CJMOBLIEOpenView reads them inside adview.post instead.
        splash.loadAd(this.activity, CJMOBLIEConstants.OPEN_VIEW, adview.getWidth(),
                adview.getHeight(), new CJSplashListener() {

                    @Override
                    public void onError(String s, String s1) {
                        if (adLoadEvent != null) {
                            adLoadEvent.offer(CJMOBLIEBiddingOpenView.this, 0);
                        }
                        AdStat.getInstance().stat(activity, AdLocation.AD_CJMOBLIE_OPEN_VIEW.value, AdNumName.errornum.name());
                    }


                    @Override
                    public void onLoad() {
                        if (adLoadEvent != null) {
                            adLoadEvent.offer(CJMOBLIEBiddingOpenView.this, splash.getEcpm());
                        }
                    }

                    @Override
                    public void onShow() {
                        AdStat.getInstance().stat(activity, AdLocation.AD_CJMOBLIE_OPEN_VIEW.value, AdNumName.shownum.name());
                    }

                    @Override
                    public void onClick() {
                        isclick = true;
                        AdStat.getInstance().stat(activity, AdLocation.AD_CJMOBLIE_OPEN_VIEW.value, AdNumName.clicknum.name());
                    }

                    @Override
                    public void onClose() {

                        // Example: click, then pause (isOpenOther = true), then close, so no jump
                        // here; resume then jumps. Without a click, the close itself jumps.
                        if (!isOpenOther) {
                            IndexJumpUtil.indexJump(activity);
                        }

                    }
                });
    }

    @Override
    public void pause() {
        if (isclick) {
            isOpenOther = true;
        }
    }

    @Override
    public void resume() {
        // After a click, the jump happens when the user returns to this activity.
        if (isclick) {
            IndexJumpUtil.indexJump(activity);
        }
    }

    @Override
    public void destory() {
        if (splash != null) {
            splash.destroy();
        }
    }

    @Override
    public void biddingWin(double price) {
        // Displays the splash in the container saved by loadAd and records the win with the loaded
        // eCPM.
        splash.showAd(activity, adView);

        AdStat.getInstance().stat(activity, AdLocation.AD_CJMOBLIE_OPEN_VIEW.value, AdNumName.winnum.name(), splash.getEcpm());
    }

    @Override
    public void biddingFailure(double price) {

    }


}
