/*
 * Lombok data holder: a long id, two string locations, a colour string and a collect flag.
 */
package com.bribero.bean;

import lombok.Data;

@Data
public class Paster {
	private long id;
	private String url;
	private String path;
	private String bgColor;
	private boolean collect;
}
