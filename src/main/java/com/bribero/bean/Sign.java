/*
 * Lombok data holder with code and content strings.
 */
package com.bribero.bean;

import lombok.Data;

@Data
public class Sign {
	private String code;
	private String content;
}
