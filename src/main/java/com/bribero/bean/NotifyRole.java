/*
 * Lombok data holder pairing a named role with an int state and a boolean flag.
 */
package com.bribero.bean;

import lombok.Data;

@Data
public class NotifyRole {
	private int id;
	private String name;
	private int state;
	private boolean flag;
}
