/*
 * Read-only response shape: an int result, a message and one CouponinfoBean describing a single
 * coupon with ten string fields, among them code and orderno.
 */
package com.synerel.housekeeper.gcym.shop.bean;

public class CouponDetailEntity {
    private int result;
    private String msg;
    private CouponinfoBean couponinfo;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null when the data has no couponinfo object, so getCouponinfo().getCode() needs a guard.
     */
    public CouponinfoBean getCouponinfo() {
        return couponinfo;
    }

    public static class CouponinfoBean {
        private String shopname;
        private String coupon_name;
        private String orderno;
        private String etime;
        private String code;
        /**
         * type, reduce_money, typename, discount and shortname match the coupon fields of
         * CouponEntity.MycouponlistBean and AllianceShopDetailEntity.CouponlistBean, so code
         * reading one can be reused for the others.
         */
        private String type;
        private String reduce_money;
        private String typename;
        private String discount;
        private String shortname;

        public String getShopname() {
            return shopname;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getEtime() {
            return etime;
        }

        public String getCode() {
            return code;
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
    }
}
