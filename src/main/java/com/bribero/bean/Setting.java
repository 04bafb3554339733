/*
 * Lombok data holder: an int id and state, plus remark and channel strings.
 */
package com.bribero.bean;

import lombok.Data;

@Data
public class Setting {
	private int id;
	private int state;
	private String remark;
	private String channel;
}
