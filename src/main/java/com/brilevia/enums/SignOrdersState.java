/*
 * Maps three order states, WPF, YPF and YWC, to the integer codes 1, 2 and 3.
 */
package com.brilevia.enums;

public enum SignOrdersState {

    WPF(1), YPF(2), YWC(3);

    public int state;

    SignOrdersState(int state) {
        this.state = state;
    }
}
