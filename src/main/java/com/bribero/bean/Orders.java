/*
 * Serializable order record linking a buyer code, order id and font, with price, text type and
 * state, plus liked media URLs and a like state.
 */
package com.bribero.bean;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class Orders implements Serializable  {
	private int id;
	private String code;	//就是openid
	private String orderid;
	private int fid;
	private Date createDate;
	private double price;
	private String type;	//类型
	private String state;	//支付状态
	private String fname;	//字体名字
	private String fontpath;	//字体路径
	private String remark;
	private String imgUrl;//喜欢图片
	private String videoUrl;//喜欢视频应用
	private String pngUrl;//喜欢视频截图
	private int dzState;//点赞状态
}
