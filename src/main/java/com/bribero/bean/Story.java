/*
 * Lombok data holder carrying only an int id.
 */
package com.bribero.bean;

import lombok.Data;

@Data
public class Story {
	private int id;
}
