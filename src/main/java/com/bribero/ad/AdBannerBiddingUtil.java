/*
 * Runs a price auction among banner ad networks for one activity. The constructor fills channel
 * with one name per network taking part, loadAd starts each network's load, and every bid comes
 * back through addChannel, which records it in map and tracks maxPrice. Once the number of bids
 * equals the number of channels, bidding tells one bidder it won at the second-highest price and
 * tells every other bidder it lost, without releasing them.
 */
package com.bribero.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bribero.ad.fanwei.FanWeiBiddingBanner;
import com.bribero.enums.AdLocation;
import com.bribero.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdBannerBiddingUtil {
    /**
     * Only its size matters: it is the number of bids that bidding waits for.
     */
    public List<String> channel = new ArrayList<>();
    public Map<AdBannerView, Double> map = new HashMap<>();
    public double maxPrice;
    private boolean showLog = true;
    private boolean filterPower = true;

    private Activity activity;
    private AdLocation adLocation;
    private AdBannerView winDialogView;

    public AdBannerBiddingUtil(Activity activity, AdLocation location) {
        this.activity = activity;
        this.adLocation = location;
        loadChannel();
    }

    /**
     * While filterPower is true the condition short-circuits, so FANWEI is added without asking
     * AdManager.
     */
    private void loadChannel() {
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_FW_INFO_VIEW))
            channel.add("FANWEI");
    }

    public void loadAd(ViewGroup view) {
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_FW_INFO_VIEW)) {
            new FanWeiBiddingBanner(activity, new FanWeiBiddingBanner.ADLoadEvent() {
                @Override
                public void offer(AdBannerView dialogView, double price) {
                    addChannel(dialogView, price);
                }
            }).loadAd(view);
        }
    }


    private void addChannel(AdBannerView dialogView, double price) {
        map.put(dialogView, price);
        maxPrice = maxPrice < price ? price : maxPrice;
        if (showLog)
            LogUtil.w("信息流 " + "checkChannel map:" + map.size() + ", channel:" + channel.size());
        if (map.size() == channel.size()) {
            bidding();
        }
    }


    private void addChannel(AdBannerView dialogView, double price, ViewGroup bannerContainer) {
        map.put(dialogView, price);
        maxPrice = maxPrice < price ? price : maxPrice;
        if (map.size() == channel.size()) {
            bidding();
        }
    }

    private void bidding() {
        // maxPrice starts at 0 and only rises, so if every bid was 0 or negative no bidder is told
        // anything.
        if (maxPrice == 0d) {
            return;
        }
        List<Double> collection = new ArrayList<Double>(map.values());
        Collections.sort(collection, Collections.reverseOrder());
        // Prices sorted high to low; with bids 5 and 3, second is 3, and a lone bidder gets its
        // own price.
        double second = collection.size() > 1 ? collection.get(1) : collection.get(0);

        Iterator<Map.Entry<AdBannerView, Double>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<AdBannerView, Double> entry = iter.next();
            if (showLog)
                LogUtil.w("信息流 " + entry.getKey() + ",  " + entry.getValue() + ",  " + maxPrice);
            // winDialogView settles ties: only the first entry at maxPrice in HashMap iteration
            // order wins, and later equal bids lose.
            if (winDialogView == null && maxPrice == entry.getValue()) {// price is highest
                entry.getKey().biddingWin(second);
                winDialogView = entry.getKey();
            } else {
                // Losers hear a price above the winning bid: doubled below 10 (5 becomes 10),
                // otherwise 1.2 times (12 becomes 14.4).
                entry.getKey().biddingFailure(maxPrice * (maxPrice < 10 ? 2d : 1.2d));

            }
        }
    }
}
