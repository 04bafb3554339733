/*
 * Lombok data holder: an int id plus name, fontpath and fontname strings.
 */
package com.bribero.bean;

import lombok.Data;

@Data
public class Otherad {
	private int id;
	private String name;
	private String fontpath;
	private String fontname;
}
