/*
 * Serializable Lombok record of one background image URL, where bgid ties a child entry to its
 * parent background.
 */
package com.bribero.bean;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class ClubMessageBg implements Serializable{

	private long id;
	private String url;
	private Date createTime;
	private int state;
	private long bgid;//父级的id
	private int bgState;
	private int type;//1 是底部背景，上下左右边的背景
}
