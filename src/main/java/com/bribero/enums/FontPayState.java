/*
 * Pay flag codes 1 and 0; toString returns the constant name rather than the code.
 */
package com.bribero.enums;

public enum FontPayState {
	FONT_PAY(1),
	FONT_UNPAY(0),
	;
	public int code;
	FontPayState(int code) {
		this.code = code;
	}
	@Override
	public String toString() {
		return name();
	}
}
