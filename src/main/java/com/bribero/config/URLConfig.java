/*
 * Holds the HTTP endpoint addresses the client calls, one public static final String per server
 * operation. Each value is formed the same way: Content.BASE_URL followed by a path, so every
 * address here points under one shared base. Some paths follow a slash style such as
 * "client/font/..." and others a form style such as "client.form?method=...", where the method
 * name is carried in the query text itself. Nothing here sends requests or reads responses. Other
 * code only reads these fields, so there is no call order to keep and no mutable state.
 */
package com.bribero.config;

import com.bribero.util.Content;

/**
 * Has only static constant fields and no methods. With no constructor declared, Java supplies a
 * public no-argument one, but an instance has nothing of its own to use. If Content.BASE_URL is a
 * compile-time constant, each field here is one too, and classes that read it embed the joined
 * text at compile time. A change to the base then reaches them only after they are recompiled. If
 * it is not such a constant, every concatenation runs once when this class is initialised, and
 * later changes to the base are not seen. In string concatenation a null base becomes the text
 * "null" rather than throwing.
 */
public class URLConfig {
	/**---------------- Ranking ---------------**/
	/**
	 * 请求月度历史排行
	 */
	public static final String URL_RANKING_MOHTH = Content.BASE_URL + "client/history/clientQueryForMonth";
	/**
	 * The monthly ranking path with "ByGZIP" appended, kept beside URL_RANKING_MOHTH (spelled that
	 * way) so callers can pick either form. The Javadoc above belongs only to that earlier field,
	 * so this one has no doc of its own. Only the path differs; nothing in this class compresses
	 * or decompresses data.
	 */
	public static final String URL_RANKING_MONTH_GZIP = Content.BASE_URL + "client/history/clientQueryForMonthByGZIP";
	/**
	 * 请求当天历史排行
	 */
	public static final String URL_RANKING_DAY = Content.BASE_URL + "client/history/clientQueryForDay";
	/**
	 * The daily ranking path with "ByGZIP" appended, paired with URL_RANKING_DAY just above. As
	 * with the monthly pair, the preceding Javadoc covers only the first field. The two values
	 * share every character up to the suffix, so a change to the base path must be made in both.
	 */
	public static final String URL_RANKING_DAY_GZIP = Content.BASE_URL + "client/history/clientQueryForDayByGZIP";
	/**
	 * 请求全部排行（最热）
	 */
	public static final String URL_RANKING_ALL = Content.BASE_URL + "client/font/queryFontTop10";
	
	/**
	 * 请求全部排行（最热）
	 */
	public static final String URL_RANKING_ALL_GZIP = Content.BASE_URL + "client/font/queryFontTopRand";
	
	/**---------------- FontList ---------------**/
	
	/**
	 * 请求首页列表（TabWidget）
	 */
	public static final String URL_FONTLIST_CLASSIES = Content.BASE_URL + "client/font/queryFontForType&type=1";
	/**
	 * One of five entries that share the path "client/font/queryFontForType" and differ only in
	 * the number after "&type=": 1, 2, 3, 4 and 5 on this and the neighbouring lines. Each
	 * parameter is written straight into the constant text, so a caller cannot vary it without
	 * building a new string. Adding another list means adding a field with its own number.
	 */
	public static final String URL_FONTLIST_INTERSECT = Content.BASE_URL + "client/font/queryFontForType&type=2";
	/**
	 * Same path as its neighbours with the text "&type=3" fixed in the string. Editing the digit
	 * here changes which list every user of this field gets.
	 */
	public static final String URL_FONTLIST_KAILI = Content.BASE_URL + "client/font/queryFontForType&type=3";
	/**
	 * Same path with "&type=4" fixed in the text, following the one-field-per-number pattern of
	 * this group.
	 */
	public static final String URL_FONTLIST_ART = Content.BASE_URL + "client/font/queryFontForType&type=4";
	/**
	 * Same path with "&type=5" fixed in the text. This is the last numbered entry of the group.
	 */
	public static final String URL_FONTLIST_HAND = Content.BASE_URL + "client/font/queryFontForType&type=5";
	/**
	 * Unlike the five entries above, this points to a separate path, "querylistByGZIP", and has no
	 * "&type=" part. Choosing it does not select a number in the queryFontForType pattern.
	 */
	public static final String URL_FONTLIST_ALL = Content.BASE_URL + "client/font/querylistByGZIP";
	/**
	 * 每日推薦
	 */
	public static final String URL_FONTLIST_DAY_RAND = Content.BASE_URL + "client/font/getListForRandTodayNew";
	
	/**
	 * 字库精选
	 */
	public static final String URL_FONTLIST_SELECT = Content.BASE_URL + "client/font/getListForSelect";
	
	/**
	 * 搜索
	 */
	public static final String URL_FONTLIST_QUERY = Content.BASE_URL + "client/font/queryFontByNameGZIP";
	
	/**
	 * 首页其他广告列表
	 */
	public static final String URL_WELCOME_OTHERAD = Content.BASE_URL + "/client/ad/getMainOtheradList";
	
	/**
	 * The "ByGZIP" form of URL_WELCOME_OTHERAD, built from the same path plus that suffix. Both
	 * entries begin their path with "/" after the base, as do several later groups. Whatever
	 * separator the base ends with is therefore followed directly by a slash here.
	 */
	public static final String URL_WELCOME_OTHERAD_GZIP = Content.BASE_URL + "/client/ad/getMainOtheradListByGZIP";
	
	/**
	 * 首页推荐字体列表
	 */
	public static final String URL_WELCOME_FONT_RECOMMENT_GZIP = Content.BASE_URL + "/client/ad/getRecommentListByGZIP";
	
	/**
	 * 下载
	 */
	public static final String URL_UPDATE_DOWNNUM = Content.BASE_URL + "client/font/updateDownNumByFontpath";
	
	/**
	 * 更新安装数
	 */
	public static final String URL_INSTALL = Content.BASE_URL + "client/history/updateInstallNum";
	
	/**
	 * 根据字体路径查询字体详情
	 */
	public static final String URL_QUERYFONT_FONTPATH = Content.BASE_URL + "client/font/clientQueryFontByPathGZIP";
	
	
	/**---------------- Setting ---------------**/
	/**
	 * 根据id查询设置
	 */
	public static final String URL_SETTING = Content.BASE_URL + "client/setting/getSettingById";
	
	/**
	 * Shares the "client/setting" prefix with URL_SETTING above but targets "getSettingNewGZIP"
	 * rather than "getSettingById". The two fields are separate operations, not two forms of one
	 * path. The Javadoc above attaches only to URL_SETTING.
	 */
	public static final String URL_SETTING_All = Content.BASE_URL + "client/setting/getSettingNewGZIP";
	
	/**
	 * 查询广告信息
	 */
	public static final String URL_AD_SETTING = Content.BASE_URL + "client/ad/queryAdInfo";
	
	/**
	 * 查询套件预览图片
	 */
	public static final String URL_SETTING_PREVIEW = Content.BASE_URL + "client/setting/getPreviewSetting";
	
	/**
	 * 查询推荐的字体
	 */
	public static final String URL_QUERY_RECOMMENT = Content.BASE_URL + "client/imageshow/queryRecommend";
	
	/**
	 * 查询推荐的字体GZIP
	 */
	public static final String URL_QUERY_RECOMMENT_GZIP = Content.BASE_URL + "client/font/queryRecommend";
	
	/**
	 * 获取启动广告
	 */
	public static final String URL_QUERYADKEYSLIST = Content.BASE_URL + "client/ad/queryAdKeysMapGZIP";
	
	/**
	 * 上传用户或屏截图
	 */
	public static final String URL_SCREENSHOT_UPLOAD = Content.BASE_URL + "client/imageshow/upload";
	
	/**
	 * 查询截图列表
	 */
	public static final String URL_SCREENSHOT_LIST = Content.BASE_URL + "client/imageshow/getList";
	
	
	
