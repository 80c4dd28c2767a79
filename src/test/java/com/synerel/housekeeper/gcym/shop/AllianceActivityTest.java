/*
 * Drives the shop list screen and the shop search screen end to end under Robolectric against a
 * local test server. Each test gets a fresh server and a signed-in card 8800001. Each test opens
 * an activity, waits through TestSupport.idleUntil for the adapter's rows to reach an expected
 * state, then checks views, server-side session state or the intents the screen starts. The
 * helpers read rows from the BaseQuickAdapter's live data list. They pop started intents from the
 * application shadow in the order they were started, so each nextStarted call consumes one intent.
 */
package com.synerel.housekeeper.gcym.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.TestSupport;
import com.synerel.housekeeper.gcym.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.gcym.shop.bean.AllianceEntity;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Request;
import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The alliance shop list (AllianceActivity) and its search (SearchShopActivity). */
@RunWith(RobolectricTestRunner.class)
public class AllianceActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so every test gets its own server and its own
     * session.
     */
    private Server server;
    /**
     * Session id from signing in card 8800001; expected web URLs embed it, and one test expires it
     * on the server.
     */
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
     * Returns the adapter's own data list rather than a copy, so a later call sees rows added by
     * paging; the RecyclerView must already hold a BaseQuickAdapter or the cast throws.
     */
    @SuppressWarnings("unchecked")
    private static List<AllianceEntity.ListBean> rows(Activity activity, int listId) {
        return ((BaseQuickAdapter) ((RecyclerView) activity.findViewById(listId)).getAdapter()).getData();
    }

    /**
     * The condition holds only once at least one row exists and row 0 has the given shop name,
     * which is how the tests tell that a newly loaded list has replaced the old one.
     */
    private static void waitForFirst(final Activity activity, final int listId, final String name) {
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<AllianceEntity.ListBean> rows = rows(activity, listId);
                return rows.size() > 0 && name.equals(rows.get(0).getShopname());
            }
        });
    }

    /**
     * Runs the activity through setup and returns only after the first shop row has loaded.
     */
    private AllianceActivity open() {
        AllianceActivity activity = Robolectric.buildActivity(AllianceActivity.class).setup().get();
        waitForFirst(activity, R.id.shop_rv, "老街面馆");
        return activity;
    }

    /**
     * Sends a raw down and up touch pair 50 ms apart at (10, 10) rather than calling performClick,
     * so the banner's own touch handling sees a short tap.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void opensWithTheBannerThenTheShopsAtTheFix() {
        AllianceActivity activity = open();
        RollPagerView banner = (RollPagerView) activity.findViewById(R.id.banner_vp);
        // The loop adapter repeats pages for endless scrolling; getRealCount gives the number of
        // distinct banner pages, expected to be 3.
        assertEquals(3, ((LoopPagerAdapter) banner.getViewPager().getAdapter()).getRealCount());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.shop_rv);
        assertEquals(10, rows(activity, R.id.shop_rv).size());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("满50减5", ((TextView) first.findViewById(R.id.shop_tag)).getText().toString());
        assertEquals("美食", ((TextView) first.findViewById(R.id.cate_txt)).getText().toString());

        first.performClick();
        Intent detail = nextStarted();
        assertEquals(AllianceShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("s1", detail.getStringExtra("shopId"));
        // These coordinates match the 31.2304 / 121.4737 default that the location client reports
        // when no location.lat or location.lng system property is set.
        assertEquals("31.2304", detail.getStringExtra("lat"));
        assertEquals("121.4737", detail.getStringExtra("lng"));
    }

    @Test
    public void theTypeButtonsAndScrollingChangeTheList() {
        final AllianceActivity activity = open();
        activity.findViewById(R.id.address_type_ll).performClick();
        waitForFirst(activity, R.id.shop_rv, "一点书屋");
        // The selected type's label is expected to turn to the blue_8 colour.
        assertEquals(activity.getResources().getColor(R.color.blue_8),
                ((TextView) activity.findViewById(R.id.address_txt)).getCurrentTextColor());

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.shop_rv);
        // the row that showed 老街面馆's coupon now holds a shop with none
        assertEquals("", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shop_tag)).getText().toString());
        // Scrolling to the last row puts the load-more footer on screen; binding it posts a
        // request for page 2, which is expected to add two shops for 12 rows in all.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(activity, R.id.shop_rv).size() == 12;
            }
        });
        assertEquals("健康药房", rows(activity, R.id.shop_rv).get(11).getShopname());

        // the list is at its end, so the footer asks for page 2 of the new type at once: only the first row is settled
        activity.findViewById(R.id.shop_type_ll).performClick();
        waitForFirst(activity, R.id.shop_rv, "老街面馆");
    }

    @Test
    public void bannerTapsOpenTheGiftOrTheWebPage() {
        AllianceActivity activity = open();
        RollPagerView banner = (RollPagerView) activity.findViewById(R.id.banner_vp);
        tap(banner);
        Intent gift = nextStarted();
        assertEquals(GifDetailActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("g1", gift.getStringExtra("id"));

        ViewPager pages = banner.getViewPager();
        // Moves to the next banner page without animation, so the following tap lands on the
        // second banner at once.
        pages.setCurrentItem(pages.getCurrentItem() + 1, false);
        tap(banner);
        Intent web = nextStarted();
        assertEquals(HtmlActivity_RightShow1.class.getName(), web.getComponent().getClassName());
        // The expected web URL is built from the server's base URL, the banner's activity id and
        // the current session id.
        assertEquals(server.baseUrl() + "/html5/union/activity?id=1&ssid=" + ssid, web.getStringExtra("webUrl"));
    }

    @Test
    public void anExpiredSessionSignsInAgainWithTheCard() {
        // Invalidates the session on the server before the activity starts, so its first request
        // is expected to be refused and a new sign-in with the card to follow.
        server.expire(ssid);
        Robolectric.buildActivity(AllianceActivity.class).setup();
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "登录成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A new session id is expected under "ssid" in preferences, replacing the one from setUp.
        assertNotEquals(ssid, PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "ssid"));
    }

    @Test
    public void searchShowsTheShopsByNameAndAsksForAKeyword() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchShopActivity.class)
                .putExtra("lat", "31.2304").putExtra("lng", "121.4737");
        final SearchShopActivity activity = Robolectric.buildActivity(SearchShopActivity.class, intent).setup().get();
        EditText search = (EditText) activity.findViewById(R.id.edit_search);
        // Simulates the keyboard's search key on an empty field; the screen is expected to answer
        // with a toast instead of searching.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索文字", ShadowToast.getTextOfLatestToast());

        search.setText("面");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForFirst(activity, R.id.search_rv, "老街面馆");
        assertEquals(1, rows(activity, R.id.search_rv).size());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.search_rv);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals("s1", detail.getStringExtra("shopId"));
        assertEquals("31.2304", detail.getStringExtra("lat"));

        search.setText("无此店");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Two waits are needed. First the data list must empty, then the adapter's empty layout,
        // which holds text_nodata, must be laid out and shown in place of the rows.
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(activity, R.id.search_rv).isEmpty();
            }
        });
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                View empty = activity.findViewById(R.id.text_nodata);
                return empty != null && empty.isShown();
            }
        });

        // more than a page of answers: scrolling to the end appends the next page of the same search
        server.on("localshoplist", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                int page = request.intParam("page", 1);
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (int i = 0; i < (page == 1 ? 10 : 3); i++) {
                    Map<String, String> row = new HashMap<String, String>();
                    row.put("shopid", page + "-" + i);
                    row.put("shopname", request.param("shopname") + page + "-" + i);
                    rows.add(row);
                }
                Map<String, Object> answer = Server.ok();
                answer.put("list", rows);
                return answer;
            }
        });
        search.setText("店");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForFirst(activity, R.id.search_rv, "店1-0");
        // With 10 rows and the first shop at adapter position 0, position 10 is the footer;
        // showing it asks for page 2, giving 10 + 3 = 13 rows.
        list.scrollToPosition(10);
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(activity, R.id.search_rv).size() == 13;
            }
        });
        assertEquals("店2-2", rows(activity, R.id.search_rv).get(12).getShopname());
    }
}
