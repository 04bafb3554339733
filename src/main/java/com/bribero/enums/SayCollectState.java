/*
 * Collect toggle states: 1 for not open and 2 for open.
 */
package com.bribero.enums;

public enum SayCollectState {
	// 未开启
	NOT_OPEN(1), 
	OPEN(2),
	;
	public int state;
	SayCollectState(int state) {
		this.state = state;
	}
}
