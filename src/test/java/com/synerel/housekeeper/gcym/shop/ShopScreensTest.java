/*
 * Checks the shop detail, gift-for-points, coupon list, coupon detail and bill detail screens
 * under Robolectric against a local server started per test, with card 8800001 signed in. Native
 * graphics mode is on, so decoded images carry real pixels and the rounded photo corners can be
 * measured. Each test opens a screen with string extras and waits through TestSupport.idleUntil
 * for a text or toast. It then checks views, the clipboard, started intents, or the card's points
 * and coupons read back from the server. Some tests change server data, the session or the base
 * URL before the screen asks for them.
 */
package com.synerel.housekeeper.gcym.shop;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.synerel.housekeeper.gcym.MyApplication;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.TestSupport;
import com.synerel.housekeeper.gcym.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.gcym.shop.bean.CouponEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Shop detail, gifts for points, the member's coupons and a bill. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopScreensTest {
    private Server server;
    private String ssid;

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
     * Extras come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key. The activity is run through setup before it is returned.
     */
    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The view must be a TextView, or the cast throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForText(final Activity activity, final int id, final String text) {
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        });
    }

    /**
     * ShadowToast reports only the latest toast, so any toast shown after the expected one would
     * keep this wait from ending.
     */
    private static void waitForToast(final String text) {
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shopDetailShowsTheShopAndPhotosThenOpensTheMapAndDials() {
        AllianceShopDetailActivity activity = open(AllianceShopDetailActivity.class,
                "shopId", "s1", "lat", "31.2304", "lng", "121.4737");
        waitForText(activity, R.id.name_txt, "老街面馆");
        assertEquals("营业时间    09:00-21:00", text(activity, R.id.shop_time_txt));
        assertEquals("全场8.8折", text(activity, R.id.discount_txt));
        final RecyclerView photos = (RecyclerView) activity.findViewById(R.id.coupon_rv);
        assertEquals(3, photos.getAdapter().getItemCount());
        // the photos are cropped to the cell with rounded corners
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the image loader has put a bitmap into the first photo cell; before
                // that the drawable is not a BitmapDrawable.
                return ((ImageView) photos.getChildAt(0).findViewById(R.id.item_img)).getDrawable() instanceof BitmapDrawable;
            }
        });
        Bitmap photo = ((BitmapDrawable) ((ImageView) photos.getChildAt(0).findViewById(R.id.item_img)).getDrawable()).getBitmap();
        // The top-left pixel lies outside the rounded corner and is fully transparent (alpha 0),
        // while the centre pixel is opaque (alpha 255).
        assertEquals(0, Color.alpha(photo.getPixel(0, 0)));
        assertEquals(255, Color.alpha(photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2)));

        activity.findViewById(R.id.map_txt).performClick();
        // Each nextStarted call pops one intent, so the map, dial and pay intents are read in the
        // order of the clicks.
        Intent map = nextStarted();
        assertEquals(HtmlActivity_RightShow1.class.getName(), map.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/html5/union/map?shopid=s1", map.getStringExtra("webUrl"));
        activity.findViewById(R.id.phone_txt).performClick();
        Intent dial = nextStarted();
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-60001000", dial.getDataString());
        activity.findViewById(R.id.buy_btn).performClick();
        assertEquals(server.baseUrl() + "/html5/union/pay?ssid=" + ssid + "&id=s1", nextStarted().getStringExtra("webUrl"));

        // a shop whose discount is off greys its buy button
        AllianceShopDetailActivity closed = open(AllianceShopDetailActivity.class, "shopId", "s5");
        waitForText(closed, R.id.name_txt, "好运便利");
        // A buy button that is not clickable ignores taps.
        assertFalse(closed.findViewById(R.id.buy_btn).isClickable());
    }

    @Test
    public void claimingAGiftSpendsPointsAndAddsTheCoupon() {
        GifDetailActivity activity = open(GifDetailActivity.class, "id", "g1");
        waitForText(activity, R.id.tv_goodsname, "老街面馆10元代金券");
        assertEquals("100", text(activity, R.id.tv_SpecialPrice));
        assertEquals("已售 25 件", text(activity, R.id.text_SoldNum));

        View buy = activity.findViewById(R.id.tv_buy);
        // Two taps in a row: the second is expected to be turned away with the too-fast toast,
        // while the first still completes with 400 points and 6 coupons left on the card.
        buy.performClick();
        buy.performClick();
        assertEquals("您点击太快啦！", ShadowToast.getTextOfLatestToast());
        waitForToast("领取成功");
        assertEquals(400, server.card("8800001").get("points").getAsInt());
        assertEquals(6, server.card("8800001").getAsJsonArray("coupons").size());
    }

    @Test
    public void aGiftDearerThanThePointsIsRefused() {
        // Signs in card 8800002 so the screen uses that session; the ssid field still holds card
        // 8800001's session.
        TestSupport.signIn(server, "8800002");
        GifDetailActivity activity = open(GifDetailActivity.class, "id", "g2");
        waitForText(activity, R.id.tv_goodsname, "鲜果时光8折券");
        activity.findViewById(R.id.tv_buy).performClick();
        waitForToast("积分不足");
        // A refused claim leaves the card's 20 points and its empty coupon list as they were.
        assertEquals(20, server.card("8800002").get("points").getAsInt());
        assertEquals(0, server.card("8800002").getAsJsonArray("coupons").size());
    }

    @SuppressWarnings("unchecked")
    private static List<CouponEntity.MycouponlistBean> coupons(Fragment tab) {
        return ((BaseQuickAdapter) ((RecyclerView) tab.getView().findViewById(R.id.coupon_rv)).getAdapter()).getData();
    }

    @Test
    public void theCouponTabsShowTheCouponsByStatus() {
        CouponListActivity activity = open(CouponListActivity.class);
        // The three tabs are read in the order the fragment manager holds them, and the counts
        // below rely on that order.
        final List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        assertEquals(3, tabs.size());
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return coupons(tabs.get(0)).size() == 3 && coupons(tabs.get(1)).size() == 1 && coupons(tabs.get(2)).size() == 1;
            }
        });
        assertEquals("c4", coupons(tabs.get(1)).get(0).getId());
        // c5 is unused but its last day has passed
        assertEquals("c5", coupons(tabs.get(2)).get(0).getId());

        RecyclerView list = (RecyclerView) tabs.get(0).getView().findViewById(R.id.coupon_rv);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = nextStarted();
        assertEquals(HtmlActivity_RightShow1.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/html5/union/usercoupon?ssid=" + ssid + "&id=c1", web.getStringExtra("webUrl"));
    }

    @Test
    public void aCouponPageThatDidNotComeIsAskedAgainAndAFailedRefreshStops() {
        // Adds nine deep copies of the card's first coupon with ids c10 to c18, so the first tab
        // holds 3 + 9 = 12 coupons: a full first page of 10 and 2 more on page 2. deepCopy keeps
        // the id change off the original.
        JsonArray owned = server.card("8800001").getAsJsonArray("coupons");
        for (int i = 0; i < 9; i++) {
            JsonObject copy = owned.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", "c1" + i);
            owned.add(copy);
        }
        CouponListActivity activity = open(CouponListActivity.class);
        final Fragment tab = activity.getSupportFragmentManager().getFragments().get(0);
        final RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.coupon_rv);
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return coupons(tab).size() == 10;
            }
        });
        // the session has expired when page 2 is asked for: the card signs in again and the footer offers a retry
        server.expire(ssid);
        // With 10 rows, adapter position 10 is the footer; binding it asks for page 2 with the
        // expired session.
        list.scrollToPosition(10);
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(10);
                return footer != null && "加载失败，请点我重试".equals(((TextView) footer.itemView).getText().toString());
            }
        });
        // A tap on the failed footer puts the adapter back into its default load state. The footer
        // is then bound again and asks for page 2 once more, which is expected to bring the last 2
        // coupons for 12 in all.
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return coupons(tab).size() == 12;
            }
        });

        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) tab.getView().findViewById(R.id.swipe_refresh);
        // Points every following request at port 1 on the loopback address, where nothing is
        // expected to listen, so the refresh fails. The refresh listener is then called through
        // its private mListener field, since setRefreshing alone does not call it.
        MyApplication.BASE_URL = "http://127.0.0.1:1";
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Refreshing must be switched off after the failure, and the network error toast
                // shown.
                return !refresh.isRefreshing();
            }
        });
        assertEquals("网络异常，请稍后尝试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponDetailShowsTheCouponAndCopiesItsCode() {
        CouponDetailActivity activity = open(CouponDetailActivity.class, "id", "c2", "status", "1");
        waitForText(activity, R.id.shop_name_txt, "鲜果时光");
        assertEquals("8折", text(activity, R.id.coupon_txt));
        assertEquals("类型：折扣券", text(activity, R.id.type_txt));
        // Strips the label prefix so that only the code itself is compared with the clipboard.
        String code = text(activity, R.id.pwd_txt).replace("兑换码：", "");
        activity.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billDetailShowsTheBillAndOpensTheShop() {
        // This order number is expected to belong to card 8800001, the signed-in card.
        BillDetailActivity activity = open(BillDetailActivity.class, "orderno", "MD20240501001");
        waitForText(activity, R.id.shop_name_txt, "老街面馆");
        assertEquals("用户支付：76.00元", text(activity, R.id.pay_txt));
        assertEquals("手机号码：13800000001", text(activity, R.id.phone_txt));
        activity.findViewById(R.id.shop_name_txt).performClick();
        Intent shop = nextStarted();
        assertEquals(AllianceShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("s1", shop.getStringExtra("shopId"));

        // another member's bill is not shown
        open(BillDetailActivity.class, "orderno", "MD20240502001");
        waitForToast("订单不存在");
    }
}
