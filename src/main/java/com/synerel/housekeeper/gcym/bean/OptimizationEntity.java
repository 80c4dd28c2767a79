/*
 * Holds four independent lists from one response, next to a result code: banners, navigation menu
 * entries, recommended goods and goods categories. Banners, menu entries and recommended goods
 * share the act and actvar pair and add a picture; menu entries and recommended goods also carry a
 * name. Each list stays null until it is assigned.
 */
package com.synerel.housekeeper.gcym.bean;

import java.util.List;

/** The affiliate-goods tab (tbknew): banner, menu, recommended goods and goods categories. */
public class OptimizationEntity {
    private int result;
    private List<BannerBean> banner;
    private List<NavcateBean> navcate;
    private List<RecgoodsBean> recgoods;
    private List<GoodscateBean> goodscate;

    public int getResult() {
        return result;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<NavcateBean> getNavcate() {
        return navcate;
    }

    public List<RecgoodsBean> getRecgoods() {
        return recgoods;
    }

    public List<GoodscateBean> getGoodscate() {
        return goodscate;
    }

    /**
     * BannerBean differs from NavcateBean and RecgoodsBean only in lacking a name, so banner code
     * has no title to show.
     */
    public static class BannerBean {
        private String act;
        private String actvar;
        private String pic;

        public String getAct() {
            return act;
        }

        public String getActvar() {
            return actvar;
        }

        public String getPic() {
            return pic;
        }
    }

    public static class NavcateBean {
        private String act;
        private String actvar;
        private String name;
        private String pic;

        public String getAct() {
            return act;
        }

        public String getActvar() {
            return actvar;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }
    }

    public static class RecgoodsBean {
        private String act;
        private String actvar;
        private String name;
        private String pic;

        public String getAct() {
            return act;
        }

        public String getActvar() {
            return actvar;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }
    }

    /**
     * Categories carry only a name and an actvar, with no act or picture.
     */
    public static class GoodscateBean {
        private String name;
        private String actvar;

        public String getName() {
            return name;
        }

        public String getActvar() {
            return actvar;
        }
    }
}
