/*
 * Runs a price-bidding round for the splash screen across several ad sources. The constructor uses
 * AdManager.isShow to record which sources are enabled in channel, arms a 5-second fallback jump
 * to the index screen, and stamps a start time. loadAd then starts one bidding view per enabled
 * source, and each view reports its price through addChannel. Once every enabled source has
 * offered, bidding picks the highest price as the winner, charges it the second price, and
 * destroys the rest. After that, resume, pause and destory reach only the winner.
 */
package com.bribero.ad;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.bribero.ad.admob.ADMOBBiddingOpenView;
import com.bribero.ad.adscope.ADSCOPEBiddingOpenView;
import com.bribero.ad.cjmoblie.CJMOBLIEBiddingOpenView;
import com.bribero.ad.fanwei.FanWeiBiddingOpenView;
import com.bribero.ad.menta.MentaBiddingOpenView;
import com.bribero.ad.topon.ToponBiddingOpenView;
import com.bribero.enums.AdLocation;
import com.bribero.util.IndexJumpUtil;
import com.bribero.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdOpenViewBiddingUtil {

    /**
     * Only the size of this list matters: it is the number of offers that bidding waits for.
     */
    public List<String> channel = new ArrayList<>();
    /**
     * Holds one offer per source view. A second offer from the same view replaces the first and
     * does not raise the count.
     */
    public Map<AdOpenView, Double> map = new HashMap<>();
    private Activity activity;
    private long time;
    private AdOpenView winOpenView;
    private boolean showLog = false;
    /**
     * When true, every source is treated as enabled without asking AdManager.isShow.
     */
    private boolean filterPower = false;
    public double maxPrice;

    /**
     * Must be called on a thread with a Looper, because defaultJumpMain creates a Handler on the
     * calling thread.
     */
    public AdOpenViewBiddingUtil(Activity activity) {
        this.activity = activity;
        canDefaultJump = true;
        loadChannel();
        defaultJumpMain();
        time = System.currentTimeMillis();
    }

    /**
     * These conditions must match the ones in loadAd, because checkChannel waits for one offer per
     * entry added here.
     */
    private void loadChannel() {
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_MENTA_OPEN_VIEW)) {
            channel.add("Menta");
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_ADSCOPE_OPEN_VIEW)) {
            channel.add("AdScope");
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_TOPON_OPEN_VIEW)) {
            channel.add("Topon");
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_CJMOBLIE_OPEN_VIEW)) {
            channel.add("CJMOBLIE");
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_ADMOB_KP)) {
            channel.add("ADMOB");
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_FW_OPEN_VIEW)) {
            channel.add("FANWEI");
        }
    }

    public void loadAd(final ViewGroup adView) {
        // No source is enabled, so clear canDefaultJump to stop the 5-second timer from jumping
        // again, then jump after 1.5 s.
        if (channel.isEmpty()) {
            AdOpenViewBiddingUtil.canDefaultJump = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    IndexJumpUtil.indexJump(activity);
                }
            }, 1500);
            return;
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_MENTA_OPEN_VIEW)) {
            new MentaBiddingOpenView(activity, new MentaBiddingOpenView.ADLoadEvent() {
                @Override
                public void offer(AdOpenView adOpenView, double price) {
                    addChannel(adOpenView, price);
                }
            }).loadAd(adView);
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_ADSCOPE_OPEN_VIEW)) {
            new ADSCOPEBiddingOpenView(activity, new ADSCOPEBiddingOpenView.ADLoadEvent() {
                @Override
                public void offer(AdOpenView adOpenView, double price) {
                    addChannel(adOpenView, price);
                }
            }).loadAd(adView);
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_TOPON_OPEN_VIEW)) {
            new ToponBiddingOpenView(activity, new ToponBiddingOpenView.ADLoadEvent() {
                @Override
                public void offer(AdOpenView adOpenView, double price) {
                    addChannel(adOpenView, price);
                }
            }).loadAd(adView);
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_CJMOBLIE_OPEN_VIEW)) {
            new CJMOBLIEBiddingOpenView(activity, new CJMOBLIEBiddingOpenView.ADLoadEvent() {
                @Override
                public void offer(AdOpenView adOpenView, double price) {
                    addChannel(adOpenView, price);
                }
            }).loadAd(adView);
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_ADMOB_KP)) {
            new ADMOBBiddingOpenView(activity, new ADMOBBiddingOpenView.ADLoadEvent() {
                @Override
                public void offer(AdOpenView adOpenView, double price) {
                    addChannel(adOpenView, price);
                }
            }).loadAd(adView);
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_FW_OPEN_VIEW)) {
            new FanWeiBiddingOpenView(activity, new FanWeiBiddingOpenView.ADLoadEvent() {
                @Override
                public void offer(AdOpenView adOpenView, double price) {
                    addChannel(adOpenView, price);
                }
            }).loadAd(adView);
        }
    }

    private void addChannel(AdOpenView adOpenView, double price) {
        if (showLog) {
            LogUtil.w("channe:" + adOpenView + ",time:" + (System.currentTimeMillis() - time));
        }
        map.put(adOpenView, price);
        // maxPrice starts at 0 and keeps the best offer. Every offer, even a zero one, counts
        // toward completing the round.
        this.maxPrice = this.maxPrice >= price ? this.maxPrice : price;
        checkChannel();
    }

    private void checkChannel() {
        if (showLog) {
            LogUtil.w("开屏 checkChannel map:" + map.size() + ", channel:" + channel.size());
        }
        // Bidding runs on the offer that makes the two counts equal; with 3 enabled sources, the
        // third distinct view to offer triggers it.
        if (map.size() == channel.size()) {
            bidding();
        }
    }

    private void bidding() {
        // A best price of 0 means no offer exceeded 0, so the auction is skipped and the app goes
        // straight to the index screen.
        if (this.maxPrice == 0) {
            AdOpenViewBiddingUtil.canDefaultJump = false;
            IndexJumpUtil.indexJump(activity);
            return;
        }
        List<Double> list = new ArrayList<>(map.values());
        Collections.sort(list, Collections.reverseOrder());
        // Second-price rule: offers of 30, 20 and 5 give the winner a price of 20, and a single
        // offer is charged its own price.
        double price = list.size() > 1 ? list.get(1) : list.get(0);
        for (Map.Entry<AdOpenView, Double> entry : map.entrySet()) {
            if (showLog)
                LogUtil.w("开屏 " + entry.getKey() + "," + entry.getValue() + "," + maxPrice);
            // The winOpenView == null check lets only the first entry equal to maxPrice, in
            // HashMap iteration order, win. Another entry tied at that price loses.
            if (winOpenView == null && maxPrice == entry.getValue()) {
                entry.getKey().biddingWin(price);
                winOpenView = entry.getKey();
            } else {
                // Losers are told a multiple of the winning price (8 becomes 16, 30 becomes 36)
                // and are destroyed at once, so only winOpenView stays alive.
                double newPrice = maxPrice * (maxPrice < 10 ? 2 : 1.2);
                entry.getKey().biddingFailure(newPrice);
                entry.getKey().destory();
            }
        }
    }

    /**
     * Forwards only to the winner, since the losing views were already destroyed in bidding.
     */
    public void destory() {
        if (winOpenView != null) {
            winOpenView.destory();
        }
    }

    public void resume() {
        if (winOpenView != null) {
            winOpenView.resume();
        }
    }

    public void pause() {
        if (winOpenView != null) {
            winOpenView.pause();
        }
    }

    /**
     * This flag is static and shared by all instances. Each new instance sets it back to true, so
     * every splash screen starts with the fallback enabled.
     */
    public static boolean canDefaultJump = true;

    private void defaultJumpMain() {
        //5秒跳转首页
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fallback fires only if no winner was picked and no earlier jump has cleared
                // the shared flag.
                if (winOpenView == null && canDefaultJump) {
                    IndexJumpUtil.indexJump(activity);
                }
            }
        }, 5000);
    }
}
