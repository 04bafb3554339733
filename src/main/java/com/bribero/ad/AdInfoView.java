/*
 * Contract for a feed ad network bidder: load, learn the auction outcome, and release its
 * resources.
 */
package com.bribero.ad;

import android.view.ViewGroup;

import com.bribero.enums.AdLocation;

public interface AdInfoView {

    void biddingWin(double amount);

    void biddingFailure(double maxPrice);

    void loadAd(ViewGroup view, AdLocation location, String platfrom);

    void destory();
}
