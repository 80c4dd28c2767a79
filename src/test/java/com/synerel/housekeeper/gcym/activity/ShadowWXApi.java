package com.synerel.housekeeper.gcym.activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** WeChat is an outside app: this keeps the last request the SDK would hand it. */
@Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10", isInAndroidSdk = false)
public class ShadowWXApi {
    static BaseReq lastReq;

    @Implementation
    protected boolean sendReq(BaseReq req) {
        lastReq = req;
        return true;
    }
}
