/*
 * Checks the member tab of MainActivity: member details and menu routing, pull to refresh, signing
 * in again after an expired session, logout, a guest card, and the WeChat sign-in answer. openTab
 * signs a card in, finds MeFragment1's view and waits until the coupon count matches the card's
 * coupons on the server, which marks the tab as loaded. click taps a view in that tab and returns
 * the next activity started. Tests change the card through server.card between pulls to prove the
 * tab reloads it.
 */
package com.synerel.housekeeper.gcym.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.synerel.housekeeper.gcym.MainActivity;
import com.synerel.housekeeper.gcym.PhoneNumberLoginActivity;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.TestSupport;
import com.synerel.housekeeper.gcym.activity.AboutActivity;
import com.synerel.housekeeper.gcym.activity.ChargeActivity;
import com.synerel.housekeeper.gcym.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.gcym.bean.PushEvent;
import com.synerel.housekeeper.gcym.fragment.MeFragment1;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;
import com.synerel.housekeeper.gcym.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.Server;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private Server server;
    private MainActivity activity;
    private View me;
    /**
     * Preferences are read through the application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    private void openTab(String cardno) {
        TestSupport.signIn(server, cardno);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment1) {
                me = fragment.getView();
            }
        }
        // The card must have a coupons array, or this throws NullPointerException before any wait.
        waitText(R.id.coupon_tv, String.valueOf(server.card(cardno).getAsJsonArray("coupons").size()));
    }

    private String text(int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    private void waitText(final int id, final String expected) {
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(id));
            }
        });
    }

    /**
     * Returns null when the tap starts nothing; getNextStartedActivity also removes the intent it
     * returns, so consecutive clicks read their intents in order.
     */
    private Intent click(int id) {
        me.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheMemberAndRoutesItsMenu() {
        openTab("8800001");
        assertEquals("张三", text(R.id.text_nickname));
        assertEquals("13800000001", text(R.id.text_phone));
        assertEquals("88.50", text(R.id.text_gold));
        assertEquals("500", text(R.id.money_tv));
        // The web links carry the current session, read back from preferences after sign-in.
        String ssid = PreferencesUtils.getString(context, "ssid");

        Intent orders = click(R.id.order_btn);
        assertEquals(HtmlActivity_RightShow1.class.getName(), orders.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/third/order/bid/gcym?ssid=" + ssid, orders.getStringExtra("webUrl"));
        assertEquals(server.baseUrl() + "/third/mall_loc_order?ssid=" + ssid, click(R.id.coupon_btn).getStringExtra("webUrl"));
        assertEquals(server.baseUrl() + "/api/agencyaccess?ssid=" + ssid, click(R.id.agent_btn).getStringExtra("webUrl"));
        assertEquals("http://open.recharge-partner.example/oil/oilpre/bid/gcym", click(R.id.recharge_btn).getStringExtra("webUrl"));
        assertEquals(ChargeActivity.class.getName(), click(R.id.points_btn).getComponent().getClassName());
        Intent about = click(R.id.about_btn);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("400-800-1234", about.getStringExtra("companytel"));
        assertEquals(server.baseUrl() + "/img/servicepic.png", about.getStringExtra("wxCodeUrl"));
        // The phone text opens the dialer with the service number rather than placing a call.
        Intent dial = click(R.id.tel_phone_tv);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    /** Pulls the list down as the user's swipe does. */
    static void pull(View layout) throws Exception {
        // mListener is private in SwipeRefreshLayout, so it is read by reflection and onRefresh is
        // called directly, with no gesture; the view passed must be a SwipeRefreshLayout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void pullToRefreshAndAnExpiredSessionReload() throws Exception {
        openTab("8800001");
        // Points raised on the server card are what the refresh must pick up: 500 before, 650
        // after.
        server.card("8800001").addProperty("points", 650);
        pull(me.findViewById(R.id.refreshlayout));
        waitText(R.id.money_tv, "650");

        // 97: the card signs in again (RefreshDataEvent 8) and the tab loads with the new session
        String old = PreferencesUtils.getString(context, "ssid");
        // With the session expired, the second pull must still end at 700 points, under a
        // different ssid.
        server.expire(old);
        server.card("8800001").addProperty("points", 700);
        pull(me.findViewById(R.id.refreshlayout));
        waitText(R.id.money_tv, "700");
        assertFalse(old.equals(PreferencesUtils.getString(context, "ssid")));
    }

    @Test
    public void logoutAfterConfirmingEndsTheSession() throws Exception {
        openTab("8800001");
        String ssid = PreferencesUtils.getString(context, "ssid");
        me.findViewById(R.id.login_out_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        final Intent[] next = new Intent[1];
        // Each intent returned is also removed, so the polling passes over any other starts and
        // stops at the login screen.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null && next[0].getComponent() != null
                        && PhoneNumberLoginActivity.class.getName().equals(next[0].getComponent().getClassName());
            }
        });
        assertFalse(PreferencesUtils.getBoolean(context, "Logged"));
        assertTrue(activity.isFinishing());
        // A direct request with the old ssid, outside the app, must come back with result 97, as
        // for an expired session.
        String answer = new OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.baseUrl() + "/api/getuserinfo?ssid=" + ssid).build()).execute().body().string();
        assertTrue(answer, answer.contains("\"result\":97"));
    }

    @Test
    public void aGuestIsAskedToSignIn() {
        // Without a phone, the card is shown as a guest: a sign-in prompt instead of the name,
        // gold hidden, a tap leading to login, and Logged false.
        server.card("8800002").remove("phone");
        openTab("8800002");
        assertEquals("点击登录", text(R.id.text_nickname));
        assertEquals(View.INVISIBLE, me.findViewById(R.id.text_gold).getVisibility());
        assertEquals(PhoneNumberLoginActivity.class.getName(), click(R.id.text_nickname).getComponent().getClassName());
        assertFalse(PreferencesUtils.getBoolean(context, "Logged"));
    }

    /**
     * Set by onPush when a PushEvent is posted while this test object is registered.
     */
    private String pushed;

    /**
     * Registered on the default EventBus only inside the WeChat test; with the default posting
     * thread mode, pushed is set before post returns.
     */
    @Subscribe
    public void onPush(PushEvent event) {
        pushed = event.getCode();
    }

    @Test
    public void weChatsSignInAnswerIsPostedAsAPushEvent() {
        // Builds a sign-in answer the way the WeChat SDK delivers one: the response goes into a
        // bundle, and MMessageActV2.send starts an activity aimed at WXEntryActivity in this
        // package.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wxcode1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(context, args);
        // The intent sent is taken from the application's started activities and, with the token
        // key extra added, used to build WXEntryActivity.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        EventBus.getDefault().register(this);
        try {
            // The entry screen must post the code as a PushEvent and finish; unregistering in
            // finally keeps this test object off the default bus even when an assertion fails.
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
            assertEquals("wxcode1", pushed);
            assertTrue(entry.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
