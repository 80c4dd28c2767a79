package com.synerel.housekeeper.gcym.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.synerel.housekeeper.gcym.MainActivity;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.TestSupport;
import com.synerel.housekeeper.gcym.shop.BillDetailActivity;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;
import com.synerel.housekeeper.gcym.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.Server;
import backend.WebPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric with ShadowWXApi in place of WXAPIFactory, so WeChat requests are
 * captured in ShadowWXApi.lastReq and never leave the process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWXApi.class)
public class PayOrderActivityTest {
    private Server server;
    private PayOrderActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.signIn(server, "8800001");
        // lastReq is static and outlives each test. It is cleared before the activity is built so
        // that a request from an earlier test cannot end a wait here or fail the null check in the
        // expired-session test.
        ShadowWXApi.lastReq = null;
        // With price "30" and gold "88.50", golds_tv reads "88.5" and, once gold is ticked, the
        // amount to pay reads "0".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class)
                .putExtra("phone", "13800000001").putExtra("id", "5").putExtra("price", "30")
                .putExtra("bprice", "35").putExtra("type", "app").putExtra("gold", "88.50");
        activity = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void payWithWechatSendsChrageAndTheWechatRequest() {
        assertEquals("当前共88.5金币", ((TextView) activity.findViewById(R.id.golds_tv)).getText().toString());
        activity.findViewById(R.id.gold_check_box).performClick();
        assertEquals("0", ((TextView) activity.findViewById(R.id.pay_money_tv)).getText().toString());
        activity.findViewById(R.id.pay_btn_ll).performClick();
        // The second click comes straight after the first and must be refused with the "您点击太快啦！"
        // toast. ORDERS.size() == 1 below proves that only one order reached the server.
        activity.findViewById(R.id.pay_btn_ll).performClick();
        assertTrue(ShadowToast.showedToast("您点击太快啦！"));
        // The order request and the WeChat call happen after the click returns, so the test waits
        // until the proxy has received sendReq.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowWXApi.lastReq != null;
            }
        });
        assertEquals(1, WebPay.ORDERS.size());
        Map<String, String> order = WebPay.ORDERS.get(0);
        assertEquals("5", order.get("goodsid"));
        assertEquals("1", order.get("goldpay"));
        assertEquals("wechart", order.get("payway"));
        assertEquals("unpaid", order.get("status"));
        PayReq req = (PayReq) ShadowWXApi.lastReq;
        // The test server derives the prepay id from the order number, which ties the WeChat
        // request to the stored order.
        assertEquals("prepay_" + order.get("orderno"), req.prepayId);
        assertEquals("pkgPay", req.extData);
        assertEquals("Sign=WXPay", req.packageValue);
    }

    @Test
    public void wechatPayResultShowsTheDialogWhoseButtonOpensMe() {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // WXPayEntryActivity finishes as soon as it is created, so onResp is called on it
        // directly.
        assertTrue(entry.isFinishing());
        PayResp cancel = new PayResp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A canceled payment shows "取消支付" even when it carries a bill's extData. Its button only
        // closes the dialog and leaves the pay page open.
        cancel.extData = "B1001|billPay";
        entry.onResp(cancel);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("取消支付", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        dialog.findViewById(R.id.btn_pos).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        PayResp ok = new PayResp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        // A success without extData routes to MainActivity with type "4" and finishes the pay
        // page.
        entry.onResp(ok);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("支付成功", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        dialog.findViewById(R.id.btn_pos).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("4", main.getStringExtra("type"));
        assertTrue(activity.isFinishing());

        // a paid shop bill (the web page's extData) opens that bill; the canceled one above opened nothing
        PayResp bill = new PayResp();
        bill.errCode = BaseResp.ErrCode.ERR_OK;
        bill.extData = "B1001|billPay";
        entry.onResp(bill);
        // The bill page is started from the entry activity, so it is read from entry's shadow and
        // not from the pay page's.
        Intent opened = shadowOf(entry).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("B1001", opened.getStringExtra("orderno"));
    }

    @Test
    public void alipayWithoutTheAppShowsItsToast() {
        // No Alipay app exists under Robolectric. The order is still created with payway "alipay",
        // then the toast appears and nothing is started.
        activity.findViewById(R.id.zfb_choek_box).performClick();
        activity.findViewById(R.id.pay_btn_ll).performClick();
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "您未安装支付宝APP！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("alipay", WebPay.ORDERS.get(0).get("payway"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void expiredSessionSignsInAgainWithTheStoredCard() {
        // Overwriting the stored ssid makes the server refuse the order. The page signs in again
        // with the stored card, which replaces the ssid, and no order or WeChat request is
        // recorded.
        PreferencesUtils.putString(activity, "ssid", "expired");
        activity.findViewById(R.id.pay_btn_ll).performClick();
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"expired".equals(PreferencesUtils.getString(activity, "ssid"));
            }
        });
        assertTrue(WebPay.ORDERS.isEmpty());
        assertNull(ShadowWXApi.lastReq);
    }
}
