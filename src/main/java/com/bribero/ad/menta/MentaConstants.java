/*
 * Holds the slot IDs that the Menta ad classes pass to VlionSlotConfig.setSlotID, plus app id and
 * key strings. DIALOG, OPENVIEW_DIALOG, OPENVIEW and CUSTOM_NATIVE back the interstitial, dialog
 * splash, full splash and custom native slots.
 */
package com.bribero.ad.menta;

public class MentaConstants {

    public static final String APP_ID = "YOUR_APP_ID";

    public static final String APP_KEY = "YOUR_APP_KEY";

    public static final String TEMPLATE_NATIVE = "P0157";

    public static final String CUSTOM_NATIVE = "P0243";

    public static final String DIALOG = "P0158";

    public static final String REWARD = "P0387";

    //Banner
    public static final String BANNER = "P0159";

    //Splash
    public static final String OPENVIEW = "P0156";

    public static final String OPENVIEW_DIALOG = "P0569";

    public static final String HW_OPEN_VIEW = "P1705";
}
