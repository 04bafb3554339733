/*
 * Lombok record of one video wallpaper purchase; its primitive ids default to zero when unset.
 */
package com.bribero.bean;

import java.util.Date;

import lombok.Data;

@Data
public class BuyVideoWallPaper {

	
	private long id;
	private long cid; //买的人
	private long vwid; //视频壁纸id
	private Date buyTime; //购买时间
	private String content;
}
