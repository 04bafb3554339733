/*
 * Demo sizes keyed by a string value; get matches the value exactly with equals and returns null
 * when nothing matches, including for null input.
 */
package com.bribero.enums;

public enum HandWriteDemoType {
	FONT_100("100"), FONT_3500("3500"), FONT_6889("6889");
	public String value;
	HandWriteDemoType(String value){
		this.value = value;
	}
	public static HandWriteDemoType get(String value) {
		for (HandWriteDemoType type : HandWriteDemoType.values()) {
			if(type.value.equals(value)){
				return type;
			}
		}
		return null;
	}
}
