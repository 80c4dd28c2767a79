/*
 * Receives WeChat's pay callback, lets the SDK dispatch it to onResp, and closes. Each pay
 * response is reduced to one of three messages and posted as an event; a successful payment whose
 * extra data ends in the bill marker also opens that bill's detail screen.
 */
package com.synerel.housekeeper.gcym.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.housekeeper.gcym.bean.PayResultEvent;
import com.synerel.housekeeper.gcym.shop.BillDetailActivity;
import com.synerel.housekeeper.gcym.utils.WeixinShareManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/** WeChat hands its pay result here; it goes on to the pay screens as a PayResultEvent, and a paid shop bill opens. */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when this activity is reused
        // instead of created again.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // A false return means the SDK could not read the intent, so no onResp will come to close
        // the activity and it closes here.
        if (!WeixinShareManager.getInstance(this).getApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String message;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                message = "支付成功";
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                message = "取消支付";
            } else {
                message = "支付失败";
            }
            // Posted for every pay outcome, success or not, before any screen is opened.
            EventBus.getDefault().post(new PayResultEvent(1, message));
            String extData = resp instanceof PayResp ? ((PayResp) resp).extData : null;
            // The order number is the extra data minus its suffix: "A12|billPay" (11 characters)
            // keeps the first 11 − 8 = 3, giving "A12".
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && extData != null && extData.endsWith("|billPay")) {
                startActivity(new Intent(this, BillDetailActivity.class)
                        .putExtra("orderno", extData.substring(0, extData.length() - "|billPay".length())));
            }
        }
        // Reached for every response type, pay or not, so the activity closes whatever was
        // answered.
        finish();
    }
}
