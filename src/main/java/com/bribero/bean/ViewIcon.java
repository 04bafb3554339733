/*
 * Name and int icon pair; @AllArgsConstructor takes them in field order, name first.
 */
package com.bribero.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ViewIcon {
	private String name;
	private int icon;
}
