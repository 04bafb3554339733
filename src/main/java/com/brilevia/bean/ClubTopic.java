/*
 * Holds one club topic as a serializable bean; Lombok's @Data generates its getters, setters,
 * equals, hashCode and toString from these fields.
 */
package com.brilevia.bean;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class ClubTopic implements Serializable{

	
	/**
	 * fd_tropic_id
	 */
	private long id;
	
	private String name;
	
	/**
	 * 用户id
	 */
	private long cid;
	
	/**
	 * 0正常|1锁定|2删除
	 */
	private int state;
	
	private Date createTime;
	
	private Date updateTime;
	
	/**
	 * 话题简介
	 */
	private String remark = "";
	
	
	private String bgUrl;
	
	
	/**
	 * For a boolean named isJoin, Lombok generates isJoin() and setJoin() rather than isIsJoin().
	 */
	private boolean isJoin;
	
	private int tmpState = 0;
	
	private int recomment;
	
	/**
	 * 用户名称
	 */
	private String nikename;
	/**
	 * 用户头像
	 */
	private String icon;
	
	private int amount;
	
	private int vip;
	
}
