/*
 * Models a single item's detail response as data classes that Gson fills from JSON. At the top
 * level it holds status fields, one GoodsinfoBean with the item's attributes, and a list of
 * SizeBean groups. Each group holds its own list of SizeListBean entries, giving a two-level tree
 * of options. Gson writes every field; afterwards callers can change the two check flags through
 * setCheck. Those flags start as false and change only if the JSON supplies them or a caller sets
 * them. The getters return the stored objects and lists directly, so a change made through one
 * reference is seen by every holder of the same instance. Missing keys leave references null, ints
 * at 0 and booleans false.
 */
package com.synerel.housekeeper.gcym.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so Gson creates an empty instance and then
 * fills the fields it finds.
 */
public class MallDetailEntity {

    /**
     * This reads 0 both when the JSON sends 0 and when the key is missing.
     */
    private int result;
    private String msg;
    private String goodsurl;
    /**
     * This is null when "goodsinfo" is absent or null, so check it before calling any
     * GoodsinfoBean getter on it.
     */
    private GoodsinfoBean goodsinfo;
    /**
     * This count is text. Integer.parseInt("12") gives 12, while a null or non-numeric value
     * throws NumberFormatException.
     */
    private String pjnums;
    /**
     * This is text as well. Double.parseDouble("98.5") gives 98.5, while Double.parseDouble(null)
     * throws NullPointerException.
     */
    private String pjrate;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value: a string becomes
     * String, a number becomes Double, true or false becomes Boolean, an object becomes a Map, an
     * array becomes a List, and null stays null.
     */
    private Object invitation_code;
    /**
     * For example, "isStop": 1 arrives as Double 1.0 and "isStop": "1" as String "1". Only the
     * second is equal to "1", so check the runtime type before comparing.
     */
    private Object isStop;
    /**
     * This is false when the key is absent, so absence reads the same as an explicit false.
     */
    private boolean miaosha;
    private String cate;
    private String favo;
    /**
     * This is null when the key is absent and empty for []. Each element is a group with its own
     * nested sizeList.
     */
    private List<SizeBean> size;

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

    /**
     * This returns the stored list itself, so a check flag set on an element through this list is
     * also seen by anyone else holding the same list.
     */
    public List<SizeBean> getSize() {
        return size;
    }

    public void setSize(List<SizeBean> size) {
        this.size = size;
    }

    public String getGoodsurl() {
        return goodsurl;
    }

    public void setGoodsurl(String goodsurl) {
        this.goodsurl = goodsurl;
    }

    public GoodsinfoBean getGoodsinfo() {
        return goodsinfo;
    }

    public void setGoodsinfo(GoodsinfoBean goodsinfo) {
        this.goodsinfo = goodsinfo;
    }

    public String getPjnums() {
        return pjnums;
    }

    public void setPjnums(String pjnums) {
        this.pjnums = pjnums;
    }

    public String getPjrate() {
        return pjrate;
    }

    public void setPjrate(String pjrate) {
        this.pjrate = pjrate;
    }

    public Object getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(Object invitation_code) {
        this.invitation_code = invitation_code;
    }

    public Object getIsStop() {
        return isStop;
    }

    public void setIsStop(Object isStop) {
        this.isStop = isStop;
    }

    public boolean isMiaosha() {
        return miaosha;
    }

