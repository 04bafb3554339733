/*
 * Lombok data holder pairing an int id with a content string.
 */
package com.bribero.bean;

import lombok.Data;

@Data
public class BellQueryInfo {
	private int id;
	private String content;
}
