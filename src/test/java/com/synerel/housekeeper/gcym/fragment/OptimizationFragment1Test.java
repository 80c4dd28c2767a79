package com.synerel.housekeeper.gcym.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.gcym.MainActivity;
import com.synerel.housekeeper.gcym.MyApplication;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.TestSupport;
import com.synerel.housekeeper.gcym.activity.GoodsListActivity;
import com.synerel.housekeeper.gcym.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.gcym.activity.MallDetailActivity;
import com.synerel.housekeeper.gcym.bean.FuYongFragmentEntity;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 优选 tab of MainActivity: banner, menu, recommended goods and the category pages. */
@RunWith(RobolectricTestRunner.class)
public class OptimizationFragment1Test {
    private Server server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View tab;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // controller is set only in openTab.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TestSupport.stop(server);
    }

    /** Starts the app and selects the 优选 tab; waits until its category tabs are shown. */
    private void openTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.main_tab);
        // The tab is picked by its title, not by its position.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("优选".equals(tabs.getTabAt(i).getText().toString())) {
                tabs.getTabAt(i).select();
            }
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OptimizationFragment1) {
                tab = fragment.getView();
            }
        }
        // The five category tabs arrive from the server after the tab is selected, so the views
        // are not ready until then.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TabLayout) tab.findViewById(R.id.tablayout_optimlist)).getTabCount() == 5;
            }
        });
    }

    /** The rows of the category page shown first (女装), once it has count of them. */
    private BaseQuickAdapter firstPage(final int count) {
        // A one-element array lets the Callable hand the list out. The list is looked up on every
        // poll because the pager creates its pages later.
        final RecyclerView[] list = new RecyclerView[1];
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager pager = (ViewPager) tab.findViewById(R.id.viewpager_optimlist);
                // Child 0 of the pager is taken to be the first category (女装).
                list[0] = (RecyclerView) pager.getChildAt(0).findViewById(R.id.recycleview_fragmentfuyong);
                return ((BaseQuickAdapter) list[0].getAdapter()).getData().size() == count;
            }
        });
        return (BaseQuickAdapter) list[0].getAdapter();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void click(int listId, int position) {
        RecyclerView list = (RecyclerView) tab.findViewById(listId);
        // The holder is null for a row that is not laid out, so only rows on screen can be
        // clicked.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void tapBanner() {
        RollPagerView banner = (RollPagerView) tab.findViewById(R.id.banner_vp);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 20 ms apart, make a tap on the banner's current
        // page.
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    @Test
    public void selectingTheTabShowsBannerMenuGoodsAndOnePagePerCategory() {
        TestSupport.signIn(server, "8800001");
        openTab();
        RollPagerView banner = (RollPagerView) tab.findViewById(R.id.banner_vp);
        // The looping adapter's real count is the number of banners, 3, apart from its repeated
        // pages.
        assertEquals(3, ((LoopPagerAdapter) banner.getViewPager().getAdapter()).getRealCount());
        assertEquals(5, ((RecyclerView) tab.findViewById(R.id.muen_rv)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) tab.findViewById(R.id.shop_rv)).getAdapter().getItemCount());
        TabLayout cates = (TabLayout) tab.findViewById(R.id.tablayout_optimlist);
        assertEquals("女装", cates.getTabAt(0).getText().toString());
        assertEquals("新品", cates.getTabAt(4).getText().toString());
        assertEquals("连衣裙", ((FuYongFragmentEntity.ListBean) firstPage(20).getData().get(0)).getName());
    }

    @Test
    public void tapsRouteByAct() {
        // signIn returns the ssid that the web URLs below carry.
        String ssid = TestSupport.signIn(server, "8800001");
        openTab();
        // Menu row 1 opens the goods list with id "2". Row 4 opens a web page with the ssid
        // appended.
        click(R.id.muen_rv, 1);
        Intent next = started();
        assertEquals(GoodsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
        click(R.id.shop_rv, 1);
        next = started();
        assertEquals(MallDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("goodsid"));
        click(R.id.muen_rv, 4);
        next = started();
        assertEquals(HtmlActivity_RightShow1.class.getName(), next.getComponent().getClassName());
        assertEquals(MyApplication.BASE_URL + "/third/tbk/huodong?ssid=" + ssid, next.getStringExtra("webUrl"));
        tapBanner();
        assertEquals("1", started().getStringExtra("id"));
        ViewPager pages = ((RollPagerView) tab.findViewById(R.id.banner_vp)).getViewPager();
        // Two pages on in the looping pager is the third banner. Its link already has a query, so
        // the ssid is joined with "&".
        pages.setCurrentItem(pages.getCurrentItem() + 2, false);
        tapBanner();
        assertEquals(MyApplication.BASE_URL + "/third/tbk/huodong?from=banner&ssid=" + ssid, started().getStringExtra("webUrl"));
    }

    @Test
    public void pullToRefreshReloadsTheCategoryPages() throws Exception {
        TestSupport.signIn(server, "8800001");
        openTab();
        firstPage(20);
        ViewPager pager = (ViewPager) tab.findViewById(R.id.viewpager_optimlist);
        RecyclerView list = (RecyclerView) pager.getChildAt(0).findViewById(R.id.recycleview_fragmentfuyong);
        list.scrollToPosition(20);
        firstPage(23);
        list.scrollToPosition(0);
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) tab.findViewById(R.id.refresh_layout);
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection. This depends on the support library's field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The refresh brings the first category back to its first 20 rows.
        firstPage(20);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !refresh.isRefreshing();
            }
        });
        // after the refresh, the list's end asks for page 2 again
        list.scrollToPosition(20);
        // 23 again only if the refresh reset the page counter, so the end asks for page 2 and not
        // page 3.
        firstPage(23);
    }

    @Test
    public void aCategoryLoadMoreThatFailsIsAskedAgainOnATap() {
        TestSupport.signIn(server, "8800001");
        openTab();
        firstPage(20);
        ViewPager pager = (ViewPager) tab.findViewById(R.id.viewpager_optimlist);
        RecyclerView list = (RecyclerView) pager.getChildAt(0).findViewById(R.id.recycleview_fragmentfuyong);
        TestSupport.retryAFailedPage(server, list, 20);
        firstPage(23);
    }

    @Test
    public void anExpiredSessionSignsInAgainAndLoads() {
        TestSupport.signIn(server, "8800001");
        // The stored ssid is overwritten after signing in, so the tab's first requests meet an
        // expired session.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "ssid", "expired");
        openTab();
        firstPage(20);
        assertNotEquals("expired", PreferencesUtils.getString(activity, "ssid"));
        // the re-login's ad-status request is answered before the server stops
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferencesUtils.getString(activity, "adstatus") != null;
            }
        });
        // The re-login path must also stop the refresh spinner.
        assertFalse(((SwipeRefreshLayout) tab.findViewById(R.id.refresh_layout)).isRefreshing());
    }
}
