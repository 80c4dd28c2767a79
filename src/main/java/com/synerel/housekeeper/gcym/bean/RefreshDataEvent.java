/*
 * Carries only an int type, fixed at construction.
 */
package com.synerel.housekeeper.gcym.bean;

public class RefreshDataEvent {
    private int type;

    public RefreshDataEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
