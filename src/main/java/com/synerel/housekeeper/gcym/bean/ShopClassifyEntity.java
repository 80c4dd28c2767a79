/*
 * Holds categories under a result code, each with a name, a status flag and its own item list.
 * status is the only field with a setter, so selection is changed in place on the entry, and
 * ShopClassifyAdapter then draws that entry highlighted. Items carry a name, an img and the jump
 * fields.
 */
package com.synerel.housekeeper.gcym.bean;

import java.util.List;

public class ShopClassifyEntity {
    private int result;
    private List<ListBean> list;

    public int getResult() {
        return result;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        /** The selected category. */
        private boolean status;
        /**
         * This list has the same name as the outer one, but it holds only the DataBean items of
         * this category.
         */
        private List<DataBean> list;

        public String getName() {
            return name;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public List<DataBean> getList() {
            return list;
        }

        public static class DataBean {
            private String name;
            private String img;
            /** "1" goods detail by goodsid, "2" web page at url. */
            private String jumptype;
            private String goodsid;
            private String url;

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public String getJumptype() {
                return jumptype;
            }

            public String getGoodsid() {
                return goodsid;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
