package com.bribero.enums;

/**
 * Each ad slot carries its id as a numeric string. There is no lookup from value back to a
 * constant here, so callers compare value themselves.
 */
public enum AdLocation {

	/*******************可配置ID************************/
	// 打开清理缓存
	AD_ADMOB_XXL_CACHE("2"),
	// MB开屏广告
	AD_MENTA_OPEN_VIEW("3"), 
	// 字体列表
	AD_ADMOB_FONT_LIST_XXL("4"), 
	// 榜单
	AD_RANKING_XXL("5"),
	// 发现页，如象
	AD_ADMOB_IMAGESHOW_LIST_XXL("6"),
	// 退出插屏弹框
	AD_ADMOB_KP("7"),
	// 广告查询
	AD_ADMOB_QUERY_XXL("8"),
	// 字体详情广告
	AD_ADMOB_XXL("9"),
	// 底部横幅
	AD_ADMOB_BANNEL("10"),
	// 激励广告
	AD_ADMOB_REWARD_VOD("11"),
	// 单独查询大图 
	AD_ADMOB_QUERY_BIGIMAGE("12"),
	// 开屏广告激活状态
	AD_OPENVIEW_BINDDING_STATE("13"),
	// 弹框广告激活状态
	AD_DIALOG_BINDDING_STATE("14"),
	// 说颜体激励视频
	AD_ADMOB_SAY_REWAARD_VOD("15"),
	// 铃声关键词搜索
	AD_ADMOB_BELL_XXL("16"),
	// 铃声打开详情广告
	AD_ADMOB_BELL_OPEN("17"),
	// 字体关键词搜索
	AD_ADMOB_FONT_XXL("18"),
	// 氛围背景关键词搜索
	AD_ADMOB_IMAGESHOW_XXL("19"),
	// 图片详情广告
	AD_ADMOB_IMAGESHOW_OPEN("20"),
	// 口袋广告
	AD_KJ_IMAGESHOW_OPEN("21"),
	// 穿山甲开屏广告
	AD_TT_MY_OPEN_VIEW("22"),
	// 字体详情之前的广告
	AD_TT_MY_FONT_DIALOG_VIEW("23"),
	// 广点通开屏
	AD_GM_OPEN_VIEW("24"), 
	// 广点通激励视频
	AD_GM_FONT_REWAARD_VOD("25"),
	
	// 穿山甲-关键词搜索
	AD_TT_XXL("26"),

	// adScope-打开开屏
	AD_ADSCOPE_OPEN_VIEW("27"),
	// adScope-打开弹框
	AD_ADSCOPE_DIALOG_VIEW("28"),
	// admob-金币激励视频
	AD_ADMOB_GOLD_REWAARD("29"),
	// 通过作者查询字体
	AD_ADMOB_AUTHOR_XXL("30"),
	// 小组列表的广告
	AD_ADMOB_CLUB_LIST("31"),
	// 华为-MB开屏广告
	AD_HW_MENTA_OPEN_VIEW("32"),
	// 华为-万能金币
	AD_HW_GOLD_REWARD("33"),
	// 华为-字体激励视频
	AD_HW_FONT_REWARD("34"),
	// 华为-开屏广告
	AD_HW_OPEN_VIEW("35"),

	// 穿山甲dialog 查询
	AD_TT_QUERY_DIALOG("36"),
	// 穿山甲-只弹一次
	AD_TT_FONT_ONLY_ONE("37"),
	/**
	 * Same only-once rule as the constant above, applied to the image-show screen.
	 */
	AD_TT_IMAGESHOW_ONLY_ONE("38"),

	// 广点通dialog 查询
	AD_GM_DIALOG("39"),
	// 广点通-字体大图弹框
	AD_GM_FONT_BIGIMAGE_DIALOG("40"),

	// adScope-原生界面
	AD_ADSCOPE_NATIVE("41"),
	// adScope-图片-原生界面
	AD_ADSCOPE_NATIVE_IMAGESHOW_V("42"),
	// adScope-字体推荐页-原生界面
	AD_ADSCOPE_NATIVE_FONT_RECOMMENT("43"),
	// adScope小组--图片-原生列表界面
	AD_ADSCOPE_CLUB_IMAGESHOW_BANNER("44"),
	// 字体详情退出弹框
	AD_ADMOB_FONT_INFO_VIEW_DIALOG("45"),
	// 图片详情退出弹框-原生
	AD_ADMOB_NATIVE_IMAGESHOW_RECOMMENT("46"),
	// ADMOB首页顶部banner
	AD_ADMOB_WELCOME_BANNER("47"),
	// MB关键词广告
	AD_MENTA_XXL("48"),
	// MB激励广告
	AD_MENTA_REWARD_VOD("49"),
	// MB字体详情dialog广告
	AD_MENTA_OPEN_DIALOG("50"),
	// TOPON字体详情dialog广告
	AD_TOPON_OPEN_DIALOG("51"),
	// TOPON开屏广告
	AD_TOPON_OPEN_VIEW("52"),
	// TOPON关键词广告
	AD_TOPON_XXL_VIEW("53"),
	// 合友开屏广告
	AD_CJMOBLIE_OPEN_VIEW("54"),
	// 合友弹框广告
	AD_CJMOBLIE_DIALOG("55"),
	// mb弹框广告
	AD_MENTA_DIALOG("56"),

	// 给小组评论加广告
	AD_CLUB_MESSAGE_INFO("58"),
	// 评论里面的评论加广告
	AD_CLUB_MESSAGE_REPLY_INFO("59"),
	// 提现详情加广告
	AD_CJMOBLIE_INFO("60"),
	// 华为-dialog广告
	AD_HW_DIALOG_VIEW("61"),
	// FW-开屏广告
	AD_FW_OPEN_VIEW("62"),
	// FW-dialog广告
	AD_FW_DIALOG_VIEW("63"),
	// FW-详情广告
	AD_FW_INFO_VIEW("64"),
	// 丝绒feiduo
	AD_SJ_LIST_XXL("65"),

	;
	
	/**
	 * value is public and not final, so an assignment anywhere changes that slot's id for the rest
	 * of the process.
	 */
	public String value;
	private AdLocation(String value) {
		this.value = value;
	}
}
