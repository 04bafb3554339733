/*
 * Contract for a banner network bidder: it loads into a container, then hears whether it won.
 */
package com.bribero.ad;

import android.view.ViewGroup;

public interface AdBannerView {

    void biddingWin(double amount);

    void biddingFailure(double maxPrice);

    void loadAd(ViewGroup bannerContainer);
}
