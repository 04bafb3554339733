/*
 * Holds the cj.mobile app key and ad slot ids that the ad classes pass to the SDK: OPEN_VIEW for
 * splash loads and DIALOG for interstitial loads.
 */
package com.bribero.ad.cjmoblie;

public class CJMOBLIEConstants {

    //app_id
    public static final String APP_KEY="YOUR_CJMOBLIE_APP_KEY";

    //开屏广告位id
    public static final String OPEN_VIEW="YOUR_CJMOBLIE_OPEN_VIEW_ID";

    //信息流广告位id
    public static final String INFO_H="YOUR_CJMOBLIE_INFO_H_ID";
    public static final String INFO_V="YOUR_CJMOBLIE_INFO_V_ID";

    //插屏广告位id
    public static final String DIALOG="YOUR_CJMOBLIE_DIALOG_ID";

}
