/*
 * A WXPayBuilder collects the six pay fields, build() wraps it, and toWXPayAndSign turns those
 * fields into a signed PayReq sent through the WeChat SDK. The signature is the uppercase MD5 hex
 * of the fields sorted by key and joined as key=value pairs, with the merchant key appended last.
 * gotoMiniProgram needs no builder values and goes through the shared WeixinShareManager API
 * instead.
 */
package com.synerel.housekeeper.gcym.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/** WeChat pay and mini-program launch through the WeChat SDK. */
public class WXPayUtils {
    /**
     * The builder itself, not a copy, so setters called on it after build() change what the next
     * pay call sends.
     */
    private final WXPayBuilder builder;

    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    /** Signs the pay request with the merchant key and hands it to WeChat. */
    public void toWXPayAndSign(Context context, String appId, String key, String extData) {
        // The API is created and registered under the appId argument, while the request carries
        // builder.appId.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = builder.appId;
        req.partnerId = builder.partnerId;
        req.prepayId = builder.prepayId;
        req.nonceStr = builder.nonceStr;
        req.timeStamp = builder.timeStamp;
        req.packageValue = builder.packageValue;
        // extData travels with the request but is not part of the signed fields.
        req.extData = extData;
        // TreeMap keeps keys in ascending order, which fixes the signed order as appid, noncestr,
        // package, partnerid, prepayid, timestamp.
        Map<String, String> fields = new TreeMap<String, String>();
        fields.put("appid", req.appId);
        fields.put("noncestr", req.nonceStr);
        fields.put("package", req.packageValue);
        fields.put("partnerid", req.partnerId);
        fields.put("prepayid", req.prepayId);
        fields.put("timestamp", req.timeStamp);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // The loop leaves a trailing '&', so the text ends like ...&timestamp=T&key=K; an unset
        // builder field appears as the word null.
        text.append("key=").append(key);
        req.sign = md5(text.toString()).toUpperCase();
        api.sendReq(req);
    }

    /** Opens the mini-program userName at path through the app's own WeChat registration (callers set no app id). */
    public void gotoMiniProgram(Context context, String userName, String path, String extData) {
        IWXAPI api = WeixinShareManager.getInstance(context).getApi();
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.extData = extData;
        // Always opens the release build of the mini-program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff gives each byte two lowercase hex digits: byte -1 becomes 255
                // and prints as ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static class WXPayBuilder {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String packageValue;

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WXPayBuilder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public WXPayUtils build() {
            return new WXPayUtils(this);
        }
    }
}