	/**---------------- Account ---------------**/
	
	/**
	 * 登录接口
	 */
	public static final String URL_CONSUMER_LOGIN = Content.BASE_URL + "client/consumer/login";
	/**
	 * 查询用户列表
	 */
	public static final String URL_CONSUMER_QUERY = Content.BASE_URL + "client/consumer/getListForClient";
	/**---------------- HwTxtReader ---------------**/
	/**
	 * 精选列表
	 */
	public static final String URL_PITCHON_LIST = Content.BASE_URL + "client.form?method=pitchonList";

	/**
	 * 更新作品阅读数
	 */
	public static final String URL_STORY_UPDATE_READNUM = Content.BASE_URL + "client.form?method=updateReadnum";
	
	/**
	 * 根据StoryId 查询章节列表
	 */
	public static final String URL_CHAPTER_LIST = Content.BASE_URL + "client.form?method=chapterList";
	
	/**
	 * 查询章节是否重复提交
	 */
	public static final String URL_CHAPTER_CHECK_RESUBMIT = Content.BASE_URL + "client.form?method=isChapterReSubmit";
	
	/**
	 * 找回密码——校验验证码
	 */
	public static final String URL_GETPASSWORD_CHECK = Content.BASE_URL + "client/consumer/checkSMSForResetPassword";
	
	/**
	 * 找回密码——发送验证码
	 */
	public static final String URL_GETPASSWORD_CHECKCODE= Content.BASE_URL + "client/consumer/sendSMSForResetPassword";
	
	/**
	 * 保存章节
	 */
	public static final String URL_CHAPTER_SAVE= Content.BASE_URL + "client.form?method=saveChapter";
	
	/**
	 * 根据用户ID查询章节列表
	 */
	public static final String URL_MYCHAPTER_LIST = Content.BASE_URL + "client.form?method=getChapterByConsumerId";
	
	/**
	 * 删除我的章节
	 */
	public static final String URL_CHAPTER_DELETE = Content.BASE_URL + "client.form?method=deleteChapter";
	
	/**
	 * 重置密码
	 */
	public static final String URL_RESETPASSWORD_UPDATE= Content.BASE_URL + "client/consumer/updatePassword";
	
	/**---------------- HwTxtReader Story ---------------**/
	
	/**
	 * 查询作品列表
	 */
	public static final String URL_STORY_LIST = Content.BASE_URL + "client.form?method=storyList";
	
	
	/**---------------- Account ---------------**/
	
	/**
	 * 用户注册
	 */
	public static final String URL_CONSUMER_REGISTER = Content.BASE_URL + "client/consumer/register";
	
	
	/**---------------- UpgradeNum ---------------**/
	
	/**
	 * 更新用户升级统计数
	 */
	public static final String URL_UPGRADE_NUM = Content.BASE_URL + "client/history/updateUpgradeNum";
	
	
	/**---------------- 用户设置 ---------------**/
	
	/**
	 * 更新用户头像
	 */
	public static final String URL_UPLOAD_HEADICON = Content.BASE_URL + "client/consumer/uploadHeadIconNew";
	
	/**
	 * 更新用户登陆背景底图
	 */
	public static final String URL_UPLOAD_BGIMAGE  = Content.BASE_URL + "client/consumer/uploadBgImage";
	
	/**
	 * 更新用户昵称
	 */
	public static final String URL_UPDATE_NICKNAME  = Content.BASE_URL + "client/consumer/updateConsumerNickname";
	
	/**
	 * 更新用户设置
	 */
	public static final String URL_CONSUMER_UPDATE  = Content.BASE_URL + "client/consumer/update";
	

	/**---------------- 我的 ---------------**/
	
	/**
	 * 提交我的字体到审核列表
	 */
	public static final String URL_FONT_SUBMIT  = Content.BASE_URL + "client/font/saveConsumerFont";
	
	/**
	 * 请求所有我的字体列表
	 */
	public static final String URL_CONSUMERFONT_LIST_ALL = Content.BASE_URL + "client/font/getConsumerFontByCidAndState";
	
	/**
	 * 请求用户信息
	 */
	@Deprecated
	public static final String URL_CONSUMER_INFO  = Content.BASE_URL + "client/consumer/getConsumerById";
	
	public static final String URL_CONSUMER_INFO_NEW  = Content.BASE_URL + "client/consumer/getConsumerInfo";
	
	/**
	 * 同步用户数据
	 */
	public static final String URL_CONSUMER_SYNA_LIMEBERRY  = Content.BASE_URL + "client/consumer/synaLimeberry";
	
	/**
	 * 更新用户访问信息
	 */
	public static final String URL_CONSUMER_INFO_UPDATE  = Content.BASE_URL + "client/consumer/updateAccessInfo";
	
	
	/**
	 * 检测手机号是否注册
	 */
	public static final String URL_CONSUMER_PHONE_EXIST  = Content.BASE_URL + "client/consumer/checkPhoneExist";
	
	/**
	 * 个人信息详情
	 */
	public static final String URL_CONSUMER_BY_ID  = Content.BASE_URL + "client/consumer/getById";
	
	/**
	 * 字体信息详情
	 */
	public static final String URL_FONT_INFO  = Content.BASE_URL + "client/font/getFontById";
	
	/**
	 * 字体点赞
	 */
	public static final String URL_FONT_GOODS_ADD  = Content.BASE_URL + "client/font/good";
	
	/**
	 * 字体取消赞
	 */
	public static final String URL_FONT_GOODS_MINUS  = Content.BASE_URL + "client/font/cancalGood";
	
	
	/**---------------- 设置背景 ---------------**/
	
	/**
	 * 设置界面背景图推荐
	 */
	public static final String URL_IMAGESHOW_RECOMMENT  = Content.BASE_URL + "client/imageshow/recomment";
	
	/**
	 * The "ByGZIP" form of URL_IMAGESHOW_RECOMMENT: the same "client/imageshow/recomment" path
	 * with the suffix appended. Here the suffix follows the recomment segment, which keeps the
	 * same spelling as its sibling.
	 */
	public static final String URL_IMAGESHOW_RECOMMENT_GZIP  = Content.BASE_URL + "client/imageshow/recommentByGZIP";
	
	
	/**
	 * 欢迎页截图
	 */
	public static final String URL_IMAGESHOW_WELCOME_GZIP  = Content.BASE_URL + "client/imageshow/queryWelcomeByGZIP";
	
	/**
	 * 设置界面背景图最新
	 */
	public static final String URL_IMAGESHOW_NEW  = Content.BASE_URL + "client/imageshow/new";
	
	/**
	 * The "ByGZIP" form of URL_IMAGESHOW_NEW, which is the path "client/imageshow/new" with the
	 * suffix appended, giving "newByGZIP".
	 */
	public static final String URL_IMAGESHOW_NEW_GZIP  = Content.BASE_URL + "client/imageshow/newByGZIP";
	
	/**
	 * 按字体查询截图
	 */
	public static final String URL_IMAGESHOW_FONT  = Content.BASE_URL + "client/imageshow/font";
	
	/**
	 * The "ByGZIP" form of URL_IMAGESHOW_FONT; the Javadoc above documents only the plain "font"
	 * entry.
	 */
	public static final String URL_IMAGESHOW_FONT_GZIP  = Content.BASE_URL + "client/imageshow/fontByGZIP";
	
	
	/**
	 * 截图设置界面背景排行
	 */
	public static final String URL_IMAGESHOW_RANKING  = Content.BASE_URL + "client/imageshow/ranking";
	
	/**
	 * The "ByGZIP" form of URL_IMAGESHOW_RANKING. The plain entry's Javadoc does not carry over to
	 * this field.
	 */
	public static final String URL_IMAGESHOW_RANKING_GZIP  = Content.BASE_URL + "client/imageshow/rankingByGZIP";
	
	
	/**
	 * 查询关注用户的截图
	 */
	public static final String URL_IMAGESHOW_MY_FOLLOW_GZIP  = Content.BASE_URL + "client/imageshow/getListForFollow";
	
