/*
 * Story states, coded 1 for normal, 2 for locked and 3 for ended.
 */
package com.bribero.enums;

public enum StoryState {
	STORY_STATE_NORMAL(1), 
	STORY_STATE_LOCK(2),
	STORY_STATE_END(3), 
	;
	public int state;
	StoryState(int state) {
		this.state = state;
	}
}
