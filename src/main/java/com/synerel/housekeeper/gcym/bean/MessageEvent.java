/*
 * Pairs an int type with an optional message; the one-argument constructor leaves the message
 * null.
 */
package com.synerel.housekeeper.gcym.bean;

public class MessageEvent {
    private String message;
    private int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(String message, int type) {
        this.message = message;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }
}
