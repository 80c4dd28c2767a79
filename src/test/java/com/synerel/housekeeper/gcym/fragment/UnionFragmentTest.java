package com.synerel.housekeeper.gcym.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synerel.housekeeper.gcym.BaseFragment;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.TestSupport;
import com.synerel.housekeeper.gcym.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.gcym.adapter.TabFragmentPagerAdapter;
import com.synerel.housekeeper.gcym.bean.UnionEntity;
import com.synerel.housekeeper.gcym.shop.AllianceShopDetailActivity;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnionFragmentTest {
    private Server server;
    private String ssid;
    private ActivityController<FragmentActivity> host;
    private UnionFragment fragment;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        ssid = TestSupport.signIn(server, "8800001");
    }

    @After
    public void tearDown() {
        // host is set only in showTab.
        if (host != null) {
            host.pause().stop().destroy();
        }
        TestSupport.stop(server);
    }

    /** Hosts the tab as a kept page of a pager, as MainActivity does, and switches to it. */
    private void showTab() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ViewPager pager = new ViewPager(host.get());
        // The pager needs an id, because the fragment adapter adds its pages into that container.
        pager.setId(View.generateViewId());
        host.get().setContentView(pager);
        List<BaseFragment> pages = new ArrayList<BaseFragment>();
        // A blank page 0 makes UnionFragment a kept off-screen page first; it is selected only
        // after its view exists.
        pages.add(new BaseFragment());
        fragment = new UnionFragment();
        pages.add(fragment);
        pager.setAdapter(new TabFragmentPagerAdapter(host.get().getSupportFragmentManager(), pages));
        // A limit of 1 keeps page 1 created while page 0 is current.
        pager.setOffscreenPageLimit(1);
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.getView() != null;
            }
        });
        // The city and the merchants load once the tab is switched to.
        pager.setCurrentItem(1, false);
        waitForFirst("星巴克咖啡");
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private List<UnionEntity.DataBean> rows() {
        RecyclerView list = (RecyclerView) view(R.id.union_rv);
        return ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData();
    }

    /** Also waits for the next page that a short list asks for at once, so its answer cannot land after the next action. */
    private void waitForFirst(final String name) {
        TestSupport.idleUntilAnswered(new Callable<Boolean>() {
            public Boolean call() {
                return rows().size() > 0 && name.equals(rows().get(0).getName());
            }
        });
    }

    private void tapRow(int position) {
        ((RecyclerView) view(R.id.union_rv)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private View popup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The popup is not laid out by itself here. It is measured 480 wide and up to 800 high,
        // then laid out, so its rows get holders and can be clicked.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 480, content.getMeasuredHeight());
        return content.findViewById(id);
    }

    private Intent nextStarted() {
        // Starts from any context in the app land in this one list.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showingTheTabLoadsTheCityThenTheMerchantsAtTheFix() {
        showTab();
        assertEquals("上海市", ((TextView) view(R.id.address_tv)).getText().toString());
        // a page of 10 brand merchants, cheapest first (special 2), distances from the fix
        assertEquals(10, rows().size());
        assertEquals("30.00", rows().get(0).getSalePrice());
        assertEquals("肯德基", rows().get(4).getName());
        assertEquals("0.44", rows().get(4).getDistance());

        // Row 0's link carries the id as a query parameter, while row 4's link has the id in the
        // path; both end with the ssid.
        tapRow(0);
        Intent web = nextStarted();
        assertEquals(HtmlActivity_RightShow1.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/html5/union/brand?id=m1&ssid=" + ssid, web.getStringExtra("webUrl"));
        ((RecyclerView) view(R.id.union_rv)).scrollToPosition(4);
        // Row 4 may not be laid out until the scroll has been processed.
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((RecyclerView) view(R.id.union_rv)).findViewHolderForAdapterPosition(4) != null;
            }
        });
        tapRow(4);
        assertTrue(nextStarted().getStringExtra("webUrl").endsWith("/html5/union/brand/m2?ssid=" + ssid));
    }

    @Test
    public void searchSortCityAndTheTabButtonsChangeTheList() {
        showTab();
        EditText search = (EditText) view(R.id.li_search);
        search.setText("喜茶");
        // The search runs on the editor action that the keyboard's search key sends.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForFirst("喜茶");
        assertEquals(1, rows().size());
        // An empty search brings back the full list.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForFirst("星巴克咖啡");

        view(R.id.push_tv).performClick();
        // The sort popup's distance option reorders by nearness and relabels push_tv.
        popup(R.id.distance_type_tv).performClick();
        waitForFirst("肯德基");
        assertEquals("距离最近", ((TextView) view(R.id.push_tv)).getText().toString());

        view(R.id.address_tv).performClick();
        RecyclerView cities = (RecyclerView) popup(R.id.address_rv);
        // the head row, then group B and its 北京市
        cities.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitForFirst("全家便利店");
        assertEquals(1, rows().size());
        assertEquals("北京市", ((TextView) view(R.id.address_tv)).getText().toString());

        // all_shop_txt shows shops whose rows open AllianceShopDetailActivity with the shop id and
        // lat.
        view(R.id.all_shop_txt).performClick();
        waitForFirst("健康药房");
        assertEquals("2", rows().get(0).getLocal());
        assertEquals("全场8.5折", rows().get(0).getD_msg());
        tapRow(0);
        Intent detail = nextStarted();
        assertEquals(AllianceShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("s12", detail.getStringExtra("shopId"));
        assertEquals("31.2304", detail.getStringExtra("lat"));

        view(R.id.shop_txt).performClick();
        waitForFirst("全家便利店");
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() {
        showTab();
        final RecyclerView list = (RecyclerView) view(R.id.union_rv);
        // Scrolling to the last item asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows().size() == 13;
            }
        });
        // all 13 brand merchants are there: the footer asks for page 3, which is empty and ends the list
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // With 13 rows, position 13 is the footer.
                RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(13);
                return footer != null && "没有更多了".equals(((TextView) footer.itemView).getText().toString());
            }
        });
        assertEquals(13, rows().size());
    }

    @Test
    public void anExpiredSessionSignsInAgainAndReloadsTheList() {
        // Expired before the tab opens, so the first list request answers 97.
        server.expire(ssid);
        showTab();
        assertNotEquals(ssid, PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "ssid"));
        // After the new sign-in the list holds the first page of 10.
        assertEquals(10, rows().size());
    }

    @Test
    public void aFailedLoadMoreIsAskedAgainOnATapAndARenewedSessionReloadsPageOne() {
        showTab();
        // page 2 fails, then answers 97 when asked again: the card signs in again, and the list
        // starts over at page 1
        server.expire(ssid);
        // 10 is the row count before page 2 is asked for.
        TestSupport.retryAFailedPage(server, (RecyclerView) view(R.id.union_rv), 10);
        TestSupport.idleUntilAnswered(new Callable<Boolean>() {
            public Boolean call() {
                return !ssid.equals(PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "ssid"));
            }
        });
        // page 1, then page 2 for the footer still on screen
        assertEquals("星巴克咖啡", rows().get(0).getName());
        // 10 from page 1 plus 3 from page 2.
        assertEquals(13, rows().size());
    }
}
