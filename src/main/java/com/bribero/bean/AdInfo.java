package com.bribero.bean;

import lombok.Data;

@Data
public class AdInfo {

	
	private int id;
	private int tid; //投放id
	private String adname; //图片名称
	private String code; //统计代码
	private int state;
	private String channel;  //投放渠道
	private String beforeChannel; //之前渠道，如果投放渠道修改了，就成为之前渠道
	private String model; //投放模式：cpc、cpm
	private String modelId; //模式id：cpc 为 titleid，cpm 为 adid
	private String typeName;
	private int num;
	private int price;
}
