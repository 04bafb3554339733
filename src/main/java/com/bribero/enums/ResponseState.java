package com.bribero.enums;

import com.bribero.util.StringUtil;

/**
 * Codes are strings, some numeric and some prefixed with sms_. Code blocks follow the comment
 * groups, with five-digit codes such as 10031 used for registration sub-cases.
 */
public enum ResponseState {

	// 成功
	SUCCESS("0"),

	// 失败
	FAIL("-1"),
	
	//token失效
	TOKEN_FAIL("-2"),

	// 数据被锁定
	RESULT_LOCK("1"),

	// 数据被进行了处理
	RESULT_OPERATED("2"),

	// 数据处理出错
	RESULT_PROCESS_ERROR("3"),

	// 资源不足
	RESULT_ENOUGH_ERROR("4"),
	
	//不存在
	CLIENT_NONE("5"),
	
	//数据过期（time_out）
	RESULT_TIME_OUT("6"),

	// 1000--------用户相关
	// 用户登录失败
	CLIENT_LOGIN_ERROR("1001"),

	// 用户登录成功
	CLIENT_LOGIN_SUCCESS("1002"),

	// 手机用户注册失败
	CLIENT_REGISTER_PHONE_ERROR("1003"),
	//微信用户注册失败
	CLIENT_REGISTER_WX_ERROR("10031"),
	//qq用户注册失败
	CLIENT_REGISTER_QQ_ERROR("10032"),
	//sina用户注册失败
	CLIENT_REGISTER_SINA_ERROR("10033"),

	// 昵称重复
	CLIENT_REGISTER_NIKENAME_ERROR("1004"),

	// 用户注册成功
	CLIENT_REGISTER_SUCCESS("1005"),
	
	// 短信发送成功 
	SMS_SEND_SUCCESS("sms_200"),
	
	// 短信发送太频繁
	SMS_SEND_OFTEN("sms_416"),

	// 短信发送失败
	SMS_SEND_ERROR("sms_500"),
	
	// 短信校验成功 
	SMS_CHECK_SUCCESS("sms_check_200"),
	
	// 短信校验失败
	SMS_CHECK_ERROR("sms_check_500"),

	// 重置密码成功
	CLIENT_RESETPASSWORD_SUCCESS("1006"),

	// 重置密码失败
	CLIENT_RESETPASSWORD_ERROR("1007"),

	// --------用户互动相关
	// 回复成功
	REPLY_SAVE_SUCCESS("1008"),

	// 回复失败
	REPLY_SAVE_ERROR("1009"),

	// 私信成功
	CHAT_SAVE_SUCCESS("1010"),

	// 私信失败
	CHAT_SAVE_ERROR("1011"),

	// 评论成功
	MESSAGE_SAVE_SUCCESS("1012"),

	// 评论失败
	MESSAGE_SAVE_ERROR("1013"),

	// 评论正常
	MESSAGE_STATE_NORMAL("1014"),

	// 评论已被举报
	MESSAGE_STATE_REPORT("1015"),

	// 评论被屏蔽
	MESSAGE_STATE_LOCK("1016"),

	// 举报成功
	REPORT_SAVE_SUCCESS("1017"),

	// 举报失败
	REPORT_SAVE_ERROR("1018"),

	// 删除评论成功
	MESSAGE_REMOVE_SUCCESS("1019"),

	// 删除评论失败
	MESSAGE_REMOVE_ERROR("1020"),

	// 意见反馈保存成功
	FEEDBACK_SAVE_SUCCESS("1021"),

	// 意见反馈保存失败
	FEEDBACK_SAVE_ERROR("1022"),

	// 升级检查无更新版本
	UPGRADE_CHECK_UP("1023"),

	// 升级检查有新的版本
	UPGRADE_CHECK_SUCCESS("1024"),

	// 客户端已读锁定
	CLIENT_LOCK("1025"),
	
	// 收藏评论成功
	COLLECT_SAVE_SUCCESS("1026"),
	
	// 收藏评论失败
	COLLECT_SAVE_ERROR("1027"),
	
	// 取消收藏评论成功
	COLLECT_DELETE_SUCCESS("1028"),
	
	// 取消收藏评论失败
	COLLECT_DELETE_ERROR("1029"),	
	
	// 释文上传成功
	CHAPTER_SAVE_SUCCESS("1030"),
	
	// 释文保存失败
	CHAPTER_SAVE_ERROR("1031"),
	
	// 释文重复提交
	CHAPTER_SAVE_RESUBMIT("1032"),
	
	// 删除的释文太多
	CHAPTER_DELETE_SELECTED("1033"),
	
	// 删除释文
	CHAPTER_DELETE_SUCCESS("1034"),
	
	// 删除释文失败
	CHAPTER_DELETE_ERROR("1035"),
	
	// 昵称已存在
	CONSUMER_NICKNAME_HAVE("1036"),
	//完善字体支付失败
	PAY_ERROR("1037"),
	//调用签名接口失败
	SIGN_INTERFACE_ERROR("1038"),
	//话题不存在
	MESSAGE_TOPIC_UN_USE("1039"),
	//关健词被过滤
	CLIENT_SAVE_KEYWORD_ERROR("1040"),
	// 在黑名单中
	CLIENT_IN_BLACKLIST("1041"),
	// 已经推荐过文章
	TOPIC_RECOMMENT_MESSAGE_ENOUGH("1042"),
	// 已经推荐过用户
	TOPIC_RECOMMENT_CONSUMER_ENOUGH("1043"),
	
	// 结束
	END("9999"),
	
	
	;

	public String code;

	ResponseState(String _code) {
		code = _code;
	}
	
	/**
	 * 按code转换枚举类 (不区分大小写)
	 */
	public static ResponseState valueOfAll(String name) {
		if(StringUtil.isEmpty(name)){
			throw new RuntimeException("枚举名称值为空！");
		}
		ResponseState[] es = ResponseState.values();
		for (int i = 0; es != null && i < es.length; i++) {
			ResponseState e = es[i];
			if (name.equalsIgnoreCase(e.code)) {
				return e;
			}
		}
		return null;
	}
}
