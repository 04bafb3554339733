/*
 * Lombok-generated accessors carry one AI image demo's name, URL, type and channel.
 */
package com.bribero.bean;

import lombok.Data;

@Data
public class AiImageDemo {

	private Long id;
	private String name;
	private String url;
	private String type;
	private String channel;
	private int state;//状态
	
}
