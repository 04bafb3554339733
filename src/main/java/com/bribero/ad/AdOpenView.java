/*
 * Contract for one splash ad source taking part in a price bidding round.
 */
package com.bribero.ad;

import android.view.ViewGroup;

public interface AdOpenView {

    void loadAd(ViewGroup adView);

    void biddingWin(double price);

    void biddingFailure(double price);

    void destory();

    void resume();

    void pause();
}
