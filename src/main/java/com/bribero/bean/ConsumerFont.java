package com.bribero.bean;

import java.util.Date;

import lombok.Data;

@Data
public class ConsumerFont {
	private long id;
	private String name;
	private int type;	// 1 own, 2 third party
	private int state;	// 1 in review, 2 passed, 3 refused
	private String remark;
	private Date createTime;
}