	/**
	 * 截图点赞
	 */
	public static final String URL_IMAGESHOW_ADD_PARISE = Content.BASE_URL + "client/imageshow/good";
	
	/**
	 * 截图取消赞
	 */
	public static final String URL_IMAGESHOW_CANCAL_PRAISE = Content.BASE_URL + "client/imageshow/cancalGood";
	
	/**
	 * 查询热门搜索列表
	 */
	public static final String URL_QUERY_HOT_LIST = Content.BASE_URL + "client/search/listGZIP";
	
	/**
	 * 查询升级包信息
	 */
	public static final String URL_SX_APKURL_GZIP = Content.BASE_URL + "client/font/querySxFileGZIP";
	
	/**
	 * 查看截图
	 */
	public static final String URL_IMAGESHOW_VIEW  = Content.BASE_URL + "client/imageshow/view";
	
	/**
	 * 查询截图-字体列表
	 */
	public static final String URL_IMAGESHOW_FONTPATH_LIST  = Content.BASE_URL + "client/imageshow/fontpath";
	
	/**
	 * The "ByGZIP" form of URL_IMAGESHOW_FONTPATH_LIST, built as "client/imageshow/fontpath" plus
	 * the suffix. A rename of the base path on the server would require editing both fields.
	 */
	public static final String URL_IMAGESHOW_FONTPATH_LIST_GZIP  = Content.BASE_URL + "client/imageshow/fontpathByGZIP";
	
	
	/**
	 * 查询多张截图列表
	 */
	public static final String URL_IMAGESHOW_FONTID_RANDOM_LIST  = Content.BASE_URL + "client/imageshow/getListByFontIdRandomList";
	
	/**
	 * 查询点赞-字体列表
	 */
	public static final String URL_IMAGESHOW_FONTPATH_LIST_GOOD  = Content.BASE_URL + "client/imageshow/fontpathByGood";
	/**
	 * 欢迎消息
	 */
	public static final String URL_MESSAGE_WELCOME  = Content.BASE_URL + "client/message/welcome";
	/**
	 * Companion to URL_MESSAGE_WELCOME under "client/message". It adds "List" to the last path
	 * segment rather than a GZIP suffix. The field name keeps the mixed-case "_List" ending, and
	 * callers must use it exactly as written.
	 */
	public static final String URL_MESSAGE_WELCOME_List  = Content.BASE_URL + "client/message/welcomeList";
	
	
	/**
	 * 	消息列表
	 */
	public static final String URL_MESSAGE_LIST  = Content.BASE_URL + "client/message/list";
	
	/**
	 * 	消息列表
	 */
	public static final String URL_MESSAGE_LIST_ALL  = Content.BASE_URL + "client/message/listForClient";
	
	/**
	 * 	消息详情
	 */
	public static final String URL_MESSAGE_INFO  = Content.BASE_URL + "client/message/info";
	
	/**
	 * 	字体类别列表
	 */
	public static final String URL_FONTTYPE_LIST  = Content.BASE_URL + "client/fonttype/list";
	
	
	/**
	 * 	查询字体详情-fid
	 */
	public static final String URL_NEW_FONT_INFO  = Content.BASE_URL + "client/font/getFontByFidAndCid";
	
	/**
	 * The "ForGZIP" form of URL_NEW_FONT_INFO. This group uses "ForGZIP" rather than "ByGZIP" as
	 * its suffix, so the suffix text cannot be derived from the other pairs. The path-based entry
	 * just below uses the same "ForGZIP" form.
	 */
	public static final String URL_NEW_FONT_INFO_GZIP  = Content.BASE_URL + "client/font/getFontByFidAndCidForGZIP";
	
	/**
	 * 	查询字体详情-path
	 */
	public static final String URL_NEW_FONT_PATH_GZIP = Content.BASE_URL + "client/font/getFontByPathForGZIP";
	
	/**
	 * 	创建订单
	 */
	public static final String URL_ORDERS_CREATE = Content.BASE_URL + "client/orders/create";
	
	/**
	 * 	获取微信支付签名
	 */
	public static final String URL_ORDERS_WXPAY_SIGNINFO = Content.BASE_URL + "client/orders/getWxpaySignInfo";
	
	/**
	 * 	获取支付宝签名
	 */
	public static final String URL_ORDERS_ALIPAY_SIGNINFO = Content.BASE_URL + "client/orders/getAlipaySignInfo";
	
	/**
	 *  支付状态查询
	 */
	public static final String URL_ORDERS_PAY_STATE = Content.BASE_URL + "client/orders/getPayState";
	
	/**
	 * 查询我的订单
	 */
	public static final String URL_ORDERS_LIST = Content.BASE_URL + "client/orders/getListByUserId";
	
	/**
	 * 字体分享量
	 */
	public static final String URL_FONT_SHARE = Content.BASE_URL + "client/font/updateShare";
	
	/**
	 * 标签种类
	 */
	public static final String URL_SIGNTYPE_LIST = Content.BASE_URL + "client/signtype/list";
	
	/**
	 * 标签样例
	 */
	public static final String URL_SIGNDEMO_LIST = Content.BASE_URL + "client/signdemo/list";
	
	/**
	 * 标签样例演示
	 */
	public static final String URL_SIGNDEMO_DEMO = Content.BASE_URL + "client/signdemo/demo";
	
	/**
	 * 标签样例
	 */
	public static final String URL_SIGN_EXAMPLE = Content.BASE_URL + "client/signexample/list";
	
	/**
	 * 获取样例
	 */
	public static final String URL_SIGN_EXAMPLE_ID = Content.BASE_URL + "client/signexample/id";
	
	
	/**
	 * OAID内容
	 */
	public static final String URL_OAID = Content.BASE_URL + "client/oaid/content";
	
	/**
	 * 标签详情
	 */
	public static final String URL_SIGNDEMO_INFO = Content.BASE_URL + "client/signdemo/getById";
	
	/**
	 * 生成印章
	 */
	public static final String URL_SIGN_CREATE = Content.BASE_URL + "client/sign/create";
	
	/**
	 * 获取我的印章
	 */
	public static final String URL_MY_SIGN = Content.BASE_URL + "client/orders/getSignList";
	
	/**
	 * 印章列表
	 */
	public static final String URL_SIGN_LIST = Content.BASE_URL + "client/sign/list";
	
	/**
	 * 第三方登陆
	 */
	public static final String URL_LOGIN_THIRD = Content.BASE_URL + "client/consumer/loginByThird";
	
	/**
	 * 微信绑定
	 */
	public static final String URL_WX_BIND = Content.BASE_URL + "client/consumer/bindWx";
	
	/**
	 * qq绑定
	 */
	public static final String URL_QQ_BIND = Content.BASE_URL + "client/consumer/bindQQ";
	
	/**
	 * 绑定新浪微博
	 */
	public static final String URL_SINA_BIND = Content.BASE_URL + "client/consumer/bindSina";
	
	/**
	 * 手机绑定
	 */
	public static final String URL_PHONE_BIND = Content.BASE_URL + "client/consumer/bindPhone";
	
	/**
	 * 微信解绑
	 */
	public static final String URL_WX_UNBIND = Content.BASE_URL + "client/consumer/unBindWx";
	
	/**
	 * qq解绑
	 */
	public static final String URL_QQ_UNBIND = Content.BASE_URL + "client/consumer/unBindQQ";
	
	/**
	 * 解绑新浪微博
	 */
	public static final String URL_SINA_UNBIND = Content.BASE_URL + "client/consumer/unBindSina";
	
	/**
	 * 手机解绑
	 */
	public static final String URL_PHONE_UNBIND = Content.BASE_URL + "client/consumer/unBindPhone";
	
