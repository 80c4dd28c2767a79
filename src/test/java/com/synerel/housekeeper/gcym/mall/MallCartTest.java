/*
 * Drives both cart screens, ShoppingCartActivity1 and ShoppingCartActivity, against a local test
 * server whose member holds a two-row cart. The tests check totals, points, quantity changes,
 * checkout, deletion, the empty state and session renewal. setUp signs in and hands the server the
 * cart array, and nums reads that same array, so quantity assertions see the server's changes to
 * it. The helpers read a TextView by id, wait for a given text, and wait for a cart row's holder
 * before returning its view.
 */
package com.synerel.housekeeper.gcym.mall;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.TestSupport;
import com.synerel.housekeeper.gcym.activity.ConfirmationOrderActivity;
import com.synerel.housekeeper.gcym.activity.ShoppingCartActivity;
import com.synerel.housekeeper.gcym.activity.ShoppingCartActivity1;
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
import static org.robolectric.Shadows.shadowOf;

/** Both cart screens over the member's cart on the server. */
@RunWith(RobolectricTestRunner.class)
public class MallCartTest {
    private Server server;
    private String ssid;
    /**
     * The same JsonArray the server keeps for the member; the server changes its rows in place and
     * nums reads them back.
     */
    private JsonArray cart;
    private Activity activity;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        ssid = TestSupport.signIn(server, "8800001");
        // 白色 M ×2 at 59.00 (score 4), goods 3 ×1 at 59.00 (score 6)
        cart = JsonParser.parseString("[{id:'1',goodsid:'1',size_id:'102',nums:2},{id:'2',goodsid:'3',size_id:'',nums:1}]").getAsJsonArray();
        server.card("8800001").add("cart", cart);
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Matches the text exactly, so waitFor(R.id.cart_money, "¥236.0") ends only once the total
     * shows that exact string.
     */
    private void waitFor(final int id, final String text) {
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(id));
            }
        });
    }

    private int nums(int row) {
        // Reads nums from the shared array, so it reflects only what the server has written there.
        return cart.get(row).getAsJsonObject().get("nums").getAsInt();
    }

    private View row(final int position) {
        // Waits for the holder because rows are bound only after the cart loads; a position beyond
        // the cart never gets a holder.
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.shop_car_Rv);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void checkedRowsAreTotalledChangedAndCheckedOut() {
        activity = Robolectric.buildActivity(ShoppingCartActivity1.class).setup().get();
        assertEquals("纯棉T恤", ((TextView) row(0).findViewById(R.id.item_chlid_name)).getText().toString());
        assertEquals("白色", ((TextView) row(0).findViewById(R.id.color_tv)).getText().toString());
        // Checking row 0 alone totals 2 × 59.00 = ¥118.0 and 2 × 4 = +8.0 points. Checking all
        // adds row 1, giving 118 + 59 = ¥177.0 and 8 + 6 = +14.0 points.
        row(0).findViewById(R.id.check_iv).performClick();
        assertEquals("¥118.0", text(R.id.cart_money));
        assertEquals("+8.0积分", text(R.id.cart_point));
        activity.findViewById(R.id.all_check_box).performClick();
        assertEquals("¥177.0", text(R.id.cart_money));
        assertEquals("+14.0积分", text(R.id.cart_point));

        // Plus on row 1 raises it from 1 to 2 on the server and the total to 177 + 59 = ¥236.0.
        // Minus on row 0 then drops it from 2 to 1 and the total back to ¥177.0.
        row(1).findViewById(R.id.add_iv).performClick();
        waitFor(R.id.cart_money, "¥236.0");
        assertEquals(2, nums(1));
        row(0).findViewById(R.id.sub_iv).performClick();
        waitFor(R.id.cart_money, "¥177.0");
        assertEquals(1, nums(0));

        // Checkout passes type 2 and the ids of the checked rows, each followed by a comma, here
        // "1,2,".
        activity.findViewById(R.id.cart_shopp_moular).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmationOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals("1,2,", next.getStringExtra("goodsid"));
    }

    @Test
    public void decimalPricesAreTotalledToTheCent() {
        // 连衣裙 at 26.13 and 阔腿裤 at 68.91
        server.card("8800001").add("cart", JsonParser.parseString("[{id:'1',goodsid:'t101',size_id:'',nums:1},{id:'2',goodsid:'t107',size_id:'',nums:1}]"));
        activity = Robolectric.buildActivity(ShoppingCartActivity1.class).setup().get();
        // row(1) waits until both rows are bound before all are checked. The sum 26.13 + 68.91
        // must show as exactly ¥95.04.
        row(1);
        activity.findViewById(R.id.all_check_box).performClick();
        assertEquals("¥95.04", text(R.id.cart_money));
    }

    @Test
    public void editModeDeletesTheCheckedRows() {
        activity = Robolectric.buildActivity(ShoppingCartActivity1.class).setup().get();
        // Only row 1 is checked before edit mode starts; the manage button then reads 完成 and
        // checkout is hidden.
        row(1).findViewById(R.id.check_iv).performClick();
        activity.findViewById(R.id.mannger_tv).performClick();
        assertEquals("完成", text(R.id.mannger_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.cart_shopp_moular).getVisibility());
        // Deleting removes the checked row on the server, leaving one row in the array and in the
        // list. With nothing left checked, the total falls to ¥0.
        activity.findViewById(R.id.del_btn).performClick();
        waitFor(R.id.cart_money, "¥0");
        assertEquals(1, cart.size());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.shop_car_Rv)).getAdapter().getItemCount());
    }

    @Test
    public void cartV1ShowsServerTotalsAndRedrawsOnPlusAndMinus() {
        // The older cart shows totals from the server in a ListView: 2 + 1 = 3 items and ￥177.00,
        // with two decimals.
        activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitFor(R.id.cart_num, "共3件商品");
        assertEquals("￥177.00", text(R.id.cart_money));
        final ListView list = (ListView) activity.findViewById(R.id.listview_shoppcart);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
        // Plus on row 0 takes it from 2 to 3, the count to 4 and the total to ￥236.00.
        // item_chlid_close then lowers it back to 2.
        list.getChildAt(0).findViewById(R.id.item_chlid_add).performClick();
        waitFor(R.id.cart_num, "共4件商品");
        assertEquals("￥236.00", text(R.id.cart_money));
        assertEquals(3, nums(0));
        list.getChildAt(0).findViewById(R.id.item_chlid_close).performClick();
        waitFor(R.id.cart_num, "共3件商品");
        assertEquals(2, nums(0));
    }

    @Test
    public void cartV1EmptyShowsNoDataAndAnExpiredSessionSignsInAgain() {
        // Empties the shared cart in place before the screen loads, so the server returns no rows
        // and li_nodata becomes visible.
        while (cart.size() > 0) {
            cart.remove(0);
        }
        activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.li_nodata).getVisibility() == View.VISIBLE;
            }
        });

        // A second activity built after expiry must replace the stored ssid. The wait ends when
        // the stored value differs, and "" is the default when none is stored.
        server.expire(ssid);
        activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ssid.equals(PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "ssid", ""));
            }
        });
    }
}
