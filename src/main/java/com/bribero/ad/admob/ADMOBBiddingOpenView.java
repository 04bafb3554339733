/*
 * Loads a splash ad through the ADSuyi SDK without showing it, so that it can take part in a bid
 * among open-screen ad sources. When the ad arrives, its eCPM times 100 is offered to the caller's
 * ADLoadEvent, and a failed load offers 0. The caller must run loadAd first and then biddingWin,
 * which shows the already loaded splash in the same container and records a win. Closing the ad
 * moves on to the main screen through jumpMain. Invokes, exposures, clicks, errors and wins are
 * each counted through AdStat under the AD_ADMOB_KP location.
 */
package com.bribero.ad.admob;

import android.app.Activity;
import android.view.ViewGroup;

import cn.admobiletop.adsuyi.ad.ADSuyiSplashAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiAdSize;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiSplashAdListener;

import com.bribero.ad.AdOpenView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.IndexJumpUtil;

public class ADMOBBiddingOpenView implements AdOpenView {

    /**
     * Container given to loadAd, kept so that biddingWin can show the splash in it later.
     */
    private ViewGroup adView;

    /**
     * Null until loadAd runs and again after destory; biddingWin returns early while it is null.
     */
    public ADSuyiSplashAd adSuyiSplashAd;

    private Activity activity;

    /**
     * Cleared by jumpMain before it navigates.
     */
    public boolean needJumpMain = false;

    public boolean readyJump = false;

    private static final String TAG = "ADMobGen_Log";

    /**
     * Receives each bid offer; when null, offers are skipped and only stats are recorded.
     */
    public ADLoadEvent adLoadEvent;

    public ADMOBBiddingOpenView(Activity activity,ADLoadEvent adLoadEvent) {
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;
    }

    @Override
    public void loadAd(ViewGroup adView) {
        this.adView = adView;
        // Counts the load attempt before the SDK object is built.
        AdStat.getInstance().stat(activity,AdLocation.AD_ADMOB_KP.value, AdNumName.invokenum.name());
        adSuyiSplashAd = new ADSuyiSplashAd(activity, adView);
        // Size comes from the container's current width and height, which are both 0 if it has not
        // been laid out yet.
        ADSuyiExtraParams adSuyiExtraParams = new ADSuyiExtraParams
                .Builder()
                .adSize(new ADSuyiAdSize(adView.getWidth(), adView.getHeight()))
                .build();
        adSuyiSplashAd.setLocalExtraParams(adSuyiExtraParams);
        adSuyiSplashAd.setListener(new ADSuyiSplashAdListener() {
            @Override
            public void onAdExpose(ADSuyiAdInfo adSuyiAdInfo) {

                AdStat.getInstance().stat(activity,AdLocation.AD_ADMOB_KP.value, AdNumName.shownum.name(), adSuyiAdInfo.getPlatform());
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adSuyiAdInfo) {
                AdStat.getInstance().stat(activity,AdLocation.AD_ADMOB_KP.value, AdNumName.clicknum.name());
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adSuyiAdInfo) {
                jumpMain();
            }

            @Override
            public void onADTick(long l) {
            }

            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {
                if (adSuyiError!=null){
                    String msg = adSuyiError.toString();
                    AdStat.getInstance().error(activity,AdLocation.AD_ADMOB_KP.value, msg);
                }

                if (adLoadEvent!=null){
                   // A failed load bids 0, so the receiver still hears back from this source.
                   adLoadEvent.offer(ADMOBBiddingOpenView.this,0);
                }

                AdStat.getInstance().stat(activity,AdLocation.AD_ADMOB_KP.value, AdNumName.errornum.name());
            }

            @Override
            public void onReward(ADSuyiAdInfo adSuyiAdInfo) {

            }

            @Override
            public void onAdSkip(ADSuyiAdInfo adSuyiAdInfo) {

            }

            @Override
            public void onAdReceive(ADSuyiAdInfo adSuyiAdInfo) {

                // Kept for biddingWin, which reads its eCPM for the win stat.
                suyiAdInfo = adSuyiAdInfo;
                if (adLoadEvent!=null){
                    // The bid is eCPM scaled by 100; for example, an eCPM of 12.5 offers 1250.0.
                    adLoadEvent.offer(ADMOBBiddingOpenView.this,adSuyiAdInfo.getECPM()*100);
                }
            }


        });
        // loadOnly fetches the ad without displaying it; display happens only in biddingWin.
        adSuyiSplashAd.loadOnly(ADMOBConstants.AD_OPEN_ID);
    }

    private ADSuyiAdInfo suyiAdInfo;

    @Override
    public void biddingWin(double giveMoeny) {

        if (adSuyiSplashAd==null){
            return;
        }

        adSuyiSplashAd.showSplash(adView);

        AdStat.getInstance().stat(activity,AdLocation.AD_ADMOB_KP.value, AdNumName.winnum.name(), (int) (suyiAdInfo.getECPM()*100));
    }

    @Override
    public void biddingFailure(double giveMoeny) {
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destory() {
        if (adSuyiSplashAd!=null){
            adSuyiSplashAd.release();
            adSuyiSplashAd = null;
        }
    }

    /**
     * Runs when the ad is closed: clears needJumpMain, then hands navigation to IndexJumpUtil with
     * this activity.
     */
    public void jumpMain(){
        needJumpMain = false;
        IndexJumpUtil.indexJump(activity);
    }

    /**
     * Callback through which a source reports its bid: the view that made the offer, and giveMoeny
     * as eCPM times 100, or 0 on failure.
     */
    public interface ADLoadEvent{
        void offer(AdOpenView baseOpenView,double giveMoeny);
    }
}