	/**
	 * 生成手写字
	 */
	public static final String URL_HANDWRITE_CREATE = Content.BASE_URL + "client/handwrite/create";
	
	/**
	 * 获取手写字体列表
	 */
	public static final String URL_HANDWRITE_LIST = Content.BASE_URL + "client/handwrite/getListByCid";
	
	/**
	 * 删除手写字体
	 */
	public static final String URL_HANDWRITE_DELETE = Content.BASE_URL + "client/handwrite/delete";
	
	/**
	 * 修改手写字体
	 */
	public static final String URL_HANDWRITE_UPDATE = Content.BASE_URL + "client/handwrite/update";
	
	/**
	 * 根据编码获取手写字体
	 */
	public static final String URL_HANDWRITE_BY_CODE = Content.BASE_URL + "client/handwrite/getByCode";
	
	/**
	 * 上传手写字体
	 */
	public static final String URL_HANDWRITE_UPLOAD = Content.BASE_URL + "client/handwrite/uploadHandWirte";
	
	/**
	 * 修改次数重置
	 */
	public static final String URL_HANDWRITE_RESET = Content.BASE_URL + "client/handwrite/reset";
	
	
	/**
	 * 推荐字体列表
	 */
	public static final String URL_LYNNE_RECOMMEND = Content.BASE_URL + "client/font/queryConsumerRecommondListByGZIP";
	
	/**
	 * 独家字体列表
	 */
	public static final String URL_LYNNE_LIST = Content.BASE_URL + "client/font/queryConsumerListByGZIP";
	
	/**
	 * 根据消费者id获取关联的字体类别
	 */
	public static final String URL_FONTTYPE_LIST_CID = Content.BASE_URL + "client/font/typeListByCid";
	
	/**
	 * 退出登录
	 */
	public static final String URL_CONSUMER_LOGOUT = Content.BASE_URL + "client/consumer/logout";
	
	/**
	 * ---------------------------HwTxtReader-----------------------------
	 */
	
	/**
	 * 获取小说阅读字体列表
	 */
	public static final String URL_HWTXTREADER_FONT_LIST = Content.BASE_URL + "client/font/queryFontForNovelByGZIP";
	
	/**
	 * 	开通说说
	 */
	public static final String URL_CONSUMER_SAY = Content.BASE_URL + "client/consumer/openSay";
	
	/**
	 * 	按字体路径导入说说数据
	 */
	public static final String URL_CONSUMER_IMPORT_SAY_DATA = Content.BASE_URL + "client/consumer/importDataForFontPath";
	   
	/**
	 * ---------------------------节日专属字体-----------------------------
	 */
	
	/**
	 * 获取节日专属字体列表
	 */
	public static final String URL_FLOURISH_USE_LIST = Content.BASE_URL + "client/font/getFlourishFontListByCid";
	
	/**
	 * ---------------------------我的字库-----------------------------
	 */
	
	/**
	 * 构图器-获取自己的字列表
	 */
	public static final String URL_MYFONT_LIST = Content.BASE_URL + "client/myfont/getList";
	
	/**
	 * 我购买的字体列表
	 */
	public static final String URL_FONT_BUY_LIST = Content.BASE_URL + "client/font/getListForBuy";

	/**
	 * 我安装过的字体列表
	 */
	public static final String URL_FONT_INSTALL_LIST = Content.BASE_URL + "client/font/getListByInstall";
	
	/**
	 * 我导入的库
	 */
	public static final String URL_FONT_IMPORT_LIST = Content.BASE_URL + "client/font/getListByImport";
	
	/**
	 * 构图器-删除自己的字
	 */
	public static final String URL_MYFONT_DELETE = Content.BASE_URL + "client/myfont/delete";
	
	/**
	 * 保存自己的字
	 */
	public static final String URL_MYFONT_SAVE = Content.BASE_URL + "client/myfont/save";
	
	/**
	 * 获取字体收藏
	 */
	public static final String URL_COLLECT_LIST = Content.BASE_URL + "client/collect/getList";
	
	/**
	 * 删除字体收藏
	 */
	public static final String URL_COLLECT_DELETE = Content.BASE_URL + "client/collect/delete";
	
	/**
	 * 删除字体收藏
	 */
	public static final String URL_COLLECT_DELETE_FCID = Content.BASE_URL + "client/collect/delete/fcid";
	
	
	/**
	 * 保存字体收藏
	 */
	public static final String URL_COLLECT_SAVE = Content.BASE_URL + "client/collect/save";
	
	/**
	 * 判断字体收藏是否存在
	 */
	public static final String URL_COLLECT_EXITS = Content.BASE_URL + "client/collect/exits";
	
	/**
	 * 铃声主类别
	 */
	public static final String URL_BELL_MAIN = Content.BASE_URL + "client/bell/main";
	
	/**
	 * 查询铃声Banner
	 */
	public static final String URL_BELL_BANNER = Content.BASE_URL + "client/bell/banner";
	
	/**
	 * 铃声类别
	 */
	public static final String URL_BELL_TYPE = Content.BASE_URL + "client/bell/type";
	
	/**
	 * 热门铃声
	 */
	public static final String URL_BELL_HOT = Content.BASE_URL + "client/bell/hot";
	
	/**
	 * 铃声列表
	 */
	public static final String URL_BELL_QUERY = Content.BASE_URL + "client/bell/query";
	
	/**
	 * OPPO面包
	 */
	public static final String URL_OPPO_BREAD = Content.BASE_URL + "/client/setting/oppoBread";
	
	
	/**
	 * 获取截图用户信息
	 */
	public static final String URL_IMAGESHOW_USER_INFO = Content.BASE_URL + "/client/consumer/getImageShowUserInfo";
	
	/**
	 * 获取用户截图列表
	 */
	public static final String URL_IMAGESHOW_USER_LIST = Content.BASE_URL + "/client/imageshow/getListGZIP";
	
	/**
	 * 获取用户截图点赞列表
	 */
	public static final String URL_IMAGESHOW_GOOD_LIST = Content.BASE_URL + "/client/imageshow/getListForGood";
	
	/**
	 * 删除截图
	 */
	public static final String URL_IMAGESHOW_DELETE = Content.BASE_URL + "/client/imageshow/delete";
	
	/**
	 * 保存关注关系
	 */
	public static final String URL_FOLLOW_SAVE = Content.BASE_URL + "/client/follow/save";
	
	/**
	 * 解除关注关系
	 */
	public static final String URL_FOLLOW_DELETE = Content.BASE_URL + "/client/follow/delete";
	
	/**
	 * 查询粉丝记录
	 */
	public static final String URL_FOLLOW_FANS = Content.BASE_URL + "/client/follow/listForFans";
	
	/**
	 * 查询我的粉丝记录
	 */
	public static final String URL_FANS_QUERY = Content.BASE_URL + "/client/follow/queryForFans";
	
	/**
	 * 查询关注记录
	 */
	public static final String URL_FOLLOW_FOLLOW = Content.BASE_URL + "/client/follow/listForFollow";
	
	/**
	 * 查询我关注的记录
	 */
	public static final String URL_FOLLOW_QUERY = Content.BASE_URL + "/client/follow/queryForFollow";
	
	/**
	 * 发布俱乐部消息
	 */
	public static final String URL_CLUB_MESSAGE_POST = Content.BASE_URL + "/client/club/message/save";
	
	/**
	 * 更新俱乐部消息状态
	 */
	public static final String URL_CLUB_MESSAGE_CANDITION = Content.BASE_URL + "/client/club/message/updateCandition";
	
	/**
	 * 自主创建话题
	 */
	public static final String URL_CLUB_TOPIC_SAVE = Content.BASE_URL + "/client/club/topic/save";
	
	/**
	 * 修改话题信息
	 */
	public static final String URL_CLUB_TOPIC_UPDATE = Content.BASE_URL + "/client/club/topic/update";
	
	
	/**
	 * 俱乐部新增话题
	 */
	public static final String URL_CLUB_TOPIC_SAVE_AND_UPLOAD = Content.BASE_URL + "/client/club/topic/saveAndUpload";
	
