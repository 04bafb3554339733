package com.bribero.enums;

/**
 * Each location is identified by its int state, 1 to 7 in declaration order.
 */
public enum AdKeysLocation {
	/*******************可配置key************************/
	// 激活上传
	LOCATION_OPEN(1), 
	// 退出广告
	LOCATION_EXIT(2),
	// 字体预览
	LOCATION_PREVIEW(3),
	// 信息流广告
	LOCATION_INFOSTREAM(4), 
	// 信息流右上角广告
	LOCATION_FONTVIEW_INFOSTREAM(5),
	// 图片信息流广告
	LOCATION_PHOTO(6),
	// 退出广告-展示在列表的原生
	LOCATION_EXIT_NATIVE(7), 
	
	;
	public int state;
	AdKeysLocation(int state) {
		this.state = state;
	}
}
