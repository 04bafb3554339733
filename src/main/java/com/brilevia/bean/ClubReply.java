package com.brilevia.bean;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString over every field, so adding a field
 * changes equality and the printed form.
 */
@Data
public class ClubReply implements Serializable{

	/**
	 * Keep this value fixed across compatible field changes; changing it stops previously
	 * serialized replies from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 	fd_reply_id
	 */
	private long id;
	
	/**
	 * 用户id
	 */
	private long mid;
	
	/**
	 * 话题id
	 */
	private long cid;
	
	private String content;
	
	/**
	 * 创建时间
	 */
	private Date createTime;
	
	/**
	 * 赞
	 */
	private int good;
	
	/**
	 * 是否精选 1精选  0 不精选
	 */
	private int stamp;
	/**
	 * 0正常 1锁定 2删除
	 */
	private int state;
	
	/**
	 * 头像地址
	 */
	private String icon;
	
	/**
	 * 用户名称
	 */
	private String nikename;
	
	/**
	 * 回复数
	 */
	private int chat;
	
	/**
	 * 1 全部 2女神贴 3女神回复
	 */
	private int type;
	
	/**
	 * 评论类型 0-全部 1-女神 2-普通用户
	 */
	private int kindState;
	
	/**
	 * 等级
	 */
	private int level;
	
	/**
	 * 是否关注用户  0 没有关注 1 关注
	 */
	private boolean follow;
	
	
	private String title;
	
	private String inivateState;
	
	/**
	 * 聊天信息
	 */
	private String chatinfo;
	
	private int listener;
	
	private String imgUrl;
	
	/**
	 * 点赞过 1,没点赞过0
	 */
	public boolean checkGood;
	
	private long replyId;
	
	private String replyName;
	
	/**
	 * fd_parent_id
	 */
	private long parentId;
	
	/**
	 * border
	 */
	private long border;
	/**
	 * border_url
	 */
	private String borderUrl;
	
	/**
	 * 头像框
	 */
	private int fontAuthor;
	
	
	private int isTop;
	
	
	private int vip;
}
