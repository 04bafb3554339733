/*
 * Advertisement data holder with internal and external jump targets, display flags and an embedded
 * font.
 */
package com.bribero.bean;

import lombok.Data;

@Data
public class Mainad {
	private int id;
	private String name;
	private String url;
	private int isShow;
	private String fontpath;
	private String adurl;	//内部跳转地址
	private String httpUrl;	//外部跳转地址
	private int open;	//是否展示该广告
	
	private long aid;	//广告跳转信息ID
	private Font font;	//字体信息
}
