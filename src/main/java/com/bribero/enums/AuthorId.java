/*
 * Maps author constants to fixed numeric ids stored as strings, grouped into assigned and external
 * authors.
 */
package com.bribero.enums;

public enum AuthorId {
	/*********作者分配***********/
	LYNNE("12108"), 
	NIANTUTU("104933"), 
	TASHIZESHU("303871"), 
	
	/*********对外******/
	SHAOYI("26434"), 
	NANGUA("311414"), 
	SANJI("104049"), 
	NN("391380"), 

	;
	public String id;
	AuthorId(String id) {
		this.id = id;
	}
}
