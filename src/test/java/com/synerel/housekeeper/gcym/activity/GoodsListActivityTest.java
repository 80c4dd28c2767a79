/*
 * Runs GoodsListActivity for a signed-in member against a backend replacement. Category "1" holds
 * 23 goods, so the first page brings 20 rows and reaching the footer brings the last 3; the test
 * checks that no goods repeat, that the end footer appears and that a row opens its detail. A
 * failed page must be retryable from its footer, and category "5", which has no goods, shows the
 * empty view.
 */
package com.synerel.housekeeper.gcym.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.TestSupport;
import com.synerel.housekeeper.gcym.bean.FuYongFragmentEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.signIn(server, "8800001");
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    private static GoodsListActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
    }

    /**
     * Waits for an exact row count, so a page that added too many rows would also time out.
     */
    private static void idleUntilRows(final BaseQuickAdapter adapter, final int rows) {
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getData().size() == rows;
            }
        });
    }

    @Test
    public void pagesThroughACategoryShowingEachGoodsOnce() {
        GoodsListActivity activity = open("1");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.goods_list_rv);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        idleUntilRows(adapter, 20);
        // The loading image is hidden once the first page has shown.
        assertEquals(View.GONE, activity.findViewById(R.id.loading_iv).getVisibility());
        // With 20 rows, position 20 is the load-more footer; binding it asks for the next page.
        list.scrollToPosition(20);
        idleUntilRows(adapter, 23);
        Set<String> ids = new HashSet<String>();
        for (Object row : adapter.getData()) {
            ids.add(((FuYongFragmentEntity.ListBean) row).getGoodsid());
        }
        // 23 distinct ids from 23 rows shows the second page repeated no goods of the first.
        assertEquals(23, ids.size());
        list.scrollToPosition(23);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("没有更多了", ((TextView) list.findViewHolderForAdapterPosition(23).itemView).getText().toString());
        // 24 items: the 23 goods plus the end footer.
        assertEquals(24, adapter.getItemCount());

        // Row 22 is the last goods; its click starts the detail screen with that row's goodsid.
        list.findViewHolderForAdapterPosition(22).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MallDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(((FuYongFragmentEntity.ListBean) adapter.getData().get(22)).getGoodsid(), next.getStringExtra("goodsid"));
    }

    @Test
    public void aFailedPageIsRetriedFromTheFooter() {
        GoodsListActivity activity = open("1");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.goods_list_rv);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        idleUntilRows(adapter, 20);
        TestSupport.retryAFailedPage(server, list, 20);
        // Reaching exactly 23 rows means the failed attempt added none and the retried page added
        // its 3.
        idleUntilRows(adapter, 23);
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyView() {
        GoodsListActivity activity = open("5");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.goods_list_rv);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The empty view stands as the list's only child once the empty answer is handled.
                return list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.text_nodata) != null;
            }
        });
        TextView text = (TextView) list.getChildAt(0).findViewById(R.id.text_nodata);
        assertEquals("暂无数据", text.getText().toString());
        // isShown also needs every parent to be visible, not only the text view.
        assertTrue(text.isShown());
    }
}
