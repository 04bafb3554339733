package com.bribero.enums;

/**
 * These constants carry no fields, so only name() and ordinal identify them. Renaming or
 * reordering changes those.
 */
public enum AdNumName {
	// 请求量
	invokenum, 
	// 曝光量
	shownum,
	// 失败量
	errornum,
	// 点击量
	clicknum,
	// 中签量(每个广告商有返回的广告数量)
	winnum;
}
