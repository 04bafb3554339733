/*
 * Runs the same price auction as the banner version, but across up to seven dialog ad networks,
 * each gated by AdManager.isShow. The constructor counts the enabled networks in channel; loadAd
 * must then be called to start a load for each, and each offer goes through addChannel into map
 * and maxPrice. checkChannel triggers bidding once every channel has bid; losers are destroyed
 * right away, and the winner is kept in winDialogView until the caller's destory releases it.
 */
package com.bribero.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bribero.ad.admob.ADMOBBiddingDialogView;
import com.bribero.ad.adscope.ADSCOPEBiddingDialogView;
import com.bribero.ad.cjmoblie.CJMOBLIEBiddingDialogView;
import com.bribero.ad.fanwei.FanWeiBiddingDialogView;
import com.bribero.ad.menta.MentaBiddingDialogView;
import com.bribero.ad.menta.MentaBiddingOpenDialogView;
import com.bribero.ad.topon.ToponBiddingDialogView;
import com.bribero.enums.AdLocation;
import com.bribero.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdDialogBiddingUtil {
    /**
     * A list, not a set, so the two Menta entries count as two separate expected bids.
     */
    public List<String> channel = new ArrayList<>();
    public Map<AdDialogView, Double> map = new HashMap<>();
    public double maxPrice;
    private boolean showLog = false;
    private boolean filterPower = false;

    private Activity activity;
    private AdLocation adLocation;
    /**
     * Passed unchanged to every network's loadAd.
     */
    private String platform;
    private AdDialogView winDialogView;

    public AdDialogBiddingUtil(Activity activity, AdLocation location, String platform) {
        this.activity = activity;
        this.adLocation = location;
        this.platform = platform;
        loadChannel();
    }

    /**
     * Each condition here must match the one guarding the same network in loadAd; the counts agree
     * only if isShow answers the same at both times, otherwise map never reaches channel's size
     * and no auction runs.
     */
    private void loadChannel() {
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_MENTA_DIALOG))
            channel.add("Menta");
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_MENTA_OPEN_DIALOG))
            channel.add("Menta");
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_CJMOBLIE_DIALOG))
            channel.add("CJMOBLE");
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_TOPON_OPEN_DIALOG))
            channel.add("TOPON");
        // ADMOB is gated by the location given to the constructor rather than a fixed one.
        if (filterPower || AdManager.isShow(activity, adLocation))
            channel.add("ADMOB");
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_ADSCOPE_DIALOG_VIEW))
            channel.add("ADSCOPE");
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_FW_DIALOG_VIEW))
            channel.add("FANWEI");
    }

    /**
     * If no network is enabled nothing loads, addChannel is never reached, and no winner is ever
     * set.
     */
    public void loadAd(ViewGroup view) {
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_MENTA_DIALOG)) {
            new MentaBiddingDialogView(activity, new MentaBiddingDialogView.ADLoadEvent() {
                @Override
                public void offer(AdDialogView dialogView, double price) {
                    addChannel(dialogView, price);
                }
            }).loadAd(view, adLocation, platform);
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_MENTA_OPEN_DIALOG)) {
            new MentaBiddingOpenDialogView(activity, new MentaBiddingOpenDialogView.ADLoadEvent() {
                @Override
                public void offer(AdDialogView dialogView, double price) {
                    addChannel(dialogView, price);
                }
            }).loadAd(view, adLocation, platform);
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_CJMOBLIE_DIALOG)) {
            new CJMOBLIEBiddingDialogView(activity, new CJMOBLIEBiddingDialogView.ADLoadEvent() {
                @Override
                public void offer(AdDialogView dialogView, double price) {
                    addChannel(dialogView, price);
                }
            }).loadAd(view, adLocation, platform);
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_TOPON_OPEN_DIALOG)) {
            new ToponBiddingDialogView(activity, new ToponBiddingDialogView.ADLoadEvent() {
                @Override
                public void offer(AdDialogView dialogView, double price) {
                    addChannel(dialogView, price);
                }
            }).loadAd(view, adLocation, platform);
        }
        if (filterPower || AdManager.isShow(activity, adLocation)) {
            new ADMOBBiddingDialogView(activity, new ADMOBBiddingDialogView.ADLoadEvent() {
                @Override
                public void offer(AdDialogView dialogView, double price) {
                    addChannel(dialogView, price);
                }
            }).loadAd(view, adLocation, platform);
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_ADSCOPE_DIALOG_VIEW)) {
            new ADSCOPEBiddingDialogView(activity, new ADSCOPEBiddingDialogView.ADLoadEvent() {
                @Override
                public void offer(AdDialogView dialogView, double price) {
                    addChannel(dialogView, price);
                }
            }).loadAd(view, adLocation, platform);
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_FW_DIALOG_VIEW)) {
            new FanWeiBiddingDialogView(activity, new FanWeiBiddingDialogView.ADLoadEvent() {
                @Override
                public void offer(AdDialogView dialogView, double price) {
                    addChannel(dialogView, price);
                }
            }).loadAd(view, adLocation, platform);
        }
    }


    private void addChannel(AdDialogView dialogView, double price) {
        map.put(dialogView, price);
        // maxPrice is the running highest bid; offers of 4, then 7, then 2 leave it at 7.
        maxPrice = maxPrice < price ? price : maxPrice;
        checkChannel();
    }


    private void checkChannel() {
        if (showLog)
            LogUtil.w("弹窗 " + "checkChannel map:" + map.size() + ", channel:" + channel.size());
        // Waits for every enabled network; one that never calls offer stops the auction from
        // running.
        if (map.size() == channel.size()) {
            bidding();
        }
    }

    private void bidding() {
        // No bidder is called when the best bid is 0 or below, since maxPrice then never rose
        // above its starting 0.
        if (maxPrice == 0d) {
            return;
        }
        List<Double> collection = new ArrayList<Double>(map.values());
        Collections.sort(collection, Collections.reverseOrder());
        // Bids of 8, 6 and 3 give second = 6, which the winner receives; a lone bidder gets its
        // own price.
        double second = collection.size() > 1 ? collection.get(1) : collection.get(0);

        Iterator<Map.Entry<AdDialogView, Double>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<AdDialogView, Double> entry = iter.next();
            if (showLog)
                LogUtil.w("弹窗 " + entry.getKey() + ",  " + entry.getValue() + ",  " + maxPrice);
            // The null check hands a tie to whichever equal entry HashMap yields first.
            if (winDialogView == null && maxPrice == entry.getValue()) {// price is highest
                entry.getKey().biddingWin(second);
                winDialogView = entry.getKey();
            } else {
                // Losers' price is maxPrice doubled below 10, else 1.2 times it; with maxPrice 8
                // every loser gets 16.
                entry.getKey().biddingFailure(maxPrice * (maxPrice < 10 ? 2d : 1.2d));
                // Losing views are released at once; only the winner survives past the auction.
                entry.getKey().destory();
            }
        }
    }

    /**
     * Releases only the winner; does nothing if bidding has not chosen one yet.
     */
    public void destory() {
        if (winDialogView != null)
            winDialogView.destory();
    }
}
