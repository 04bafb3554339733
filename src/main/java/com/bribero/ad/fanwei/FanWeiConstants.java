/*
 * Constant strings: the app name, the media id and secret, and the slot id that each bidding ad
 * class passes to AdSlot.Builder.setPtgSlotId.
 */
package com.bribero.ad.fanwei;

public class FanWeiConstants {

	public static final String APP_NAME = "字体美化大师";
	public static final String MEDIA_ID = "YOUR_MEDIA_ID";
	public static final String MEDIA_SECRET = "YOUR_MEDIA_SECRET";
	public static final String OPEN_VIEW_ID = "900002600";
	public static final String DIALOG_VIEW_ID = "900002601";
	public static final String INFO_VIEW_ID = "900002602";
	public static final String BANNER_ID = "900002777";

}
