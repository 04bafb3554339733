/*
 * Font record stored in the afinal sqlite table font and passed around as Serializable. The
 * install helpers build SDPATH/bribero/<path>/<path>.apk from path, record installs by id, and the
 * vivo helper names the saved .ttf after name.
 */
package com.bribero.bean;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "font")
@Data
public class Font implements Serializable {
	/**
	 * A fixed serialVersionUID means Java serialization does not derive one from the field list.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String path;
	private String downcount;
	private String isrecommend;
	private String length;
	private String support;
	private int maxsize;
	private String url;
	private String num;
	private String cid;
	private String ext1;	// price
	private String ext2;	// ispay
	private String ext3;	// isbuy
	private String ext4;	// server font id
	private String ext5;
	/**
	 * Boxed Integer, so it can be null, unlike the other int fields.
	 */
	private Integer goods;
	private int isSave;
	private int isBuyImport;
	private long compareId;
	private int payType;
	private int replyNum;
	private Date createDate;
}
