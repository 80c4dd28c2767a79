/*
 * Receives the callback intent from WeChat, has the SDK turn it into an onReq or onResp call on
 * this activity, and closes at once without showing anything; only a successful sign-in that
 * carries a code is passed on, through the default EventBus.
 */
package com.synerel.housekeeper.gcym.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.synerel.housekeeper.gcym.bean.PushEvent;
import com.synerel.housekeeper.gcym.utils.WeixinShareManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/** Where WeChat hands back its answers; a sign-in code goes to the me tab as a PushEvent. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeixinShareManager.getInstance(this).getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Share results, cancelled or denied sign-ins and a sign-in that came back without a code
        // all fall through here, so nothing is posted for them.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
                && !TextUtils.isEmpty(((SendAuth.Resp) resp).code)) {
            EventBus.getDefault().post(new PushEvent(((SendAuth.Resp) resp).code));
        }
    }
}
