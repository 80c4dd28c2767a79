/*
 * Holds a page response with five parts next to a result code: top banners, tools, top icons, one
 * middle banner and coupon groups. bannermid is a single object, while the other four are lists.
 * Entries pair a picture with appurl, url, or cate and goodsid fields.
 */
package com.synerel.housekeeper.gcym.bean;

import java.util.List;

public class PrivilegeEntity {
    private int result;
    private List<BannertopBean> bannertop;
    private List<ToolsBean> tools;
    private List<IconTopBean> icon_top;
    /**
     * Because bannermid is a single object, a missing middle banner shows up as null rather than
     * as an empty list.
     */
    private BannermidBean bannermid;
    private List<CouponlistBean> couponlist;

    public int getResult() {
        return result;
    }

    public List<BannertopBean> getBannertop() {
        return bannertop;
    }

    public List<ToolsBean> getTools() {
        return tools;
    }

    public List<IconTopBean> getIcon_top() {
        return icon_top;
    }

    public BannermidBean getBannermid() {
        return bannermid;
    }

    public List<CouponlistBean> getCouponlist() {
        return couponlist;
    }

    public static class BannertopBean {
        private String pic;
        private String appurl;

        public String getPic() {
            return pic;
        }

        public String getAppurl() {
            return appurl;
        }
    }

    /**
     * ToolsBean matches IconTopBean field for field, plus a name.
     */
    public static class ToolsBean {
        private String name;
        private String img;
        private String cate;
        private String goodsid;
        private String url;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getCate() {
            return cate;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class IconTopBean {
        private String img;
        private String cate;
        private String goodsid;
        private String url;

        public String getImg() {
            return img;
        }

        public String getCate() {
            return cate;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class BannermidBean {
        private String pic;
        private String url;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Each coupon group wraps its own list, so reaching an item takes two lookups, as in
     * getCouponlist().get(0).getList().get(0).
     */
    public static class CouponlistBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private String img;
            private String tag;
            private String goodsid;
            private String appurl;

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public String getTag() {
                return tag;
            }

            public String getGoodsid() {
                return goodsid;
            }

            public String getAppurl() {
                return appurl;
            }
        }
    }
}
