/*
 * Audit outcome codes: normal, success and error map to 1, 2 and 3.
 */
package com.bribero.enums;

public enum CommonAuditState {
	AUDIT_NORMAL(1), 
	AUDIT_SUCCESS(2),
	AUDIT_ERROR(3), 
	;
	public int state;
	CommonAuditState(int state) {
		this.state = state;
	}
}
