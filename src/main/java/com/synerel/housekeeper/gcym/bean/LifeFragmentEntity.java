/*
 * Models a paged list response as plain data classes that Gson fills from JSON. The outer object
 * holds a result code, a message and one DataBean. The DataBean holds paging counts and a list of
 * ListBean records, and each record is a flat set of string values. Data moves one way: Gson
 * writes the fields, then callers read them through the getters. The setters overwrite a field and
 * nothing else; no method validates, converts or links one field to another. A key missing from
 * the JSON leaves a reference field null and an int field at 0, so each level needs a null check
 * before the next is read.
 */
package com.synerel.housekeeper.gcym.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so Gson can build an empty instance first and
 * then assign each field it finds in the JSON.
 */
public class LifeFragmentEntity {

    /**
     * This is a primitive int, so it reads 0 both when the JSON sends 0 and when the key is
     * absent; callers cannot tell those two cases apart from this value.
     */
    private int result;
    /**
     * This is null when the key is absent or sent as JSON null, so string operations on it need a
     * null check first.
     */
    private String msg;
    /**
     * This is null when "data" is absent or null. A chain such as getData().getList() then throws
     * NullPointerException at the first null level, so check each level in turn.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Because the class is static, Gson or a caller can create it without an enclosing
     * LifeFragmentEntity instance.
     */
    public static class DataBean {

        /**
         * Unlike the two int counters below, this one is kept as text. Arithmetic needs parsing
         * first: Integer.parseInt("45") gives 45, while a null or non-numeric value throws
         * NumberFormatException.
         */
        private String total;
        /**
         * This defaults to 0 when the key is absent, so any division by this value must guard
         * against 0.
         */
        private int eachNums;
        /**
         * This also defaults to 0 when absent; nothing here relates it to total or eachNums.
         */
        private int allpages;
        /**
         * This is null when the key is absent and an empty list when the JSON sends [], so loops
         * over it must handle both cases.
         */
        private List<ListBean> list;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public int getEachNums() {
            return eachNums;
        }

        public void setEachNums(int eachNums) {
            this.eachNums = eachNums;
        }

        public int getAllpages() {
            return allpages;
        }

        public void setAllpages(int allpages) {
            this.allpages = allpages;
        }

        /**
         * This returns the stored list itself, not a copy, so adding or removing items through the
         * result changes this bean's contents.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Every field is a String. Gson's string adapter stores a JSON number or boolean as its
         * text, so "price": 12.5 becomes "12.5". A JSON object or array sent for any of these keys
         * makes parsing fail.
         */
        public static class ListBean {

            private String goodsid;
            private String shopid;
            private String name;
            private String cate;
            private String status;
            private String pic;
            private String appicon;
            private String appindexicon;
            private String apppic;
            private String video;
            /**
             * Here this is a single String, whereas MallDetailEntity.GoodsinfoBean declares
             * piclist as List<String>. A JSON array sent under this key cannot be read into this
             * field.
             */
            private String piclist;
            private String link;
            private String des;
            private String tags;
            private String noticemsg;
            private String info;
            /**
             * This is also a single String, unlike the List<String> of the same name in
             * MallDetailEntity.GoodsinfoBean.
             */
            private String picintro;
            private String timeline;
            /**
             * Compare prices only after numeric parsing. As strings, "9.90".compareTo("10") is
             * positive because '9' sorts after '1', even though 9.90 is less than 10. new
             * BigDecimal("9.90").compareTo(new BigDecimal("10")) gives the correct negative
             * result.
             */
            private String price;
            /**
             * This is read independently of price; no method here derives one price from the
             * other.
             */
            private String bprice;
            private String nums;
            private String totals;
            private String pv;
            private String sorts;
            private String rec;
            private String sale;
            private String act;
            /**
             * "new" is a Java keyword, so the field needs another name. The annotation binds the
             * JSON key "new" to it, so {"new":"1"} sets newX to "1". Without the annotation, Gson
             * would look for a key named "newX" and leave this field null.
             */
            @SerializedName("new")
            private String newX;
            private String go;
            /**
             * This is stored as raw text; nothing here parses it as a time or checks it against
             * g_etime.
             */
            private String g_stime;
            private String g_etime;
            private String clonggoodsid;
            private String pt_price;
            private String pt_num;
            private String pt_time;
            private String pt_stime;
            private String pt_etime;
            /**
             * The pj_1 to pj_4 values come from four separate keys, each filled on its own; an
             * absent key leaves only its own field null.
             */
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
            private String tag;

            /**
             * Every getter in this class returns the raw field, which is null when Gson found no
             * matching key.
             */
            public String getGoodsid() {
                return goodsid;
            }

            public void setGoodsid(String goodsid) {
                this.goodsid = goodsid;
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

            public String getPiclist() {
                return piclist;
            }

            public void setPiclist(String piclist) {
                this.piclist = piclist;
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

            public String getPicintro() {
                return picintro;
            }

            public void setPicintro(String picintro) {
                this.picintro = picintro;
            }

            public String getTimeline() {
                return timeline;
            }

            public void setTimeline(String timeline) {
                this.timeline = timeline;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getBprice() {
                return bprice;
            }

            public void setBprice(String bprice) {
                this.bprice = bprice;
            }

            public String getNums() {
                return nums;
            }

            public void setNums(String nums) {
                this.nums = nums;
            }

            /**
             * The record-level totals is a separate key from DataBean.total; neither is computed
             * from the other.
             */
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

            /**
             * This returns the value read from the JSON key "new", as set up by the annotation on
             * the field.
             */
            public String getNewX() {
                return newX;
            }

            /**
             * Setting this does not change the JSON key name; serialising with Gson still writes
             * it under "new".
             */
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

            /**
             * The tag and tags fields are bound to two distinct JSON keys, so each is filled only
             * from its own key.
             */
            public String getTag() {
                return tag;
            }

            /**
             * Like every setter here, this accepts null and stores any text without checks.
             */
            public void setTag(String tag) {
                this.tag = tag;
            }
        }
    }
}
