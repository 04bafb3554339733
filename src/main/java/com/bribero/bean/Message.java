/*
 * Serializable message record holding title, content, creation date, use and pin flags, and a
 * type.
 */
package com.bribero.bean;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class Message implements Serializable {
	public static final int TYPE_SYSTEM = 1;	//系统消息
	public static final int TYPE_CONSUMER = 2;	//用户消息
	
	private int id;
	private String title;
	private String content;
	private Date createDate;
	private int isUse;
	private int isTop;	//是否置顶
	/**
	 * Nothing in this class limits it to the two constants above.
	 */
	private int type;
}
