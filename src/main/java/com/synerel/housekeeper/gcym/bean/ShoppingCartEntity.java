/*
 * Holds the cart response: a result code, a message, and goods rows whose id, name, price, score,
 * size, color and picture are text and whose nums is an int. nums and check are the only fields
 * with setters, so quantity changes and selections are kept on the row objects.
 */
package com.synerel.housekeeper.gcym.bean;

import java.util.List;

/**
 * The cart list (getcart_list) as ShoppingCartActivity1 reads it.
 */
public class ShoppingCartEntity {

    private int result;
    private String msg;
    private List<GoodsBean> goods;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public static class GoodsBean {
        private String id;
        private String name;
        private String price;
        private String score;
        /**
         * nums is an int while price is text, so a row total needs the price parsed first; for
         * example, price "2.5" with nums 3 gives 7.5.
         */
        private int nums;
        private String size;
        private String color;
        private String pic;
        /** Local check mark of the row, not sent by the server. */
        private boolean check;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getScore() {
            return score;
        }

        public int getNums() {
            return nums;
        }

        public void setNums(int nums) {
            this.nums = nums;
        }

        public String getSize() {
            return size;
        }

        public String getColor() {
            return color;
        }

        public String getPic() {
            return pic;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
