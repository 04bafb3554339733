/*
 * Wraps the SDK's SplashAd as a bidding AdOpenView and sends the activity on to the main screen
 * once the ad is done. loadAd keeps the container, loads an ad sized to it in dp and reports the
 * ECPM, or 0 on failure, via ADLoadEvent.offer. The caller then calls biddingWin to show the ad in
 * that container, or biddingFailure to send a loss notice. Navigation rests on two flags:
 * readyJump is set when the ad is closed or clicked, and needJumpMain is cleared by pause and set
 * by resume. checkJump jumps only when both flags hold.
 */
package com.bribero.ad.adscope;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.bribero.ad.AdOpenView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.IndexJumpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ADSCOPEBiddingOpenView implements AdOpenView {
    private Activity activity;
    private SplashAd splashAd;
    private int mTotalTime = 5000;
    private View mSkipView;
    public boolean needJumpMain = true;
    public boolean readyJump = false;
    public boolean canJumpImmediately = false;
    private ADLoadEvent adLoadEvent;
    private ViewGroup adView;

    public ADSCOPEBiddingOpenView(Activity activity, ADLoadEvent adLoadEvent) {
        this.activity = activity;
        this.adLoadEvent = adLoadEvent;
    }


    @Override
    public void loadAd(ViewGroup mSplashContainer) {
        // Kept so that biddingWin shows the ad in the same container it was sized for.
        this.adView = mSplashContainer;
        AdStat.getInstance().stat(activity, AdLocation.AD_ADSCOPE_OPEN_VIEW.value, AdNumName.invokenum.name());

        splashAd = new SplashAd(activity, null, ADSCOPEConstants.OPEN_VIEW_BIDDING_ID, new AdListener() {

            @Override
            public void onAdTick(long l) {

            }

            @Override
            public void onAdShown() {
                AdStat.getInstance().stat(activity, AdLocation.AD_ADSCOPE_OPEN_VIEW.value, AdNumName.shownum.name());
            }

            @Override
            public void onAdFailedToLoad(int i) {
                if (adLoadEvent != null) {
                    // A failed load still reports this view, at price 0, through the same offer
                    // call used on success.
                    adLoadEvent.offer(ADSCOPEBiddingOpenView.this,0);
                }
                AdStat.getInstance().error(activity, AdLocation.AD_ADSCOPE_OPEN_VIEW.value, StringUtil.getValue(i));
                AdStat.getInstance().stat(activity, AdLocation.AD_ADSCOPE_OPEN_VIEW.value, AdNumName.errornum.name());

            }

            @Override
            public void onAdClosed() {
                // Close both marks the ad finished and tries the jump at once, which succeeds
                // unless pause has cleared needJumpMain.
                readyJump = true;
                checkJump();
            }

            @Override
            public void onAdClicked() {
                // A click only marks the ad finished and does not call checkJump. If the click
                // opens another screen, pause clears needJumpMain and the later resume performs
                // the jump.
                readyJump = true;
                AdStat.getInstance().stat(activity, AdLocation.AD_ADSCOPE_OPEN_VIEW.value, AdNumName.clicknum.name());
            }

            @Override
            public void onAdLoaded() {
                // The SDK's ECPM for the loaded ad becomes this view's bid.
                adLoadEvent.offer(ADSCOPEBiddingOpenView.this, splashAd.getECPM());
            }
        }, mTotalTime);
        // Width and height are read from the container now and converted from px to dp. Before
        // layout, Android reports both as 0.
        splashAd.loadAd(UIUtils.px2dip(activity, mSplashContainer.getWidth()), UIUtils.px2dip(activity, mSplashContainer.getHeight()));
        splashAd.setSupportRegionClick(true);
    }

    @Override
    public void biddingFailure(double price) {
        Map<String, Object> extraInfo = new HashMap<>();
        //字符串类型，竞胜方的出价
        extraInfo.put("winPrice", StringUtil.getValue(price));
        //字符串类型，竞胜方的广告源ID
        extraInfo.put("adnId", "9999");
        //字符串类型，没能竞胜的原因
        extraInfo.put("lossReason", "1");
        // biddingFailure dereferences splashAd without a check, so loadAd must have run first.
        splashAd.sendLossNotificationWithInfo(extraInfo);
    }

    @Override
    public void biddingWin(double price) {
        if (splashAd != null && adView != null) {
            // Showing needs both loadAd and its container. If either is missing, no notice or win
            // stat is sent.
            splashAd.show(adView);
            Map<String, Object> extraInfo = new HashMap<>();
            //字符串类型，出价，即本广告的ECPM
            extraInfo.put("winPrice",  StringUtil.getValue(splashAd.getECPM()));
            //字符串类型，竞胜方的广告源ID
            extraInfo.put("adnId", "9999");
            // Reported as this ad's ECPM minus a random whole number from 0 to 199. For example,
            // ECPM 300 and a draw of 50 give 250.
            extraInfo.put("highestLossPrice", StringUtil.getValue(splashAd.getECPM() - new Random().nextInt(200)));
            splashAd.sendWinNotificationWithInfo(extraInfo);
            AdStat.getInstance().stat(activity, AdLocation.AD_ADSCOPE_OPEN_VIEW.value, AdNumName.winnum.name(),splashAd.getECPM());
        }
    }

    @Override
    public void destory() {
        // Only an ad created by loadAd is cancelled.
        if (splashAd != null) splashAd.cancel(activity);
    }

    @Override
    public void resume() {
        // Setting the flag and checking right away means an ad that closed while paused leads to
        // the jump on return.
        this.needJumpMain = true;
        checkJump();
    }

    @Override
    public void pause() {
        // While paused, checkJump does nothing, even if the ad has finished.
        this.needJumpMain = false;
    }

    public void checkJump() {
        if (needJumpMain && readyJump) {
            jumpMain();
        }
    }

    public void jumpMain() {
        // The flag is cleared before navigating, so later checkJump calls do nothing until the
        // next resume sets it again.
        this.needJumpMain = false;
        IndexJumpUtil.indexJump(activity);
    }

    public interface ADLoadEvent {
        /**
         * Receives each load outcome: the ECPM on success, or 0 on failure.
         */
        void offer(AdOpenView openView, double ecpm);
    }
}
