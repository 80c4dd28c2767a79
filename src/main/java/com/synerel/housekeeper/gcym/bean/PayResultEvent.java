package com.synerel.housekeeper.gcym.bean;

/** A payment's outcome, posted when WeChat hands its pay result back. */
public class PayResultEvent {
    private int type;
    private String message;

    /**
     * Both values are fixed at construction; there are no setters.
     */
    public PayResultEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
