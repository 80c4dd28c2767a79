/*
 * Holds one picture address that can be read and replaced.
 */
package com.synerel.housekeeper.gcym.bean;

public class HomeRvEntity {
    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
