/*
 * Keeps one IWXAPI, created and registered with APP_ID on the first getInstance call, and sends
 * the sign-in request through it.
 */
package com.synerel.housekeeper.gcym.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** The app's WeChat connection: registers the app and asks WeChat to sign the user in. */
public class WeixinShareManager {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static WeixinShareManager instance;
    private final IWXAPI api;

    private WeixinShareManager(Context context) {
        // The application context keeps the singleton from holding the caller's activity; true
        // asks the SDK to check WeChat's signature.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static WeixinShareManager getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (instance == null) {
            instance = new WeixinShareManager(context);
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    public void auth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "gcym";
        api.sendReq(req);
    }
}
