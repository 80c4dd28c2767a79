package com.synerel.housekeeper.gcym.activity;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** WeChat is an outside app: the SDK's API keeps the last request it would hand over and answers false. */
@Implements(value = WXAPIFactory.class, isInAndroidSdk = false)
public class ShadowWXApi {
    /**
     * Static, so tests can read the request without a reference to the proxy. Tests clear it in
     * setUp.
     */
    static BaseReq lastReq;

    @Implementation
    protected static IWXAPI createWXAPI(Context context, String appId) {
        // Both factory overloads give the same proxy.
        return createWXAPI(context, appId, false);
    }

    @Implementation
    protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Only sendReq reports success and keeps its argument, so the payment path
                        // goes on as if WeChat had accepted the request.
                        if (method.getName().equals("sendReq")) {
                            lastReq = (BaseReq) args[0];
                            return true;
                        }
                        // Every other call answers false, 0 or null, so the app sees WeChat as
                        // absent. A method returning another primitive type would throw here,
                        // since null cannot be unboxed.
                        return method.getReturnType() == boolean.class ? false
                                : method.getReturnType() == int.class ? (Object) 0 : null;
                    }
                });
    }
}
