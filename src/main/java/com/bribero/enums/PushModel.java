package com.bribero.enums;

/**
 * These constants carry no values, so name() and ordinal are all that distinguish them. Renaming
 * or reordering changes both.
 */
public enum PushModel {
	// 反馈，有新的反馈了，有新的投诉了
	FEEDBACK, 
	// 消息，有新的评论了，有新的回复了
	MESSAGE, 
	// 邀请，邀请有新的好友加入
	INVITE,
	// 通知，有新的字体发布了，有新的签名字发布了，字体对比有更新了
	NOTIFY, 
	// 私信，私信有了
	PRIVATE_MESSAGE,
	// 互动，点赞，收藏，关注
	INTERACT, 
	;
}
