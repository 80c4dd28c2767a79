// Stand-in for the Baidu location SDK (com.baidu.location), a location device whose fix comes from
// a setting; written from the app's callers.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
