/*
 * Follow flag, stored as 1 for following and 0 for not following.
 */
package com.bribero.enums;

public enum FollowState {
	FOLLOW_YES(1), FOLLOW_NO(0)
	;
	public int state;
	FollowState(int state) {
		this.state = state;
	}
}
