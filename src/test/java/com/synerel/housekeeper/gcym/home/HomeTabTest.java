/*
 * Runs the home tab inside a real MainActivity against a local test server with a signed-in
 * member. The tests cover what the tab loads, where each tap leads, a failing refresh, session
 * renewal and the location permission flow. Each test starts the server and signs in during setUp,
 * and stops the server in tearDown. open builds the activity, keeps the view of its
 * PrivilegeFragment1 in tab, and waits for the icon list and the second ad list to fill. tap
 * clicks a view and returns the intent it started; assertOpens checks that intent's target and one
 * extra, and web builds the expected page URL with the session appended.
 */
package com.synerel.housekeeper.gcym.home;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.gcym.MainActivity;
import com.synerel.housekeeper.gcym.MyApplication;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.TestSupport;
import com.synerel.housekeeper.gcym.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.gcym.activity.MallDetailActivity;
import com.synerel.housekeeper.gcym.activity.OilActivity;
import com.synerel.housekeeper.gcym.activity.ShopClassifyActivity;
import com.synerel.housekeeper.gcym.fragment.PrivilegeFragment1;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The 首页 tab, hosted in MainActivity as the app shows it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Both location permissions in the order the tab is expected to request them; the same array
     * is passed back as the result's permission list.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private Server server;
    /**
     * Session id returned by sign-in; every web page opened from the tab must carry it.
     */
    private String ssid;
    private MainActivity activity;
    private View tab;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        ssid = TestSupport.signIn(server, "8800001");
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /**
     * tab stays null, and later lookups throw, if MainActivity holds no PrivilegeFragment1. The
     * wait needs 8 icon cells and 3 rows in recycleview_movice, the positions later assertions
     * index into.
     */
    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PrivilegeFragment1) {
                tab = fragment.getView();
            }
        }
        TestSupport.idleUntilAnswered(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(R.id.recycleview_pri).getChildCount() == 8 && list(R.id.recycleview_movice).getChildCount() == 3;
            }
        });
    }

    private RecyclerView list(int id) {
        return (RecyclerView) tab.findViewById(id);
    }

    private View row(int listId, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so a missing
        // position throws NullPointerException here.
        return list(listId).findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent tap(View view) {
        view.performClick();
        // getNextStartedActivity returns the queued intent and removes it, so each tap is checked
        // only against its own intent. It returns null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Compares with assertEquals on Object, so the String "0" and the Integer 1 count as different
     * types. The more tile passes a String tag, while the two more links pass ints.
     */
    private void assertOpens(Intent intent, Class<?> screen, String extra, Object value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getExtras().get(extra));
    }

    private String web(String path) {
        // Adds the session as one more query parameter. For example, /html5/home/recharge becomes
        // baseUrl/html5/home/recharge?ssid=…, and /html5/home/video?from=home becomes
        // …/video?from=home&ssid=….
        return server.baseUrl() + path + (path.contains("?") ? "&" : "?") + "ssid=" + ssid;
    }

    @Test
    public void showsBannerToolsIconsAdListsAndTheNotice() {
        open();
        // The banner count of 2 is read from the loop adapter's real count rather than its
        // getCount.
        assertEquals(2, ((LoopPagerAdapter) ((RollPagerView) tab.findViewById(R.id.banner_vp)).getViewPager().getAdapter()).getRealCount());
        assertEquals("加油", ((TextView) row(R.id.recycleview_pri, 0).findViewById(R.id.recycle_tv)).getText().toString());
        assertEquals("更多", ((TextView) row(R.id.recycleview_pri, 7).findViewById(R.id.recycle_tv)).getText().toString());
        assertEquals("星巴克", ((TextView) row(R.id.recycleview_more, 0).findViewById(R.id.item_name)).getText().toString());
        assertEquals("观影零食", ((TextView) row(R.id.recycleview_movice, 2).findViewById(R.id.item_name)).getText().toString());
        // The three images and the notice dialog are only checked after the lists have filled, so
        // this waits for all of them before reading the latest dialog.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) tab.findViewById(R.id.jump_iv)).getDrawable() != null
                        && ((ImageView) tab.findViewById(R.id.jump_iv1)).getDrawable() != null
                        && ((ImageView) tab.findViewById(R.id.adv_img1)).getDrawable() != null
                        && ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("公告", ((TextView) notice.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("本周六会员日，全场积分翻倍。", ((TextView) notice.findViewById(R.id.txt_msg)).getText().toString());
        // Pressing the positive button must dismiss the notice.
        notice.findViewById(R.id.btn_pos).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void toolsAndIconsRouteByCate() {
        open();
        // No location permission is granted in this test, so the oil screen receives
        // Double.MIN_VALUE as text for latitude.
        assertOpens(tap(row(R.id.recycleview_pri, 0)), OilActivity.class, "lat", "" + Double.MIN_VALUE);
        // Icons route by category: this one opens the oil screen with cate cdz. Others open goods
        // details, web pages carrying the session, or the category screen.
        assertOpens(tap(row(R.id.recycleview_pri, 1)), OilActivity.class, "cate", "cdz");
        assertOpens(tap(row(R.id.recycleview_pri, 2)), MallDetailActivity.class, "goodsid", "1");
        assertOpens(tap(row(R.id.recycleview_pri, 3)), HtmlActivity_RightShow1.class, "webUrl", web("/html5/home/recharge"));
        assertOpens(tap(row(R.id.recycleview_pri, 4)), HtmlActivity_RightShow1.class, "webUrl", web("/html5/home/video?from=home"));
        assertOpens(tap(row(R.id.recycleview_pri, 7)), ShopClassifyActivity.class, "tag", "0");
        assertOpens(tap(tab.findViewById(R.id.jump_iv)), MallDetailActivity.class, "goodsid", "2");
        assertOpens(tap(tab.findViewById(R.id.jump_iv1)), HtmlActivity_RightShow1.class, "webUrl", web("/html5/home/sign"));
    }

    @Test
    public void bannerAdListsAndMoreLinksOpenTheirScreens() {
        open();
        View banner = tab.findViewById(R.id.banner_vp);
        long now = SystemClock.uptimeMillis();
        // The banner gets a down and an up event at the same point, 50 ms apart, dispatched to the
        // view rather than performClick. That tap must open the member_day page.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertOpens(shadowOf(activity).getNextStartedActivity(), HtmlActivity_RightShow1.class, "webUrl", web("/html5/home/member_day"));
        assertOpens(tap(tab.findViewById(R.id.adv_img1)), HtmlActivity_RightShow1.class, "webUrl", web("/html5/home/invite"));
        assertOpens(tap(row(R.id.recycleview_more, 0)), HtmlActivity_RightShow1.class, "webUrl", web("/html5/home/shop?id=1"));
        assertOpens(tap(row(R.id.recycleview_more, 2)), MallDetailActivity.class, "goodsid", "3");
        assertOpens(tap(row(R.id.recycleview_movice, 1)), HtmlActivity_RightShow1.class, "webUrl", web("/html5/home/park"));
        assertOpens(tap(row(R.id.recycleview_movice, 2)), MallDetailActivity.class, "goodsid", "7");
        assertOpens(tap(tab.findViewById(R.id.more_text_tv)), ShopClassifyActivity.class, "tag", 1);
        assertOpens(tap(tab.findViewById(R.id.more_text_tv2)), ShopClassifyActivity.class, "tag", 5);
    }

    @Test
    public void aRefreshThatFailsStopsTheSpinner() throws Exception {
        open();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) tab.findViewById(R.id.refefresh_layout);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection and called directly, which runs the tab's refresh without a swipe.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Pointing the base URL at port 1 of the loopback address makes the refresh request fail.
        MyApplication.BASE_URL = "http://127.0.0.1:1";
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        TestSupport.idleUntilAnswered(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void anExpiredSessionSignsInAgainAndReloads() {
        // Expiring the session before the tab loads makes its first requests meet a dead ssid;
        // afterwards the stored ssid must be a new one.
        server.expire(ssid);
        open();
        assertNotEquals(ssid, PreferencesUtils.getString(activity, "ssid"));
    }

    @Test
    public void asksForLocationAndSendsToSettingsWhenDeniedForGood() {
        open();
        // With nothing granted beforehand, opening the tab requests both location permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(LOCATION), Arrays.asList(request.requestedPermissions));
        // Denying both makes the tab show an alert whose positive button leads to the app's
        // details settings.
        activity.onRequestPermissionsResult(request.requestCode, LOCATION,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        android.app.AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要定位和GPS权限", shadowOf(settings).getMessage().toString());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled after the click, so anything the click queued has run before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withLocationGrantedTheFixGoesToTheOilScreen() {
        // Granting both permissions before the activity starts means no request and no alert. The
        // oil icon then passes the longitude 121.4737 as text.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        open();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertOpens(tap(row(R.id.recycleview_pri, 0)), OilActivity.class, "lng", "121.4737");
    }
}
