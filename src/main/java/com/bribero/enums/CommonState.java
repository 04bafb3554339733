/*
 * Generic status constants, each carrying an integer code in its public state field.
 */
package com.bribero.enums;

public enum CommonState {
	NORMAL(1), 
	SUCCESS(2),
	FAIL(2), 
	SOLVED(3), 
	;
	public int state;
	CommonState(int state) {
		this.state = state;
	}
}
