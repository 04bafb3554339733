/*
 * Auctions a native feed ad slot among up to five networks, each enabled through AdManager.isShow.
 * The constructor records the start time and counts enabled networks in channel; loadAd then
 * starts each network's load into a given container, and every bid arrives through addChannel.
 * When all channels have bid, bidding picks the winner and destroys the losers. For lists,
 * listLoadAd either prebuilds a container and auctions into it at once or appends null, and the
 * static showAd later binds that entry to a row, running a live auction for null entries.
 */
package com.bribero.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bribero.activity.R;
import com.bribero.ad.admob.ADMOBBiddingInfoView;
import com.bribero.ad.cjmoblie.CJMOBLIEBiddingInfoView;
import com.bribero.ad.fanwei.FanWeiBiddingInfoView;
import com.bribero.ad.topon.ToponBiddingInfoView;
import com.bribero.ad.toutiao.TTBiddingInfoView;
import com.bribero.enums.AdLocation;
import com.bribero.util.Content;
import com.bribero.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdInfoViewBiddingUtil {
    /**
     * Holds one name per enabled network; its size is how many bids bidding waits for.
     */
    public List<String> channel = new ArrayList<>();
    public Map<AdInfoView, Double> map = new HashMap<>();
    public double maxPrice;
    private boolean showLog = false;
    private boolean filterPower = false;
    /**
     * Construction time, used only to log how long each bid took.
     */
    private long time;

    private Activity activity;
    private AdLocation adLocation;
    private AdInfoView winDialogView;

    public AdInfoViewBiddingUtil(Activity activity, AdLocation location) {
        this.activity = activity;
        this.adLocation = location;
        time = System.currentTimeMillis();
        loadChannel();
        if (showLog)
            LogUtil.w("---------------------------------------------------------------------------");
    }

    private void loadChannel() {
        if (filterPower || AdManager.isShow(activity, adLocation))
            channel.add("ADMOB");
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_FW_INFO_VIEW))
            channel.add("FANWEI");
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_CJMOBLIE_INFO))
            channel.add("CJMOBLIE");
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_TOPON_XXL_VIEW))
            channel.add("TOPON");
        // TOUTIAO3 needs both the caller's location and AD_TT_XXL enabled; the same pair guards
        // its load below.
        if (filterPower || (AdManager.isShow(activity, adLocation) && AdManager.isShow(activity, AdLocation.AD_TT_XXL)))
            channel.add("TOUTIAO3");
    }

    /**
     * Each guard repeats the one in loadChannel, so exactly the counted networks start loading;
     * one that never offers keeps bidding from running.
     */
    public void loadAd(ViewGroup view) {
        if (filterPower || AdManager.isShow(activity, adLocation)) {
            new ADMOBBiddingInfoView(activity, new ADMOBBiddingInfoView.ADLoadEvent() {
                @Override
                public void offer(AdInfoView dialogView, double price) {
                    addChannel(dialogView, price);
                }
            }).loadAd(view, adLocation, "YOUR_ADMOB_NATIVE_UNIT_ID");
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_FW_INFO_VIEW)) {
            new FanWeiBiddingInfoView(activity, new FanWeiBiddingInfoView.ADLoadEvent() {
                @Override
                public void offer(AdInfoView dialogView, double price) {
                    addChannel(dialogView, price);
                }
            }).loadAd(view, null, null);
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_CJMOBLIE_INFO)) {
            new CJMOBLIEBiddingInfoView(activity, new CJMOBLIEBiddingInfoView.ADLoadEvent() {
                @Override
                public void offer(AdInfoView dialogView, double price) {
                    addChannel(dialogView, price);
                }
            }).loadAd(view, AdLocation.AD_CJMOBLIE_INFO, "YOUR_CJMOBILE_NATIVE_UNIT_ID");
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_TOPON_XXL_VIEW)) {
            new ToponBiddingInfoView(activity, new ToponBiddingInfoView.ADLoadEvent() {
                @Override
                public void offer(AdInfoView dialogView, double price) {
                    addChannel(dialogView, price);
                }
            }).loadAd(view, AdLocation.AD_TOPON_XXL_VIEW, "YOUR_TOPON_XXL_UNIT_ID");
        }
        if (filterPower || (AdManager.isShow(activity, adLocation) && AdManager.isShow(activity, AdLocation.AD_TT_XXL))) {
            new TTBiddingInfoView(activity, new TTBiddingInfoView.ADLoadEvent() {
                @Override
                public void offer(AdInfoView dialogView, double price) {
                    addChannel(dialogView, price);
                }
            }).loadAd(view, null, AdManager.getAdCode(activity, AdLocation.AD_TT_XXL, "YOUR_TOUTIAO_XXL_UNIT_ID"));
        }
    }

    /**
     * Appends exactly one entry to objects per call: a prebuilt container whose auction starts now
     * when Content.OPEN_XXL_PRELOAD is set, otherwise null, which showAd treats as load-on-bind.
     */
    public void listLoadAd(List<Object> objects, int width) {
        if (Content.OPEN_XXL_PRELOAD) {
            listPreLoadAd(objects, width);
        } else {
            objects.add(null);
        }
    }

    /**
     * 匹配广告到广告容器
     */
    public static void showAd(Activity activity, List<Object> objects, int position, ViewGroup view, AdLocation location) {
        // position must index objects, and the entry must be null or a ViewGroup, or the get or
        // the cast throws.
        ViewGroup p = (ViewGroup) objects.get(position);
        if (p == null) {
            // A null entry gets a fresh util and auction on every call, so binding the same row
            // again loads again.
            new AdInfoViewBiddingUtil(activity, location).loadAd(view);
        } else {
            // Cleared first so the container holds only this ad; p leaves the row it was bound
            // to before, since a redrawn list binds it again.
            view.removeAllViews();
            if (p.getParent() != null) {
                ((ViewGroup) p.getParent()).removeView(p);
            }
            view.addView(p);
        }
    }

    /**
     * 列表广告预加载
     */
    private void listPreLoadAd(List<Object> objects, int width) {
        // Inflated without a root, so it has no parent and no layout params from the XML; the next
        // line supplies them as the given width and wrap_content height.
        ViewGroup mNativeAdContainerView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_native_ad_layout, null);
        mNativeAdContainerView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        mNativeAdContainerView.setMinimumWidth(width);
        // Added before any network load starts, so its index in objects is the list's size at call
        // time, whenever the bids arrive.
        objects.add(mNativeAdContainerView);

        // Same networks and guards as loadAd, but every load targets the prebuilt container.
        if (filterPower || AdManager.isShow(activity, adLocation)) {
            new ADMOBBiddingInfoView(activity, new ADMOBBiddingInfoView.ADLoadEvent() {
                @Override
                public void offer(AdInfoView dialogView, double price) {
                    addChannel(dialogView, price);
                }
            }).loadAd(mNativeAdContainerView, adLocation, "YOUR_ADMOB_NATIVE_UNIT_ID");
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_FW_INFO_VIEW)) {
            new FanWeiBiddingInfoView(activity, new FanWeiBiddingInfoView.ADLoadEvent() {
                @Override
                public void offer(AdInfoView dialogView, double price) {
                    addChannel(dialogView, price);
                }
            }).loadAd(mNativeAdContainerView, null, null);
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_CJMOBLIE_INFO)) {
            new CJMOBLIEBiddingInfoView(activity, new CJMOBLIEBiddingInfoView.ADLoadEvent() {
                @Override
                public void offer(AdInfoView dialogView, double price) {
                    addChannel(dialogView, price);
                }
            }).loadAd(mNativeAdContainerView, AdLocation.AD_CJMOBLIE_INFO, "YOUR_CJMOBILE_NATIVE_UNIT_ID");
        }
        if (filterPower || AdManager.isShow(activity, AdLocation.AD_TOPON_XXL_VIEW)) {
            new ToponBiddingInfoView(activity, new ToponBiddingInfoView.ADLoadEvent() {
                @Override
                public void offer(AdInfoView dialogView, double price) {
                    addChannel(dialogView, price);
                }
            }).loadAd(mNativeAdContainerView, AdLocation.AD_TOPON_XXL_VIEW, "YOUR_TOPON_XXL_UNIT_ID");
        }
        if (filterPower || (AdManager.isShow(activity, adLocation) && AdManager.isShow(activity, AdLocation.AD_TT_XXL))) {
            new TTBiddingInfoView(activity, new TTBiddingInfoView.ADLoadEvent() {
                @Override
                public void offer(AdInfoView dialogView, double price) {
                    addChannel(dialogView, price);
                }
            }).loadAd(mNativeAdContainerView, null, AdManager.getAdCode(activity, AdLocation.AD_TT_XXL, "YOUR_TOUTIAO_XXL_UNIT_ID"));
        }
    }

    private void addChannel(AdInfoView dialogView, double price) {
        // Logs milliseconds since construction; a bid 350 ms after the constructor logs time:350.
        if (showLog)
            LogUtil.w("信息流 " + "dialogView:" + dialogView + ", price:" + price + ", time:" + (System.currentTimeMillis() - time));
        map.put(dialogView, price);
        maxPrice = maxPrice < price ? price : maxPrice;
        // The last expected bid triggers the auction; with three channels, the third offer calls
        // bidding.
        if (map.size() == channel.size()) {
            bidding();
        }
    }

    private void bidding() {
        // Bids all at 0 or below leave maxPrice at its starting 0, so no bidder is told anything
        // or destroyed.
        if (maxPrice == 0d) {
            return;
        }
        List<Double> collection = new ArrayList<Double>(map.values());
        Collections.sort(collection, Collections.reverseOrder());
        // Descending copy of the bids; 9, 4 and 2 give second = 4 for the winner, and a lone bid
        // pays its own price.
        double second = collection.size() > 1 ? collection.get(1) : collection.get(0);

        Iterator<Map.Entry<AdInfoView, Double>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<AdInfoView, Double> entry = iter.next();
            // Only the first entry at maxPrice in HashMap order wins; equal later bids fall
            // through and lose.
            if (winDialogView == null && maxPrice == entry.getValue()) {// price is highest first
                entry.getKey().biddingWin(second);
                winDialogView = entry.getKey();
            } else {
                // maxPrice 9 gives losers 18; maxPrice 20 gives them 24.
                entry.getKey().biddingFailure(maxPrice * (maxPrice < 10 ? 2d : 1.2d));
                // Losers are released immediately; the winner lives until destory below.
                entry.getKey().destory();
            }
        }
    }

    /**
     * Releases the winner only; does nothing before bidding picks one or when it returned early.
     */
    public void destory() {
        if (winDialogView != null)
            winDialogView.destory();
    }
}
