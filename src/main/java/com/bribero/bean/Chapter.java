/*
 * Lombok data holder carrying only a long id.
 */
package com.bribero.bean;

import lombok.Data;

@Data
public class Chapter {
	private long id;
}