	/**
	 * 修改通过话题ID
	 */
	public static final String URL_CLUB_TOPIC_UPDATE_AND_UPLOAD = Content.BASE_URL + "/client/club/topic/updateAndUpload";
	
	/**
	 * 查询俱乐部话题
	 */
	public static final String URL_CLUB_TOPIC_LIST = Content.BASE_URL + "/client/club/topic/list";
	
	/**
	 * 查询俱乐部话题
	 */
	public static final String URL_CLUB_TOPIC_My_LIST = Content.BASE_URL + "/client/club/topic/listByParam";
	
	/**
	 * 获取我参与的话题
	 */
	public static final String URL_CLUB_TOPIC_JOIN_LIST = Content.BASE_URL + "/client/club/jointopic/getList";
	
	/**
	 * 获取搜索后的话题集合
	 */
	public static final String URL_CLUB_TOPIC_QUERY = Content.BASE_URL + "/client/club/topic/query";
	
	/**
	 * 发布图片
	 */
	public static final String URL_CLUB_MESSAGE_IMAGE_UPLOAD = Content.BASE_URL + "/client/club/messageimage/upload";
	
	/**
	 * 传字体
	 */
	public static final String URL_CLUB_MESSAGE_FONT_UPLOAD = Content.BASE_URL + "/client/club/font/upload";
	
	/**
	 * 获取俱乐部消息图片列表
	 */
	public static final String URL_CLUB_MESSAGE_IMAGE_LIST = Content.BASE_URL + "/client/club/messageimage/list";
	
	/**
	 * 查询推荐消息记录
	 */
	public static final String URL_CLUB_MESSAGE_RECOMMENT = Content.BASE_URL + "/client/club/message/listByRecomment";
	
	
	/**
	 * 随机消息记录
	 */
	public static final String URL_CLUB_MESSAGE_RANDOM = Content.BASE_URL + "/client/club/message/listByRandom";
	
	/**
	 * 头像消息记录
	 */
	public static final String URL_CLUB_MESSAGE_HEADICON = Content.BASE_URL + "/client/club/message/listByHeadicon";
	
	/**
	 * 查询某个专区消息记录
	 */
	public static final String URL_CLUB_MESSAGE_ZONE = Content.BASE_URL + "/client/club/message/listByZone";
	
	/**
	 *推荐签名秀
	 */
	public static final String URL_CLUB_SIGNSHOW_RECOMMENT = Content.BASE_URL + "/client/club/message/listBySignShow";
	
	/**
	 *最新签名秀
	 */
	public static final String URL_CLUB_SIGNSHOW_NEW = Content.BASE_URL + "/client/club/message/listBySignShowNew";
	
	/**
	 * 查询收藏的消息记录
	 */
	public static final String URL_CLUB_MESSAGE_COLLECT = Content.BASE_URL + "/client/club/message/listByCollect";

	/**
	 * 查询点赞的消息记录
	 */
	public static final String URL_CLUB_MESSAGE_GOOD = Content.BASE_URL + "/client/club/message/listByGood";

	/**
	 * 查询关注的消息记录
	 */
	public static final String URL_CLUB_MESSAGE_FOLLOW = Content.BASE_URL + "/client/club/message/listByFollow";

	/**
	 * 查询个人的消息记录
	 */
	public static final String URL_CLUB_MESSAGE_BY_CONSUMER = Content.BASE_URL + "/client/club/message/getListByCid";

	/**
	 * 更改背景图
	 */
	public static final String URL_CLUB_MESSAGE_UPDATE_BG_IMAGE = Content.BASE_URL + "/client/club/message/updateBgImage";

	/**
	 * 更改可见状态
	 */
	public static final String URL_CLUB_MESSAGE_HIDESTATE = Content.BASE_URL + "/client/club/message/updateHideState";

	/**
	 * 删除消息
	 */
	public static final String URL_CLUB_MESSAGE_DELETE = Content.BASE_URL + "/client/club/message/delete";

	/**
	 * 搜索俱乐部消息
	 */
	public static final String URL_CLUB_MESSAGE_BY_QUERY = Content.BASE_URL + "/client/club/message/listByQuery";

	/**
	 * 根据话题查询消息记录
	 */
	public static final String URL_CLUB_MESSAGE_TOPIC = Content.BASE_URL + "/client/club/message/listByTopic";

	/**
	 * 点赞
	 */
	public static final String URL_CLUB_MESSAGE_PRAISE_ADD = Content.BASE_URL + "/client/club/messagepraise/add";

	/**
	 * 取消点赞
	 */
	public static final String URL_CLUB_MESSAGE_PRAISE_DELETE = Content.BASE_URL + "/client/club/messagepraise/delete";
	
	/**
	 * 收藏
	 */
	public static final String URL_CLUB_MESSAGE_COLLECT_ADD = Content.BASE_URL + "/client/club/collect/save";

	/**
	 * 取消收藏
	 */
	public static final String URL_CLUB_MESSAGE_COLLECT_DELETE = Content.BASE_URL + "/client/club/collect/delete";
	
	
	/**
	 * 根据id查询详情
	 */
	public static final String URL_CLUB_MESSAGE_BY_ID = Content.BASE_URL + "/client/club/message/getById";

	/**
	 * 查询消息关联的字体
	 */
	public static final String URL_CLUB_MESSAGE_FONT_LIST = Content.BASE_URL + "/client/club/font/listByMid";

	/**
	 * 查询信息对应的下载量
	 */
	public static final String URL_CLUB_MESSAGE_FONT_DOWNLOAD_COUNT= Content.BASE_URL + "/client/club/font/download/count";
	
	/**
	 * 保存下载记录
	 */
	public static final String URL_CLUB_MESSAGE_FONT_DOWNLOAD_SAVE = Content.BASE_URL + "/client/club/font/download/save";

	/**
	 * 更新阅读量
	 */
	public static final String URL_CLUB_MESSAGE_UPDATE_READING = Content.BASE_URL + "/client/club/message/updateReading";


	
	/**
	 * 保存回复记录
	 */
	public static final String URL_CLUB_REPLY_SAVE = Content.BASE_URL + "/client/club/reply/save";
	
	/**
	 * 保存字体回复记录
	 */
	public static final String URL_CLUB_FONT_REPLY_SAVE = Content.BASE_URL + "/client/club/reply/save/font";
	
	/**
	 * 上传回复图片
	 */
	public static final String URL_CLUB_REPLY_IMAGE_UPLOAD = Content.BASE_URL + "/client/club/replyimage/upload";
	
	/**
	 * 查询回复
	 */
	public static final String URL_CLUB_REPLY_LIST = Content.BASE_URL + "/client/club/reply/listByMid";
	
	
	/**
	 * 查询字体回复
	 */
	public static final String URL_CLUB_REPLY_FONT_LIST = Content.BASE_URL + "/client/club/reply/listByFid";
	
	/**
	 * 删除回复
	 */
	public static final String URL_CLUB_REPLY_DELETE = Content.BASE_URL + "/client/club/reply/delete";
	
	/**
	 * 查询回复和私聊消息
	 */
	public static final String URL_CLUB_REPLY_BY_CID = Content.BASE_URL + "/client/club/reply/listByCid";
	
	/**
	 * 查询私聊
	 */
	public static final String URL_CLUB_CHAT_BY_CID = Content.BASE_URL + "/client/club/reply/listChatByCid";
	
	
	/**
	 * 查询回复
	 */
	public static final String URL_CLUB_REPLY_CHAT_LIST = Content.BASE_URL + "/client/club/reply/listByParentId";
	
	/**
	 * 点赞
	 */
	public static final String URL_CLUB_REPLY_PRAISE_ADD = Content.BASE_URL + "/client/club/replypraise/add";

