/*
 * Holds the ad slot id that TTBiddingInfoView compares adId against to choose the 310 price.
 */
package com.bribero.ad.toutiao;

public class TTConstants {

    public static final String TT_INFO_VIEW_31 = "966621093";

}
