/*
 * Read-only response shape: an int result, a message and one DataBean with six string fields and a
 * list of strings named piclist.
 */
package com.synerel.housekeeper.gcym.shop.bean;

import java.util.List;

public class GifDetailEntity {
    private int result;
    private String msg;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String use_point;
        private String coupon_name;
        private String get_explain;
        private String coupon_detail;
        private String use_way;
        /**
         * outnums is a string; turn it into a number before comparing it numerically.
         */
        private String outnums;
        /**
         * A list of plain strings, null when unfilled; each element is used as received.
         */
        private List<String> piclist;

        public String getUse_point() {
            return use_point;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getGet_explain() {
            return get_explain;
        }

        public String getCoupon_detail() {
            return coupon_detail;
        }

        public String getUse_way() {
            return use_way;
        }

        public String getOutnums() {
            return outnums;
        }

        public List<String> getPiclist() {
            return piclist;
        }
    }
}
