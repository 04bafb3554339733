/*
 * Holds the app ID and placement ID strings that the Topon views pass to MsAdSlot.Builder.setPid
 * when building their ad slots.
 */
package com.bribero.ad.topon;

public class ToponConstants {

    public static final String APP_ID = "YOUR_APP_ID";

    public static final String OPEN_VIEW_ID="YOUR_OPEN_VIEW_ID";

    public static final String DIALOG_VIEW_ID="YOUR_DIALOG_VIEW_ID";

    public static final String DIALOG_OPEN_VIEW_ID="YOUR_DIALOG_OPEN_VIEW_ID";

    public static final String INFO_VIEW_ID="YOUR_INFO_VIEW_ID";


}
