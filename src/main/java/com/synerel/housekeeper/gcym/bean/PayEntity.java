/*
 * Holds a payment response: a result code and message, paytype, url, referer, rc_result and
 * origin_id, and a nested order block. Every field has a setter, so the object can be built or
 * changed in code as well as read.
 */
package com.synerel.housekeeper.gcym.bean;

public class PayEntity {
    private int result;
    private String msg;
    private String paytype;
    private String url;
    private String referer;
    private String rc_result;
    private String origin_id;
    /**
     * order is the only nested field; it stays null until it is set, so its members are read only
     * after a check.
     */
    private OrderBean order;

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

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getRc_result() {
        return rc_result;
    }

    public void setRc_result(String rc_result) {
        this.rc_result = rc_result;
    }

    public String getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    /**
     * All six order fields are strings, timestamp included, so any time arithmetic on it needs
     * parsing first.
     */
    public static class OrderBean {
        private String appid;
        private String sellerid;
        private String prepay_id;
        private String nonce_str;
        private String timestamp;
        private String merkey;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getSellerid() {
            return sellerid;
        }

        public void setSellerid(String sellerid) {
            this.sellerid = sellerid;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public void setPrepay_id(String prepay_id) {
            this.prepay_id = prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public void setNonce_str(String nonce_str) {
            this.nonce_str = nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getMerkey() {
            return merkey;
        }

        public void setMerkey(String merkey) {
            this.merkey = merkey;
        }
    }
}
