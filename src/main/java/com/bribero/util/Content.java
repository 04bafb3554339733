/*
 * Holds app-wide constants and a few mutable flags shared as static fields. The URLs come from
 * system properties read when the class loads, and getChannel reads the channel meta-data from the
 * manifest.
 */
package com.bribero.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;

public class Content {
	// Read at class load, not constants (see URLConfig).
	public static final String BASE_URL = System.getProperty("bribero.base_url", "http://127.0.0.1:" + System.getProperty("bribero.port", "8686") + "/");
	/**
	 * When neither bribero.base_url nor bribero.server_url is set, setting bribero.port to 9000
	 * changes the port of both URLs.
	 */
	public static final String SERVER_URL = System.getProperty("bribero.server_url", BASE_URL);
	public static final String YUNSPACE_URL = BASE_URL;
	public static final String WX_APPID = "wx0000000000000000";
	public static final long CONSUMER_SJZK_ID = 10001L;

	public static final int FONT_ITEM_COUNT = 3;
	public static final int IMAGESHOW_ITEM_COUNT = 3;
	/** Screen size in px. */
	public static int WINDOW_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
	/**
	 * Read once from the system resources when the class loads, and never refreshed by this class.
	 */
	public static int WINDOW_HEIGHT = Resources.getSystem().getDisplayMetrics().heightPixels;

	public static final int CLUB_MESSAGE_ITEM_SPACE = 20;
	public static final long CLUB_MESSAGE_REPLY_TIMEOUT = 30 * 1000L;

	public static final int REQUEST_OPPO_OAID = 1001;
	public static final int RESULT_SYNA_LIMEBERRY = 1002;

	public static final String SYS_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String MUSIC = "Music/";
	public static final String PICTURES = "Pictures";

	// Switched by the server settings (IndexActivity); live for this process only.
	public static String TXY_WHITE_LIST_CONTENT = "";
	public static boolean OPEN_XXL_PRELOAD = false;
	public static boolean OPEN_SCROLLED_CHANGE_BANNER = false;
	public static String currentName = "";

	/** The build channel, from the UMENG_CHANNEL meta-data of the manifest ("" if none). */
	public static String getChannel(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// Bundle.getString returns null for a missing key, which becomes an empty channel,
			// just as a missing meta-data block does.
			String channel = meta == null ? null : meta.getString("UMENG_CHANNEL");
			return channel == null ? "" : channel;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
