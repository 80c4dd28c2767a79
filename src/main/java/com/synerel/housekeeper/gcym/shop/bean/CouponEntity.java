/*
 * Read-only response shape: an int result, a message and a list of coupons, each with nine string
 * fields including an id and a status.
 */
package com.synerel.housekeeper.gcym.shop.bean;

import java.util.List;

public class CouponEntity {
    private int result;
    private String msg;
    private List<MycouponlistBean> mycouponlist;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null when unfilled, so a missing list and an empty one differ.
     */
    public List<MycouponlistBean> getMycouponlist() {
        return mycouponlist;
    }

    /**
     * id is the only identifier field in a row.
     */
    public static class MycouponlistBean {
        private String id;
        private String shopname;
        private String etime;
        private String type;
        private String reduce_money;
        private String typename;
        private String discount;
        private String shortname;
        /**
         * status is free text; nothing here limits it to set values, so callers must match the
         * exact strings they expect.
         */
        private String status;

        public String getId() {
            return id;
        }

        public String getShopname() {
            return shopname;
        }

        public String getEtime() {
            return etime;
        }

        public String getType() {
            return type;
        }

        public String getReduce_money() {
            return reduce_money;
        }

        public String getTypename() {
            return typename;
        }

        public String getDiscount() {
            return discount;
        }

        public String getShortname() {
            return shortname;
        }

        public String getStatus() {
            return status;
        }
    }
}
