/*
 * Lombok data holder with name and path strings.
 */
package com.bribero.bean;

import lombok.Data;

@Data
public class Tools {
	private String name;
	private String path;
}
