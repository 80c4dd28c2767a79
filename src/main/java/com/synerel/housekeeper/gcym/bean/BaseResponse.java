/*
 * Carries the result code and message that a call answers with; result stays 0 until it is set.
 */
package com.synerel.housekeeper.gcym.bean;

public class BaseResponse {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
