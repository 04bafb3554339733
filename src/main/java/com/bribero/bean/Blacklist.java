/*
 * Records who blocked whom and when; cid and tid are boxed Long, so they can be null, unlike id.
 */
package com.bribero.bean;

import java.util.Date;

import lombok.Data;

@Data
public class Blacklist {

	private long id;
	private Long cid; //拉黑的人
	private Long tid; //被拉黑的
	private Date createTime;//拉黑时间
	private String nikename;
	private String icon;
}
