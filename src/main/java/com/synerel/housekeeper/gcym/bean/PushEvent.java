package com.synerel.housekeeper.gcym.bean;

/** The code WeChat's sign-in answers with, for binding the member's WeChat. */
public class PushEvent {
    private String code;

    /**
     * The code is stored as received; null or empty is not checked here.
     */
    public PushEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
