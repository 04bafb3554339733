/*
 * Holds the string IDs handed to the ad SDK: slots for splash, bidding splash, interstitial and
 * native ads, plus an app ID.
 */
package com.bribero.ad.adscope;

public class ADSCOPEConstants {



    //开屏
    public static final String OPEN_VIEW_ID = "104337";
    //开屏(竞价)
    public static final String OPEN_VIEW_BIDDING_ID = "114537";
    public static final String APP_ID = "20558";
    public static final String DIALOG_ID = "114665";
    public static final String NATIVE_ID = "105597";



}
