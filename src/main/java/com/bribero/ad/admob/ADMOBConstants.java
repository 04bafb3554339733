/*
 * Collects the string constants that the ad classes pass to the ADSuyi SDK. They are the app ID,
 * one slot ID per ad placement (splash, lists, image styles, reward videos, dialogs, info feeds
 * and banner) and four short platform name keys.
 */
package com.bribero.ad.admob;

public class ADMOBConstants {

    public static final String APP_ID = "YOUR_ADSUYI_APP_ID";
    //开始广告
    public static final String AD_OPEN_ID = "YOUR_AD_OPEN_ID";

    public static final String AD_CLUB_LIST_ID = "YOUR_AD_CLUB_LIST_ID";

    public static final String AD_BIGIMAGE_ID = "YOUR_AD_BIGIMAGE_ID";

    public static final String AD_HEIGHT_IMAGE_ID = "YOUR_AD_HEIGHT_IMAGE_ID";

    public static final String AD_THREE_IMAGE_ID = "YOUR_AD_THREE_IMAGE_ID";

    /*
     * 广告ID 奖励视频
     */
    public static final String AD_REVORDVOD_ID = "YOUR_AD_REVORDVOD_ID";

    /*
     * 广告ID 奖励视频
     */
    public static final String AD_GOLD_REVORDVOD_ID = "YOUR_AD_GOLD_REVORDVOD_ID";


    /**
     * Slot used by ADMOBClubFontDialog for its single native ad request.
     */
    public static final String AD_CLUB_FONT_DIALOG_ID = "YOUR_AD_CLUB_FONT_DIALOG_ID";

    public static final String AD_QUERY_DIALOD_ID = "YOUR_AD_QUERY_DIALOD_ID";

    /**
     * Platform name keys, separate from the slot IDs above.
     */
    public static final String PLATFORM_TOUTIAO = "toutiao";

    public static final String PLATFORM_GDT = "gdt";

    public static final String PLATFORM_KSAD = "ksad";

    public static final String PLATFORM_IQY = "iqy";

    public static final String AD_INFO_DESIGN_ID = "YOUR_AD_INFO_DESIGN_ID";

    public static final String AD_INFO_STXW_ID = "YOUR_AD_INFO_STXW_ID";


    public static final String AD_BANNER_ID = "YOUR_AD_BANNER_ID";

}
