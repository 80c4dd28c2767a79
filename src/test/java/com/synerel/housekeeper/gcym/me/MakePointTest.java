/*
 * Checks the points task screen: the task list and its total, link tasks that open a page and
 * report back, the navigation buttons, and paging when tasks fill more than one page. Each test
 * starts a server and signs in card 8800001. Row waits and the refresh-and-failed-page sequence
 * come from AgentScreensTest, so this list is driven the same way as the agent lists.
 */
package com.synerel.housekeeper.gcym.me;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.TestSupport;
import com.synerel.housekeeper.gcym.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.gcym.activity.MakePointActivity;
import com.synerel.housekeeper.gcym.activity.PointRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Request;
import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MakePointTest {
    private Server server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void showsTasksAndPointsAndALinkTaskOpensThePageAndReports() {
        TestSupport.signIn(server, "8800001");
        final MakePointActivity activity = Robolectric.buildActivity(MakePointActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.ad_rv);
        // The default data has 3 tasks, fewer than a page, and a total of 500 points.
        AgentScreensTest.waitRows(list, 3);
        assertEquals("500", ((TextView) activity.findViewById(R.id.total_point_tv)).getText().toString());

        // a pull-to-refresh lists the tasks once: the short list stays ended
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(activity.findViewById(R.id.refreshlayout), "mListener")).onRefresh();
        // Waits for the refresh spinner to stop, then for the rows, then for any answers still
        // pending.
        TestSupport.idleUntilAnswered(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((SwipeRefreshLayout) activity.findViewById(R.id.refreshlayout)).isRefreshing();
            }
        });
        AgentScreensTest.waitRows(list, 3);
        TestSupport.idleUntilAnswered(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        // getItemCount counts every adapter item, so 3 means nothing is listed beyond the three
        // tasks, not even a footer row.
        assertEquals(3, list.getAdapter().getItemCount());

        // Row 2 is not a link task and starts nothing; row 0 opens its page under the server base
        // address, and the report that follows ends in a success toast.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlActivity_RightShow1.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/third/task/activity", page.getStringExtra("webUrl"));
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // The record button opens the points record; back only finishes the screen.
        activity.findViewById(R.id.record_btn).performClick();
        assertEquals(PointRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tasksPageOnThroughARefreshAndAFailedPage() {
        TestSupport.signIn(server, "8800001");
        // Replaces the task list with 25 tasks of cate order, handed to Server.page with the
        // requested page, 1 by default, and a size of 20; the sequence below expects 20 rows first
        // and 25 in the end.
        server.on("getadlist", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                List<Map<String, Object>> tasks = new ArrayList<Map<String, Object>>();
                for (int i = 1; i <= 25; i++) {
                    Map<String, Object> task = new LinkedHashMap<String, Object>();
                    task.put("cate", "order");
                    task.put("name", "任务" + i);
                    tasks.add(task);
                }
                Map<String, Object> answer = Server.ok();
                answer.put("gold", "500");
                answer.put("list", Server.page(tasks, request.intParam("page", 1), 20));
                return answer;
            }
        });
        MakePointActivity activity = Robolectric.buildActivity(MakePointActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.ad_rv);
        AgentScreensTest.waitRows(list, 20);
        AgentScreensTest.refreshDuringALoadMoreThenRetryAFailedPage(server, activity, list, R.id.refreshlayout, 25);
    }
}
