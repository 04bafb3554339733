/*
 * Account states: normal is 1, locked is 2, and deleted stands apart at 999.
 */
package com.bribero.enums;

public enum ConsumerState {
	CLIENT_STATE_NORMAL(1), 
	CLIENT_STATE_LOCK(2),
	CLIENT_STATE_DELETE(999), 
	;
	public int state;
	ConsumerState(int state) {
		this.state = state;
	}
}
