/*
 * Maps two message hide scopes to the integer codes 1 and 2.
 */
package com.brilevia.enums;

public enum MessageHideState {

    HIDE_STATE_ALL(1),HIDE_STATE_SELF(2);

    public int state;
    MessageHideState(int state) {
        this.state = state;
    }

}
