/*
 * Holds a single int type, set once by the constructor, with no setter.
 */
package com.synerel.housekeeper.gcym.bean;

public class RefreshEvent {
    private int type;

    public RefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
