// Stand-in for the Baidu location SDK (com.baidu.location), a location device whose fix comes from
// a setting; written from the app's callers. The options are kept but do not change the fix.
package com.baidu.location;

public class LocationClientOption {

    public boolean disableLocCache = true;
    boolean needAddress;
    boolean openGps;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
