/*
 * Checks the agent screens: earnings with their records, the review list with approval, and the
 * paging of both. waitRows, layout and scrollToEnd are shared with MakePointTest.
 * refreshDuringALoadMoreThenRetryAFailedPage runs one refresh-and-failure sequence on any screen
 * whose list uses a BaseQuickAdapter inside a SwipeRefreshLayout. Each test starts its own server
 * and signs in card 8800001, whose lists here open with 20 rows.
 */
package com.synerel.housekeeper.gcym.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.synerel.housekeeper.gcym.MyApplication;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.TestSupport;
import com.synerel.housekeeper.gcym.activity.AgentListActivity;
import com.synerel.housekeeper.gcym.activity.AgentWithdrawalActivity;
import com.synerel.housekeeper.gcym.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.gcym.activity.InvestRecordActivity;
import com.synerel.housekeeper.gcym.activity.ShippingListActivity;
import com.synerel.housekeeper.gcym.activity.VipManagerActivity;
import com.synerel.housekeeper.gcym.adapter.ShippingAdapter;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgentScreensTest {
    private Server server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Waits until the list holds count rows. */
    static void waitRows(final RecyclerView list, final int count) {
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Lays the list out on each check so view holders exist for the rows in view,
                // which callers then look up by adapter position.
                layout(list);
                return ((BaseQuickAdapter) list.getAdapter()).getData().size() == count;
            }
        });
    }

    private static void layout(RecyclerView list) {
        // A fixed 480 by 800 size with EXACTLY specs, so how many rows are in view does not depend
        // on any parent.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * On a list showing page 1: a pull to refresh while page 2 is asked for leaves page 1; then page 2
     * fails with the server out of reach, and a tap on the footer brings it once the server is back.
     */
    static void refreshDuringALoadMoreThenRetryAFailedPage(Server server, Activity activity, final RecyclerView list, int refreshId, int rows) {
        ((BaseQuickAdapter.RequestLoadMoreListener) ReflectionHelpers.getField(list.getAdapter(), "loadMoreListener")).onLoadMoreRequested();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(activity.findViewById(refreshId), "mListener")).onRefresh();
        // Load more is requested first and the refresh second, both through private listener
        // fields read by reflection. After the pending answers, the list must hold page 1's 20
        // rows, proving the late page 2 was not appended onto the refreshed list.
        TestSupport.idleUntilAnswered(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        waitRows(list, 20);
        // BASE_URL is a static field, so from here every request goes to an address where it
        // fails, until it is set back below.
        MyApplication.BASE_URL = "http://127.0.0.1:1";
        scrollToEnd(list);
        // The footer position is taken before the failing load, as the count minus one; the
        // condition lays the list out again so that footer's holder can be found once it shows the
        // failure text.
        final int footer = list.getAdapter().getItemCount() - 1;
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(list);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(footer);
                return holder != null && "加载失败，请点我重试".equals(((TextView) holder.itemView).getText().toString());
            }
        });
        // The address is restored before the tap, so the retried page succeeds and the count
        // reaches rows: 22 for earnings, 21 for review, 25 in MakePointTest.
        MyApplication.BASE_URL = server.baseUrl();
        list.findViewHolderForAdapterPosition(footer).itemView.performClick();
        waitRows(list, rows);
    }

    /** Scrolls to the list's end, which asks for the next page. */
    static void scrollToEnd(RecyclerView list) {
        // Reads the count at call time, so after an append it targets the new last item.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void earningsShowTotalsAndPageRecords() {
        TestSupport.signIn(server, "8800001");
        InvestRecordActivity activity = Robolectric.buildActivity(InvestRecordActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.invest_rv);
        // The totals are read only after the rows arrive; the test relies on the account answer
        // being shown by then.
        waitRows(list, 20);
        assertEquals("¥183.47", text(activity, R.id.money_txt));
        assertEquals("¥11.37", text(activity, R.id.today_invest_txt));
        assertEquals("3", text(activity, R.id.recomend_nums_txt));
        assertEquals("12", text(activity, R.id.vip_nums_txt));
        // Page 2 adds 2 records for 22; a further scroll keeps 22, and the last child is the end
        // footer.
        scrollToEnd(list);
        waitRows(list, 22);
        scrollToEnd(list);
        waitRows(list, 22);
        assertEquals("没有更多了", ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString());
        list.scrollToPosition(0);
        waitRows(list, 22);
        activity.findViewById(R.id.withdraw_btn).performClick();
        Intent withdraw = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgentWithdrawalActivity.class.getName(), withdraw.getComponent().getClassName());
        // The withdrawal screen gets the balance without the currency sign: money_txt reads
        // ¥183.47 and the extra is 183.47.
        assertEquals("183.47", withdraw.getStringExtra("gold"));
        activity.findViewById(R.id.recomend_btn).performClick();
        assertEquals(AgentListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.vip_btn).performClick();
        assertEquals(VipManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.head_btn_right).performClick();
        assertEquals(ShippingListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withdrawWaitsForTheEarnings() {
        TestSupport.signIn(server, "8800001");
        // The account endpoint answers with a non-zero result and a message, so no earnings get
        // loaded.
        server.on("getagentaccount", new Server.Endpoint() {
            @Override
            public Object answer(backend.Request request) {
                return Server.reply(1, "系统繁忙");
            }
        });
        InvestRecordActivity activity = Robolectric.buildActivity(InvestRecordActivity.class).setup().get();
        TestSupport.idleUntilAnswered(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        // With no balance loaded, the withdraw tap starts no activity.
        activity.findViewById(R.id.withdraw_btn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void earningsAndReviewKeepTheirPagesThroughARefreshAndAFailedPage() {
        TestSupport.signIn(server, "8800001");
        InvestRecordActivity earnings = Robolectric.buildActivity(InvestRecordActivity.class).setup().get();
        RecyclerView list = (RecyclerView) earnings.findViewById(R.id.invest_rv);
        waitRows(list, 20);
        // Earnings end at 22 rows after the retried page and review at 21; each screen passes its
        // own refresh layout id.
        refreshDuringALoadMoreThenRetryAFailedPage(server, earnings, list, R.id.refreshlayout, 22);
        ShippingListActivity review = Robolectric.buildActivity(ShippingListActivity.class).setup().get();
        list = (RecyclerView) review.findViewById(R.id.shipping_rv);
        waitRows(list, 20);
        refreshDuringALoadMoreThenRetryAFailedPage(server, review, list, R.id.refresh_layout, 21);
    }

    @Test
    public void reviewPagesApprovesAfterTheDialogAndOpensDetails() {
        TestSupport.signIn(server, "8800001");
        ShippingListActivity activity = Robolectric.buildActivity(ShippingListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.shipping_rv);
        waitRows(list, 20);
        scrollToEnd(list);
        // Page 2 of the review list holds a single row, 21 in all.
        waitRows(list, 21);
        ShippingAdapter adapter = (ShippingAdapter) list.getAdapter();
        assertEquals("5001", adapter.getData().get(0).getId());

        list.scrollToPosition(0);
        waitRows(list, 21);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.detail_btn).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlActivity_RightShow1.class.getName(), detail.getComponent().getClassName());
        // The detail link is built from the server base address and the row's id.
        assertEquals(server.baseUrl() + "/third/orderdetail?id=5001", detail.getStringExtra("webUrl"));

        // Approval goes through the dialog's positive button; the list then reloads from page 1 to
        // 20 rows with 5002 first, so the approved 5001 no longer appears.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ok_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitRows(list, 20);
        assertEquals("5002", ((ShippingAdapter) list.getAdapter()).getData().get(0).getId());
        assertEquals("审核通过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredSessionSignsInAgainAndTheListStaysEmpty() {
        final String old = TestSupport.signIn(server, "8800001");
        server.expire(old);
        final ShippingListActivity activity = Robolectric.buildActivity(ShippingListActivity.class).setup().get();
        // A change in the stored ssid marks the new sign-in; the list must then still be empty and
        // the loading view hidden.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !old.equals(PreferencesUtils.getString(activity, "ssid"));
            }
        });
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.shipping_rv);
        assertEquals(0, ((ShippingAdapter) list.getAdapter()).getData().size());
        assertEquals(View.GONE, activity.findViewById(R.id.base_loading).getVisibility());
    }
}
