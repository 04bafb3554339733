/*
 * Lombok data holder: a long id, a name, and int price, model and num.
 */
package com.bribero.bean;

import lombok.Data;

@Data
public class Price {
	private long id;
	private String name;
	private int price;
	private int model;
	private int num;
}
