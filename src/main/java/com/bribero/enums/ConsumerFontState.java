/*
 * Font states for unused, passed and refused, coded 1 to 3.
 */
package com.bribero.enums;

public enum ConsumerFontState {
	CF_STATE_UNUSE(1),
	CF_STATE_PASS(2), 
	CF_STATE_REFUSE(3), 
	;
	public int state;
	ConsumerFontState(int state) {
		this.state = state;
	}
}
