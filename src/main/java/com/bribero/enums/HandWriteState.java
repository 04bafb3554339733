/*
 * Handwriting generation states whose integer codes do not follow declaration order (uncreated is
 * 2, creating is 1); get scans all values and returns null for an unknown code.
 */
package com.bribero.enums;

public enum HandWriteState {
	HANDWRITE_STATE_UNCREATE(2), 
	HANDWRITE_STATE_CREATEING(1),
	HANDWRITE_STATE_CREATED(3),
	HANDWRITE_STATE_RESET(4),
	HANDWRITE_STATE_FAILD(5),

	;
	public int code;
	
	HandWriteState(int code) {
		this.code = code;
	}
	
	public static HandWriteState get(int code) {
		for (HandWriteState state : HandWriteState.values()) {
			if(state.code == code){
				return state;
			}
		}
		return null;
	}
}