	/**
	 * 取消点赞
	 */
	public static final String URL_CLUB_REPLY_PRAISE_DELETE = Content.BASE_URL + "/client/club/replypraise/delete";
    
	/**
	 * 根据id查询详情
	 */
	public static final String URL_CLUB_REPLY_BY_ID = Content.BASE_URL + "/client/club/reply/getById";

	/**
	 * 根据话题id查询话题详情
	 */
	public static final String URL_CLUB_TOPIC_INFO = Content.BASE_URL + "/client/club/topic/getInfo";

	/**
	 * 我参与话题
	 */
	public static final String URL_CLUB_MY_TOPIC_ADD = Content.BASE_URL + "/client/club/jointopic/save";

	/**
	 * 保存推荐话题申请
	 */
	public static final String URL_CLUB_TOPIC_RECOMMENT_SAVE = Content.BASE_URL + "/client/club/clubrecommentapply/save";

	/**
	 * 我放弃或者删除话题
	 */
	public static final String URL_CLUB_MY_TOPIC_DELETE = Content.BASE_URL + "/client/club/jointopic/delete";

	/**
	 * 可创建话题记录
	 */
	public static final String URL_CLUB_TOPIC_LIST_BY_CID = Content.BASE_URL + "/client/club/topic/listForCreate";

	/**
	 * 搜索话题记录
	 */
	public static final String URL_CLUB_TOPIC_LIST_BY_QUERY = Content.BASE_URL + "/client/club/topic/listForCand";

	/**
	 * 查询话题记录
	 */
	public static final String URL_CLUB_JOIN_TOPIC_LIST_BY_CID = Content.BASE_URL + "/client/club/jointopic/getListByCid";

	/**
	 * 根据id查询字体
	 */
	public static final String URL_FONT_LIST_BY_CID = Content.BASE_URL + "/client/font/getListByCid";
	
	/**
	 * 根据被赞查询字体
	 */
	public static final String URL_FONT_LIST_BY_PRAISE = Content.BASE_URL + "/client/font/getListByPraise";

	/**
	 * 查询通知消息状态
	 */
	public static final String URL_NOTIFY_CONSUMER_CID = Content.BASE_URL + "/client/notifyconsumer/getByCid";

	/**
	 * 通知消息记录
	 */
	public static final String URL_NOTIFY_INTERACT_LIST = Content.BASE_URL + "/client/notifyinteract/list";

	/**
	 * 保存查看过消息状态
	 */
	public static final String URL_NOTIFY_CONSUMER_READ = Content.BASE_URL + "/client/notifyconsumer/read";

	/**
	 * 根据id查询允许使用的边框集合
	 */
	public static final String URL_CONSUMER_HEADICON_BORDER_LIST = Content.BASE_URL + "/client/headiconborder/listByCid";

	/**
	 * 设置头像边框
	 */
	public static final String URL_UPDATE_CONSUMER_HEADICON = Content.BASE_URL + "/client/consumer/updateHeadiconBorder";

	
	/**
	 * 签到记录
	 */
	public static final String URL_SIGNIN_LIST = Content.BASE_URL + "/client/signin/list";

	/**
	 * 每日签到
	 */
	public static final String URL_SIGNIN_ADD = Content.BASE_URL + "/client/signin/signin";

	/**
	 * 领取新人礼包
	 */
	public static final String URL_GIFT_NEWMAN = Content.BASE_URL + "/client/gift/newman";

	/**
	 * 视频播放次数
	 */
	public static final String URL_VIDEO_COUNT = Content.BASE_URL + "/client/video/count";

	/**
	 * 视频播放结果
	 */
	public static final String URL_VIDEO_PLAY = Content.BASE_URL + "/client/video/play";

	/**
	 * 购买头像或边框
	 */
	public static final String URL_BUY_BORDER = Content.BASE_URL + "/client/buy/border/buy";

	/**
	 * 购买字体
	 */
	public static final String URL_BUY_FONT = Content.BASE_URL + "/client/buy/font/buy";

	/**
	 * 价格列表
	 */
	public static final String URL_BUY_PRICE = Content.BASE_URL + "/client/price/list";
	
	/**
	 * 购买字体导入
	 */
	public static final String URL_BUY_FONT_IMPORT = Content.BASE_URL + "/client/buy/fontimport/buy";
	
	/**
	 * 金币详情
	 */
	public static final String URL_GOLD_INFO = Content.BASE_URL + "/client/account/goldInfo";
	
	/**
	 * 任务详情
	 */
	public static final String URL_GOLD_TASK_INFO = Content.BASE_URL + "/client/account/taskInfo";
	
	/**
	 * 提现记录详情
	 */
	public static final String URL_GOLD_OUT_ORDERS = Content.BASE_URL + "/client/goldoutorders/list";
	
	/**
	 * 收入记录详情
	 */
	public static final String URL_GOLD_IN_ORDERS = Content.BASE_URL + "/client/goldinorders/list";
	
	
	/**
	 * 签名秀用到的手写字列表
	 */
	public static final String URL_CLUB_HANDWRITE_LIST= Content.BASE_URL + "/client/handwrite/list";
	
	/**
	 *提交授权申请
	 */
	public static final String URL_CLUB_FONT_AUTHOR_APPLY_SAVE= Content.BASE_URL + "/client/club/fontauthorapply/save";
	
	/**
	 *最新授权申请
	 */
	public static final String URL_CLUB_FONT_AUTHOR_APPLY_NEWINFO= Content.BASE_URL + "/client/club/fontauthorapply/getNewInfo";

	/**
	 * 添加到黑名单记录
	 */
	public static final String URL_BLACKLIST_ADD= Content.BASE_URL + "client/blacklist/save";
	
	/**
	 * 从黑名单中移出
	 */
	public static final String URL_BLACKLIST_REMOVE= Content.BASE_URL + "client/blacklist/remove";
	
	/**
	 * 保存举报记录
	 */
	public static final String URL_REPORT_CLIENT_SAVE= Content.BASE_URL + "client/reportclient/save";
	
	/**
	 * 查询私信列表
	 */
	public static final String URL_CLUB_PRIVATE_MESSAGE_LIST= Content.BASE_URL + "client/privatemessage/list";
	
	/**
	 * 查询私信详情
	 */
	public static final String URL_CLUB_PRIVATE_MESSAGE_DETAILED= Content.BASE_URL + "client/privatemessage/detailed";

	/**
	 * 发送私信
	 */
	public static final String URL_CLUB_PRIVATE_MESSAGE_SENDTEXT = Content.BASE_URL + "client/privatemessage/sendText";
	
	/**
	 * 发送图片私信
	 */
	public static final String URL_CLUB_PRIVATE_MESSAGE_SENDIMAGE= Content.BASE_URL + "client/privatemessage/sendImage";
	
	/**
	 * 删除私信
	 */
	public static final String URL_CLUB_PRIVATE_MESSAGE_DELETE= Content.BASE_URL + "client/privatemessage/delete";
	
	/**
	 * 标记私信已读
	 */
	public static final String URL_CLUB_PRIVATE_MESSAGE_READ= Content.BASE_URL + "client/privatemessage/read";
	
	/**
	 * 删除私信列表
	 */
	public static final String URL_CLUB_PRIVATE_MESSAGE_CLIENT_DELETE= Content.BASE_URL + "client/privatemessage/deleteForClient";

	/**
	 * 互相关注列表
	 */
	public static final String URL_FOLLOW_MUTUAL= Content.BASE_URL + "client/follow/mutual";

	/**
	 * 黑名单名单列表
	 */
	public static final String URL_BLACKLIST_LIST= Content.BASE_URL + "client/blacklist/list";

	/**
	 * 置顶私信
	 */
	public static final String URL_PRIVATEMESSAGE_TOP= Content.BASE_URL + "client/privatemessagecontact/top";

	/**
	 * 消息免打扰
	 */
	public static final String URL_PRIVATEMESSAGE_NOTIFY= Content.BASE_URL + "client/privatemessagecontact/notify";
	
