/*
 * Plain data holder joining an image entry with font details, a like count and a user's avatar,
 * nickname, border and VIP.
 */
package com.bribero.bean;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString.
 */
@Data
public class ImageShow {
	private int id;
	private String title;
	private String phonetype;
	private String fontpath;
	private String dir;//文件夹名字
	private int isdownload;	//是不是已经下载
	private long fid;	//字体id
	private String fontName;
	private int num;	//喜欢数量
	private long cid;	//用户id
	private String icon;		//头像
	private String nikename;		//昵称
	private int border;	//边框
	private String borderUrl;
	private int vip;
}
