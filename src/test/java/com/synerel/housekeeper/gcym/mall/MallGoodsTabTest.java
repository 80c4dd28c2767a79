/*
 * Checks the goods grid that MainActivity hosts in GoodThingFragment1, against a fresh test server
 * for each test. openTab builds the activity, finds the fragment's goods_rv and waits for the
 * first page of 10 goods; each test signs in before calling it. waitForGoods counts the adapter's
 * data, which leaves out any footer row, so the same wait works while paging appends rows.
 */
package com.synerel.housekeeper.gcym.mall;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.synerel.housekeeper.gcym.MainActivity;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.TestSupport;
import com.synerel.housekeeper.gcym.activity.MallDetailActivity;
import com.synerel.housekeeper.gcym.fragment.GoodThingFragment1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 好物 tab in MainActivity: goods grid pages and opening a goods. */
@RunWith(RobolectricTestRunner.class)
public class MallGoodsTabTest {
    private Server server;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /**
     * If no GoodThingFragment1 is attached, list stays null and the wait below throws
     * NullPointerException.
     */
    private void openTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GoodThingFragment1) {
                list = (RecyclerView) fragment.getView().findViewById(R.id.goods_rv);
            }
        }
        // 10 rows is the first page, so a test that only gets through this wait has proven the
        // first load.
        waitForGoods(10);
    }

    private void waitForGoods(final int count) {
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BaseQuickAdapter) list.getAdapter()).getData().size() == count;
            }
        });
    }

    @Test
    public void showsFirstPageAndOpensAGoods() {
        TestSupport.signIn(server, "8800001");
        openTab();
        // Adapter position 1 holds the goods the detail test opens as goodsid 1, and tapping
        // position 2 passes goodsid 2, so here positions line up with these ids.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(1);
        assertEquals("纯棉T恤", ((TextView) first.itemView.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("￥39.00", ((TextView) first.itemView.findViewById(R.id.price_tv)).getText().toString());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MallDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("goodsid"));
    }

    @Test
    public void scrollingToTheEndLoadsTheLastShortPageAndEndsPaging() {
        TestSupport.signIn(server, "8800001");
        openTab();
        final RecyclerView.Adapter adapter = list.getAdapter();
        // Reaching the last item asks for page 2, which brings 3 goods for 13 in all; because that
        // page is short, a second scroll shows the end footer and the count stays 13.
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitForGoods(13);
        // getItemCount is read again because the append has moved the last position.
        list.scrollToPosition(adapter.getItemCount() - 1);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
                return footer != null && "没有更多了".equals(((TextView) footer.itemView).getText().toString());
            }
        });
        assertEquals(13, ((BaseQuickAdapter) adapter).getData().size());
    }

    @Test
    public void aLoadMoreThatFailsIsAskedAgainOnATap() {
        TestSupport.signIn(server, "8800001");
        openTab();
        // Page 2 is made to fail and then retried through TestSupport; the list must still reach
        // all 13 goods.
        TestSupport.retryAFailedPage(server, list, 11);
        waitForGoods(13);
    }

    @Test
    public void anExpiredSessionSignsInAgainAndReloads() {
        // The session handed out at sign-in is expired first, so openTab's wait for 10 goods
        // passes only if the tab gets a new session and reloads.
        server.expire(TestSupport.signIn(server, "8800001"));
        openTab();
    }
}