	/**
	 *未读私信记录
	 */
	public static final String URL_PRIVATEMESSAGE_UNREAD= Content.BASE_URL + "client/privatemessage/unread";

	/**
	 * 上线、下线通知
	 */
	public static final String URL_PRIVATEMESSAGE_ONLINE= Content.BASE_URL + "client/privatemessage/online";
	/**
	 * Paired with URL_PRIVATEMESSAGE_ONLINE above under "client/privatemessage", differing only in
	 * the last segment, "offline" versus "online". The Javadoc above names both states but is
	 * attached to the online field only.
	 */
	public static final String URL_PRIVATEMESSAGE_OFFLINE= Content.BASE_URL + "client/privatemessage/offline";
	
	/**
	 * 添加置顶
	 */
	public static final String URL_MESSAGE_TOP_ADD = Content.BASE_URL + "/client/club/message/addTop";
	
	/**
	 * 置顶数量
	 */
	public static final String URL_MESSAGE_TOP_SIZE = Content.BASE_URL + "/client/club/message/topSize";
	
	/**
	 * 签名秀
	 */
	public static final String URL_SIGNSHOW_POST = Content.BASE_URL + "/client/club/message/saveSignShow";
	
	/**
	 * 设计头像
	 */
	public static final String URL_DESIGN_HEADICON_POST = Content.BASE_URL + "/client/club/message/saveDesignHeadicon";
	
	
	/**
	 * 查询个人签名秀
	 */
	public static final String URL_SIGN_SHOW_BY_CONSUMER = Content.BASE_URL + "/client/signshow/getListByCid";
	
	/**
	 * 删除签名秀
	 */
	public static final String URL_SIGN_SHOW_DELETE = Content.BASE_URL + "/client/signshow/delete";
	
	/**
	 * 签名秀广告
	 */
	public static final String URL_MAINAD_SIGNSHOW = Content.BASE_URL + "client/ad/getSignShow";
	
	


	
	/**
	 * 壁纸主类别
	 */
	public static final String URL_VIDEO_WALLPAPER_TYPE = Content.BASE_URL + "client/videowallpaper/main";
	
	/**
	 * 壁纸类别数据
	 */
	public static final String URL_VIDEO_WALLPAPER_TYPE_DATA = Content.BASE_URL + "client/videowallpaper/type";
	
	/**
	 * 壁纸搜索列表
	 */
	public static final String URL_VIDEO_WALLPAPER_QUERY = Content.BASE_URL + "client/videowallpaper/query";
	
	/**
	 * 壁纸最热列表
	 */
	public static final String URL_VIDEO_WALLPAPER_HOT = Content.BASE_URL + "client/videowallpaper/hot";
	
	
	/**
	 * 保存视频壁纸收藏
	 */
	public static final String URL_VIDEO_WALLPAPER_COLLECT_SAVE = Content.BASE_URL + "client/videowallpapercollect/save";
	
	/**
	 * 视频壁纸收藏判定
	 */
	public static final String URL_VIDEO_WALLPAPER_COLLECT_IS_HAVE = Content.BASE_URL + "client/videowallpapercollect/isHave";
	
	/**
	 * 删除视频壁纸收藏
	 */
	public static final String URL_VIDEO_WALLPAPER_COLLECT_DELETE = Content.BASE_URL + "client/videowallpapercollect/delete";
	
	/**
	 * 搜寻视频壁纸收藏列表
	 */
	public static final String URL_VIDEO_WALLPAPER_COLLECT_LIST = Content.BASE_URL + "client/videowallpapercollect/list";
	
	/**
	 * 购买视频壁纸
	 */
	public static final String URL_VIDEO_WALLPAPER_BUY = Content.BASE_URL + "/client/buy/videowallpaper/buy";
	
	/**
	 * 检查视频壁纸购买
	 */
	public static final String URL_VIDEO_WALLPAPER_CHECK_BUY = Content.BASE_URL + "/client/buy/videowallpaper/checkBuy";

	
	/**
	 * 保存分享记录
	 */
	public static final String URL_SHARE_SAVE = Content.BASE_URL + "/client/share/save";
	
	/**
	 * 安装记录
	 */
	public static final String URL_FONT_INSTALL_SAVE = Content.BASE_URL + "/client/installfont/save";
	
	/**
	 * 卸载记录
	 */
	public static final String URL_FONT_INSTALL_DELETE = Content.BASE_URL + "/client/installfont/delete";
	
	
	/**
	 * 查询某一话题的所有点赞的人
	 */
	public static final String URL_MESSAGE_PRAISE_LIST = Content.BASE_URL + "/client/club/messagepraise/mid";
	
	/**
	 * 查询回复点赞的人
	 */
	public static final String URL_REPLY_PRAISE_LIST = Content.BASE_URL + "/client/club/replypraise/rid";
	
	/**
	 * 查询某一话题收藏的人
	 */
	public static final String URL_MESSAGE_COLLECT_LIST = Content.BASE_URL + "/client/club/collect/mid";
	
	
	/**
	 * 查询俱乐部消息分类
	 */
	public static final String URL_MESSAGE_TYPE_LIST = Content.BASE_URL + "/client/club/messagetype/list";
	
	
	/**
	 * 查询通知设置
	 */
	public static final String URL_NOTIFY_ROLE_LIST = Content.BASE_URL + "/client/notifyrole/list";
	
	/**
	 * 保存通知设置
	 */
	public static final String URL_NOTIFY_ROLE_UPDATE = Content.BASE_URL + "/client/notifyrole/update";
	
	/**
	 * 置顶评论
	 */
	public static final String URL_CLUB_REPLY_TOP = Content.BASE_URL + "/client/club/reply/top";
	
	/**
	 * 解除置顶评论
	 */
	public static final String URL_CLUB_REPLY_UN_TOP = Content.BASE_URL + "/client/club/reply/untop";
	
	/**
	 * 置顶消息
	 */
	public static final String URL_CLUB_MESSAGE_TOP = Content.BASE_URL + "/client/club/message/top";
	
	/**
	 * 解除置顶消息
	 */
	public static final String URL_CLUB_MESSAGE_UN_TOP = Content.BASE_URL + "/client/club/message/untop";
	
	/**
	 * 保存消费者头像
	 */
	public static final String URL_CONSUMER_HEADICON_SAVE = Content.BASE_URL + "client/clubmessageimage/saveMoreFile";
	/**
	 * 更新消费者头像
	 */
	public static final String URL_CONSUMER_HEADICON_UPDATE = Content.BASE_URL + "client/clubmessageimage/updateMoreFile";
	
	/**
	 * 查询头像
	 */
	public static final String URL_CONSUMER_HEADICON_LIST = Content.BASE_URL + "/client/clubmessageimage/list";
	
	/**
	 * 删除头像
	 */
	public static final String URL_CONSUMER_HEADICON_DELETE = Content.BASE_URL + "/client/clubmessageimage/delete";
	
	/**
	 * 查询头像
	 */
	public static final String URL_CONSUMER_HEADICON_LIST_DEMO = Content.BASE_URL + "/client/clubmessageimage/list/demo";
	
	/**
	 * 查询俱乐部消息背景图
	 */
	public static final String URL_MESSAGE_BG_LIST = Content.BASE_URL + "/client/club/messagebg/list";
	
	/**
	 * 查询已购背景图列表
	 */
	public static final String URL_MESSAGE_BG_BUY_LIST = Content.BASE_URL + "/client/club/messagebg/buylist";
	
	/**
	 * 购买消息专用背景图
	 */
	public static final String URL_BUY_CLUBMESSAGE_BG = Content.BASE_URL + "/client/buy/clubmessagebg/buy";
	
	/**
	 * 查询购买的视频壁纸列表
	 */
	public static final String URL_BUY_VIDEO_WALLPAPER_LIST = Content.BASE_URL + "client/buy/videowallpaper/list";
	
