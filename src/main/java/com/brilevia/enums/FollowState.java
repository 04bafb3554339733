/*
 * Maps following and not following to the integer codes 1 and 0.
 */
package com.brilevia.enums;

public enum FollowState {

    FOLLOW_YES(1),FOLLOW_NO(0);

    public int state;
    FollowState(int state) {
        this.state = state;
    }

}