    public void setMiaosha(boolean miaosha) {
        this.miaosha = miaosha;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getFavo() {
        return favo;
    }

    public void setFavo(String favo) {
        this.favo = favo;
    }

    /**
     * Because the class is static, it can be created without an enclosing MallDetailEntity.
     */
    public static class GoodsinfoBean {

        /**
         * As in every String field here, Gson stores a JSON number as its text, so 1024 arrives as
         * "1024".
         */
        private String goodsid;
        private String shopid;
        private String opengoodsid;
        private String name;
        private String namebk;
        private String cate;
        private String status;
        private String pic;
        private String appicon;
        private String appindexicon;
        private String apppic;
        private String video;
        private String link;
        private String des;
        /**
         * The price, price1, price2 and bprice fields are four independent keys. No method here
         * derives one from another, and all must be parsed before any arithmetic.
         */
        private String price;
        private String price1;
        private String price2;
        private String bprice;
        private String openscore;
        private String moreicon;
        private String jumptype;
        private String tags;
        private String noticemsg;
        private String info;
        private String timeline;
        private String nums;
        private String totals;
        private String pv;
        private String sorts;
        private String rec;
        private String sale;
        private String act;
        /**
         * "new" is a Java keyword, so the annotation binds the JSON key "new" to newX. Without it,
         * Gson would look for a key named "newX" instead.
         */
        @SerializedName("new")
        private String newX;
        private String go;
        private String g_stime;
        private String g_etime;
        private String clonggoodsid;
        private String pt_price;
        private String pt_num;
        private String pt_time;
        private String pt_stime;
        private String pt_etime;
        private String pj_1;
        private String pj_2;
        private String pj_3;
        private String pj_4;
        private String bkmsg;
        private String times_month;
        private String times_day;
        private String xcxurl;
        private String appurl;
        private String appid;
        private String iosv;
        private String autocoupon;
        /**
         * This flag is kept as text, not as a boolean. Writing the literal first, as in
         * "x".equals(getIs_real()), yields false instead of a NullPointerException when the key
         * was absent.
         */
        private String is_real;
        /**
         * The integral_1 to integral_3 values come from three separate keys; each stays null on
         * its own if its key is missing.
         */
        private String integral_1;
        private String integral_2;
        private String integral_3;
        private String score;
        /**
         * This is text, so a numeric update needs parsing, and a null value must be handled before
         * doing so.
         */
        private String cartnums;
        /**
         * Unlike the String of the same name in LifeFragmentEntity.ListBean, this field expects a
         * JSON array. A plain string sent under this key makes Gson throw JsonSyntaxException.
         */
        private List<String> piclist;
        /**
         * This also expects an array. It is null when absent and empty for [].
         */
        private List<String> picintro;

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public String getOpengoodsid() {
            return opengoodsid;
        }

        public void setOpengoodsid(String opengoodsid) {
            this.opengoodsid = opengoodsid;
        }

        public String getShopid() {
            return shopid;
        }

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNamebk() {
            return namebk;
        }

        public void setNamebk(String namebk) {
            this.namebk = namebk;
        }

        public String getCate() {
            return cate;
        }

        public void setCate(String cate) {
            this.cate = cate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getAppicon() {
            return appicon;
        }

        public void setAppicon(String appicon) {
            this.appicon = appicon;
        }

        public String getAppindexicon() {
            return appindexicon;
        }

        public void setAppindexicon(String appindexicon) {
            this.appindexicon = appindexicon;
        }

        public String getApppic() {
            return apppic;
        }

        public void setApppic(String apppic) {
            this.apppic = apppic;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice1() {
            return price1;
        }

        public void setPrice1(String price1) {
            this.price1 = price1;
        }

        public String getPrice2() {
            return price2;
        }

        public void setPrice2(String price2) {
            this.price2 = price2;
        }

        public String getBprice() {
            return bprice;
        }

        public void setBprice(String bprice) {
            this.bprice = bprice;
        }

        public String getOpenscore() {
            return openscore;
        }

        public void setOpenscore(String openscore) {
            this.openscore = openscore;
        }

        public String getMoreicon() {
            return moreicon;
        }

        public void setMoreicon(String moreicon) {
            this.moreicon = moreicon;
        }

        public String getJumptype() {
            return jumptype;
        }

        public void setJumptype(String jumptype) {
            this.jumptype = jumptype;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getNoticemsg() {
            return noticemsg;
        }

        public void setNoticemsg(String noticemsg) {
            this.noticemsg = noticemsg;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getTimeline() {
            return timeline;
        }

        public void setTimeline(String timeline) {
            this.timeline = timeline;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getTotals() {
            return totals;
        }

        public void setTotals(String totals) {
            this.totals = totals;
        }

        public String getPv() {
            return pv;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }

        public String getSorts() {
            return sorts;
        }

        public void setSorts(String sorts) {
            this.sorts = sorts;
        }

        public String getRec() {
            return rec;
        }

        public void setRec(String rec) {
            this.rec = rec;
        }

        public String getSale() {
            return sale;
        }

        public void setSale(String sale) {
            this.sale = sale;
        }

        public String getAct() {
            return act;
        }

        public void setAct(String act) {
            this.act = act;
        }

        public String getNewX() {
            return newX;
        }

        public void setNewX(String newX) {
            this.newX = newX;
        }

        public String getGo() {
            return go;
        }

        public void setGo(String go) {
            this.go = go;
        }

        public String getG_stime() {
            return g_stime;
        }

        public void setG_stime(String g_stime) {
            this.g_stime = g_stime;
        }

        public String getG_etime() {
            return g_etime;
        }

        public void setG_etime(String g_etime) {
            this.g_etime = g_etime;
        }

        public String getClonggoodsid() {
            return clonggoodsid;
        }

        public void setClonggoodsid(String clonggoodsid) {
            this.clonggoodsid = clonggoodsid;
        }

        public String getPt_price() {
            return pt_price;
        }

        public void setPt_price(String pt_price) {
            this.pt_price = pt_price;
        }

        public String getPt_num() {
            return pt_num;
        }

        public void setPt_num(String pt_num) {
            this.pt_num = pt_num;
        }

        public String getPt_time() {
            return pt_time;
        }

        public void setPt_time(String pt_time) {
            this.pt_time = pt_time;
        }

        public String getPt_stime() {
            return pt_stime;
        }

        public void setPt_stime(String pt_stime) {
            this.pt_stime = pt_stime;
        }

        public String getPt_etime() {
            return pt_etime;
        }

        public void setPt_etime(String pt_etime) {
            this.pt_etime = pt_etime;
        }

        public String getPj_1() {
            return pj_1;
        }

        public void setPj_1(String pj_1) {
            this.pj_1 = pj_1;
        }

        public String getPj_2() {
            return pj_2;
        }

        public void setPj_2(String pj_2) {
            this.pj_2 = pj_2;
        }

        public String getPj_3() {
            return pj_3;
        }

        public void setPj_3(String pj_3) {
            this.pj_3 = pj_3;
        }

        public String getPj_4() {
            return pj_4;
        }

        public void setPj_4(String pj_4) {
            this.pj_4 = pj_4;
        }

        public String getBkmsg() {
            return bkmsg;
        }

        public void setBkmsg(String bkmsg) {
            this.bkmsg = bkmsg;
        }

        public String getTimes_month() {
            return times_month;
        }

        public void setTimes_month(String times_month) {
            this.times_month = times_month;
        }

        public String getTimes_day() {
            return times_day;
        }

        public void setTimes_day(String times_day) {
            this.times_day = times_day;
        }

        public String getXcxurl() {
            return xcxurl;
        }

        public void setXcxurl(String xcxurl) {
            this.xcxurl = xcxurl;
        }

        public String getAppurl() {
            return appurl;
        }

        public void setAppurl(String appurl) {
            this.appurl = appurl;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getIosv() {
            return iosv;
        }

        public void setIosv(String iosv) {
            this.iosv = iosv;
        }

        public String getAutocoupon() {
            return autocoupon;
        }

        public void setAutocoupon(String autocoupon) {
            this.autocoupon = autocoupon;
        }

        public String getIs_real() {
            return is_real;
        }

        public void setIs_real(String is_real) {
            this.is_real = is_real;
        }

        public String getIntegral_1() {
            return integral_1;
        }

        public void setIntegral_1(String integral_1) {
            this.integral_1 = integral_1;
        }

        public String getIntegral_2() {
            return integral_2;
        }

        public void setIntegral_2(String integral_2) {
            this.integral_2 = integral_2;
        }

        public String getIntegral_3() {
            return integral_3;
        }

        public void setIntegral_3(String integral_3) {
            this.integral_3 = integral_3;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
        public String getCartnums() {
            return cartnums;
        }

        public void setCartnums(String cartnums) {
            this.cartnums = cartnums;
        }

        /**
         * This returns the stored list, which may be null, so index access needs a null check and
         * a size check first.
         */
        public List<String> getPiclist() {
            return piclist;
        }

        public void setPiclist(List<String> piclist) {
            this.piclist = piclist;
        }

        public List<String> getPicintro() {
            return picintro;
        }

        public void setPicintro(List<String> picintro) {
            this.picintro = picintro;
        }
    }

    /**
     * Each group keeps its own selection flag and a nested list of entries, and those entries
     * carry their own flags. The two levels of flags are independent.
     */
    public static class SizeBean {
        private String cid;
        private String name;
        private String goodsid;
        /**
         * This is text; parse it before comparing it to counts in the entries, since nothing here
         * sums or checks those entry counts.
         */
        private String total;
        /**
         * This is text; nothing here relates it to the price of any entry in sizeList.
         */
        private String salePrice;
        private String pic;
        /**
         * The implicit constructor that Gson calls runs this initialiser, so the flag is false
         * unless the JSON carries a "check" key or a caller sets it.
         */
        private boolean check = false;
        private List<SizeListBean> sizeList;

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        /**
         * Gson binds fields directly, so this "is" getter name has no effect on parsing.
         */
        public boolean isCheck() {
            return check;
        }

        /**
         * This changes only this group. Nothing here clears the flag on sibling groups, so keeping
         * a single group selected is left to the caller.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        /**
         * This returns the stored list, which is null if the key was absent; a selection loop over
         * it must handle that case.
         */
        public List<SizeListBean> getSizeList() {
            return sizeList;
        }

        public void setSizeList(List<SizeListBean> sizeList) {
            this.sizeList = sizeList;
        }

        /**
         * Each entry carries its own price and check flag, separate from its parent group's
         * salePrice and check.
         */
        public static class SizeListBean {

            private String id;
            private String size;
            private String nums;
            private String price;
            /**
             * Unlike the String fields around it, this is an int. A JSON number or a quoted number
             * such as "2" is read into it, but non-numeric text makes Gson throw
             * JsonSyntaxException, and an absent key leaves 0.
             */
            private int status;
            /**
             * This starts false through the initialiser and stays independent of the parent
             * group's check flag.
             */
            private boolean check = false;

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public boolean isCheck() {
                return check;
            }

            /**
             * Setting this does not touch other entries or the parent group, so the caller must
             * clear any previous choice itself.
             */
            public void setCheck(boolean check) {
                this.check = check;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getNums() {
                return nums;
            }

            public void setNums(String nums) {
                this.nums = nums;
            }

            public int getStatus() {
                return status;
            }

            /**
             * This stores any int without range checks; the meaning of each value is decided
             * outside these classes.
             */
            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