	/**
	 * 查询购买的签名订单
	 */
	public static final String URL_SIGN_ORDERS_LIST = Content.BASE_URL + "client/signorders/list";
	
	
	/**
	 * 新增字体对比
	 */
	public static final String URL_FONT_COMPARE_ADD = Content.BASE_URL + "client/font/compare/save";
	
	/**
	 * 字体对比列表
	 */
	public static final String URL_FONT_COMPARE_LIST = Content.BASE_URL + "client/font/compare/list";
	
	/**
	 * 删除字体对比
	 */
	public static final String URL_FONT_COMPARE_REMOVE = Content.BASE_URL + "client/font/compare/delete";
	
	
	/**
	 * 保存福星
	 */
	public static final String URL_FLOURISH_SAVE = Content.BASE_URL + "client/flourish/save";
	
	
	/**
	 * 福星列表
	 */
	public static final String URL_FLOURISH_LIST = Content.BASE_URL + "client/flourish/list";
	
	/**
	 * 推荐福星列表
	 */
	public static final String URL_FLOURISH_RECOMMENT_LIST = Content.BASE_URL + "client/flourish/recomment/list";
	
	
	
	/**
	 * 分享福星列表
	 */
	public static final String URL_FLOURISH_SHARE_LIST = Content.BASE_URL + "client/flourish/share/list";
	
	/**
	 * 删除福星
	 */
	public static final String URL_FLOURISH_DELETE = Content.BASE_URL + "client/flourish/delete";
	

	/**
	 * 福星图片编辑列表
	 */
	public static final String URL_FLOURISH_IMAGEEDIT_LIST = Content.BASE_URL + "client/flourish/imageedit/list";
	
	
	/**
	 * 同步俱乐部消息
	 */
	public static final String URL_CLUB_MESSAGE_SYNA_LIMEBERRY = Content.BASE_URL + "client/club/message/syna";
	
	/**
	 * 福星出售申请
	 */
	public static final String URL_FLOURISH_SELL_APPLY = Content.BASE_URL + "client/flourishsellapply/save";
	
	
	/**
	 * 收藏福星
	 */
	public static final String URL_FLOURISH_COLLECT_ADD= Content.BASE_URL + "client/flourishcollect/save";
	
	
	/**
	 * 取消收藏福星
	 */
	public static final String URL_FLOURISH_COLLECT_DELETE = Content.BASE_URL + "client/flourishcollect/delete";
	
	
	/**
	 * 收藏福星列表
	 */
	public static final String URL_FLOURISH_COLLECT_LIST = Content.BASE_URL + "client/flourish/collect/list";
	
	
	/**
	 * 保存任务推荐
	 */
	public static final String URL_TASK_RECOMMENT_SAVE = Content.BASE_URL + "client/taskrecomment/save";
	
	
	/**
	 * 查询贴纸分类
	 */
	public static final String URL_PASTERTYPE_LIST = Content.BASE_URL + "/client/pastertype/list";
	
	/**
	 * 查询贴纸分类-分类
	 */
	public static final String URL_PASTER_TYPE_LIST = Content.BASE_URL + "/client/paster/type/list";
	
	
	/**
	 * 最新贴纸列表
	 */
	public static final String URL_PASTER_NEWS_LIST = Content.BASE_URL + "/client/paster/news/list";
	
	
	/**
	 * 收藏贴纸列表
	 */
	public static final String URL_PASTER_COLLECT_LIST = Content.BASE_URL + "/client/paster/collect/list";
	
	/**
	 * 收藏贴纸
	 */
	public static final String URL_PASTER_COLLECT_SAVE = Content.BASE_URL + "/client/pastercollect/save";
	
	/**
	 * 取消收藏贴纸
	 */
	public static final String URL_PASTER_COLLECT_REMOVE = Content.BASE_URL + "/client/pastercollect/remove";
	
	
	/**
	 * 文生图DemoList
	 */
	public static final String URL_AIIMAGEDEMO_LIST = Content.BASE_URL + "/client/aiimagedemo/list";
	
	
	/**
	 * 上传文生图记录
	 */
	public static final String URL_AICREATERECORD_UPLOAD = Content.BASE_URL + "/client/aicreaterecord/upload";

    /**
     * 保存浏览次数
     */
	public static final String URL_AD_SENMENG_OPENVIEW = Content.BASE_URL + "/client/senmeng/openview";

	/**
	 * 广告监测
	 */
	public static final String URL_AD_MONITOR = Content.BASE_URL + "client/ad/monitor";

	/**
	 * 图片下载记录保存
	 */
	public static final String URL_IMAGEDOWNLOAD_SAVE = Content.BASE_URL + "client/imagedownload/save";

	/**
	 * Uses the form style: "adstat.form" with the operation written into the query as
	 * "?method=save". Any further parameters a caller adds must therefore be joined with "&", not
	 * started with another "?".
	 */
	public static final String URL_AD_STAT = Content.BASE_URL + "adstat.form?method=save";
	/**
	 * Slash-style counterpart in the "client/ad" group, next to the form-style statistics entry
	 * above. The two ad-related endpoints follow different address styles, so they cannot share
	 * path-building code.
	 */
	public static final String URL_AD_ERROR = Content.BASE_URL + "client/ad/error";
	/**
	 * Writes to "client/club/report/save". This is a different path from URL_REPORT_CLIENT_SAVE
	 * earlier, which targets "client/reportclient/save", so the two fields are not
	 * interchangeable.
	 */
	public static final String URL_REPORT_SAVE = Content.BASE_URL + "client/club/report/save";

	/**
	 * Fetches a single ad message by id under "client/ad". The id is not part of the constant, so
	 * callers must supply it separately.
	 */
	public static final String URL_ADMESSAGE = Content.BASE_URL + "client/ad/getADMessageById";

	/**
	 * Sits under the "client/ad" prefix and ends in "GZIP" with no "By" before it, matching
	 * neither the "ByGZIP" nor the "ForGZIP" suffix used elsewhere.
	 */
	public static final String URL_MAINAD_LIST = Content.BASE_URL + "client/ad/getNewMainAdListGZIP";

	/**
	 * Begins its path with "/" like the next field. Both sit under "client/setting", as do
	 * URL_SETTING and URL_OPPO_BREAD. The field name keeps the spelling "VERSON".
	 */
	public static final String URL_VERSON_MAXCODE = Content.BASE_URL + "/client/setting/maxCode";
	/**
	 * Companion to URL_VERSON_MAXCODE under the same "/client/setting" prefix, ending in
	 * "getLastVersion". Like its neighbour it has no Javadoc of its own.
	 */
	public static final String URL_VERSON_LAST = Content.BASE_URL + "/client/setting/getLastVersion";
    /**
     * 根据ID查询章节内容
     */
    public static final String URL_CHAPTER_BYID= Content.BASE_URL + "client.form?method=getChapterById";

    /**
     * 章节评论列表
     */
    public static final String URL_CHAPTERREPLY_LIST= Content.BASE_URL + "client.form?method=getChapterReplyList";

    /**
     * 更新点赞数目
     */
    public static final String URL_UPDATE_GOODNUM = Content.BASE_URL + "client.form?method=updateGoodNum";

    /**
     * 保存章节评论
     */
    public static final String URL_CHAPTERREPLY_SAVE= Content.BASE_URL + "client.form?method=saveChapterReply";

    /**
     * 点赞评论
     */
    public static final String URL_CHAPTERREPLY_UPDATE_GOOD= Content.BASE_URL + "client.form?method=updateChapterReplyGood";

    /**
     * 用户反馈列表
     */
    public static final String URL_QUERY_FEEDBACK_LIST= Content.BASE_URL + "feedback.form?method=listBySign";

    /**
     * 保存用户反馈
     */
    public static final String URL_QUERY_FEEDBACK_SAVE= Content.BASE_URL + "client/feedback/save";

}
