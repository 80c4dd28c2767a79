/*
 * Opens the shop category screen with a tag extra against a local test server and a signed-in
 * member. The tests check which category shows, how tapping another category changes the name,
 * grid and highlight, where grid items lead, and that an expired session is renewed. open aims any
 * intent at ShopClassifyActivity and runs it through setup. loaded waits until a list has children
 * before the list is read, and text reads a TextView inside a laid-out row.
 */
package com.synerel.housekeeper.gcym.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.TestSupport;
import com.synerel.housekeeper.gcym.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.gcym.activity.MallDetailActivity;
import com.synerel.housekeeper.gcym.activity.ShopClassifyActivity;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;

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
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopClassifyActivityTest {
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

    private ShopClassifyActivity open(Intent intent) {
        // setClass fills in the component, so callers only need to supply extras.
        intent.setClass(RuntimeEnvironment.getApplication(), ShopClassifyActivity.class);
        return Robolectric.buildActivity(ShopClassifyActivity.class, intent).setup().get();
    }

    /**
     * Returns the list only once it has at least one laid-out child, so that
     * findViewHolderForAdapterPosition can find rows.
     */
    private static RecyclerView loaded(ShopClassifyActivity activity, int id) {
        final RecyclerView list = (RecyclerView) activity.findViewById(id);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        // Throws NullPointerException for a position that has no laid-out holder.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRequestedCategoryAndSwitchesOnATap() {
        // Tag 1 selects the category at position 1 of six. Its name 出行 is shown, its three grid
        // items are listed, and its cell is coloured orange_6.
        ShopClassifyActivity activity = open(new Intent().putExtra("tag", 1));
        RecyclerView categories = loaded(activity, R.id.classify_rv);
        RecyclerView grid = loaded(activity, R.id.dateil_rv);
        TextView name = (TextView) activity.findViewById(R.id.classify_tv);
        assertEquals(6, categories.getAdapter().getItemCount());
        assertEquals("出行", name.getText().toString());
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("打车券", text(grid, 0, R.id.item_name));
        int selected = activity.getResources().getColor(R.color.orange_6);
        assertEquals(selected, ((TextView) categories.findViewHolderForAdapterPosition(1).itemView).getCurrentTextColor());

        // Tapping category 2 switches to 影音 with two grid items, moves the orange_6 highlight to
        // it, and takes the highlight off category 1. The looper is idled first so the change has
        // been applied.
        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("影音", name.getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(selected, ((TextView) categories.findViewHolderForAdapterPosition(2).itemView).getCurrentTextColor());
        assertNotEquals(selected, ((TextView) categories.findViewHolderForAdapterPosition(1).itemView).getCurrentTextColor());
    }

    @Test
    public void gridItemsOpenTheGoodsOrTheWebPageWithTheSession() {
        ShopClassifyActivity activity = open(new Intent().putExtra("tag", 1));
        RecyclerView grid = loaded(activity, R.id.dateil_rv);
        // Grid item 0 opens a web page whose URL already has a query, so the session is joined
        // with &. Item 1 opens goods 8.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlActivity_RightShow1.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/html5/more/taxi?city=sh&ssid=" + ssid, web.getStringExtra("webUrl"));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(MallDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("8", goods.getStringExtra("goodsid"));
    }

    @Test
    public void anExpiredSessionSignsInAgain() {
        // Expiring before open makes the screen's first request use a dead session. The wait ends
        // once the stored ssid differs from the expired one.
        server.expire(ssid);
        open(new Intent().putExtra("tag", 1));
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ssid.equals(PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "ssid"));
            }
        });
    }
}
