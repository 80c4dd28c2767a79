/*
 * Read-only response shape: an int result, a message and one DataBean whose order fields (shop id,
 * goods name, money, discount, score, payment, order number, pay time, phone) are all strings.
 */
package com.synerel.housekeeper.gcym.shop.bean;

public class BillDetailEntity {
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
        private String local_shopid;
        private String goodsname;
        /**
         * ordermoney, discount, score and paymoney are text, so sums or comparisons need parsing
         * first, and nothing here checks that paymoney follows from the others.
         */
        private String ordermoney;
        private String discount;
        private String score;
        private String paymoney;
        private String orderno;
        /**
         * pay_time keeps whatever text arrives.
         */
        private String pay_time;
        private String phone;

        public String getLocal_shopid() {
            return local_shopid;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public String getOrdermoney() {
            return ordermoney;
        }

        public String getDiscount() {
            return discount;
        }

        public String getScore() {
            return score;
        }

        public String getPaymoney() {
            return paymoney;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getPhone() {
            return phone;
        }
    }
}
