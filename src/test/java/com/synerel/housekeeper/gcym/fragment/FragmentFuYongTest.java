package com.synerel.housekeeper.gcym.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.housekeeper.gcym.MyApplication;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.TestSupport;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;
import com.synerel.housekeeper.gcym.widgets.swiperecyclerview.SwipeRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.Server;

import static org.junit.Assert.assertEquals;

/** The older category page, hosted as a caller would: FragmentFuYong.newInstance(id) in an activity. */
@RunWith(RobolectricTestRunner.class)
public class FragmentFuYongTest {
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

    /**
     * commitNow adds the fragment synchronously, so getView() is not null on return.
     */
    private View host(String id) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = FragmentFuYong.newInstance(id);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /**
     * Waits on the adapter's row count, not on the request itself.
     */
    private static void idleUntilCount(final RecyclerView list, final int count) {
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
    }

    @Test
    public void showsTheCategoryInAGridAndPagesToTheEnd() {
        View page = host("1");
        SwipeRecyclerView swipe = (SwipeRecyclerView) page.findViewById(R.id.recycleview_fragmentfuyong);
        final RecyclerView list = swipe.getRecyclerView();
        // Category "1" has 23 rows: 20 on the first page, then 3 more once scrolling to row 19
        // asks for page 2.
        idleUntilCount(list, 20);
        list.scrollToPosition(19);
        idleUntilCount(list, 23);
        list.scrollToPosition(22);
        // The footer is the SwipeRecyclerView's second child. It shows "没有更多数据" once the last page
        // is in.
        final TextView footer = (TextView) swipe.getChildAt(1);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return footer.getVisibility() == View.VISIBLE && "没有更多数据".equals(footer.getText().toString());
            }
        });
        assertEquals(23, list.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.emptyview).getVisibility());
    }

    /** Scrolls to the top, then to the end of the first page, and lets the answers come. */
    private static void scrollToTheEnd(RecyclerView list) {
        // Already true, so each wait only lets pending work run once.
        Callable<Boolean> done = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        };
        // Scrolling to the top first makes the scroll to row 19 reach the end again, which asks
        // for the next page.
        list.scrollToPosition(0);
        TestSupport.idleUntil(done);
        list.scrollToPosition(19);
        TestSupport.idleUntilAnswered(done);
    }

    @Test
    public void aLoadMoreThatFailsOrIsRefusedIsAskedForAgain() {
        SwipeRecyclerView swipe = (SwipeRecyclerView) host("1").findViewById(R.id.recycleview_fragmentfuyong);
        RecyclerView list = swipe.getRecyclerView();
        idleUntilCount(list, 20);
        String url = MyApplication.BASE_URL;
        // Port 1 on localhost refuses the connection, so this page request fails. The old URL is
        // restored right after, so only that attempt fails.
        MyApplication.BASE_URL = "http://127.0.0.1:1";
        scrollToTheEnd(list);
        MyApplication.BASE_URL = url;
        // an expired session: the answer is 97 and the card signs in again
        server.expire(PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "ssid"));
        scrollToTheEnd(list);
        // The attempt that met the expired session added no rows.
        assertEquals(20, list.getAdapter().getItemCount());
        scrollToTheEnd(list);
        // The third attempt, with a new ssid, loads page 2: 20 + 3 = 23.
        assertEquals(23, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyView() {
        // Category "5" is empty. The empty view shows "暂无数据" and the loading image is hidden.
        final View page = host("5");
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("暂无数据", ((TextView) page.findViewById(R.id.text_nodata)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.loading_iv).getVisibility());
    }
}
