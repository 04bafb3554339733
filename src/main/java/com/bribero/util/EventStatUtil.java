/*
 * Reports the custom analytics event video_wallpaper_set through MobclickAgent, with the
 * wallpaper's id and its nm value as the name attribute.
 */
package com.bribero.util;

import android.content.Context;

import com.bribero.bean.VideoWallPaper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** Custom analytics events. */
public class EventStatUtil {

	public static void videoWallPaperSet(Context context, VideoWallPaper wallPaper) {
		Map<String, String> map = new HashMap<>();
		map.put("id", wallPaper.getId());
		map.put("name", wallPaper.getNm());
		MobclickAgent.onEvent(context, "video_wallpaper_set", map);
	}
}
