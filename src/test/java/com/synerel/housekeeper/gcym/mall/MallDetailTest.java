/*
 * Drives the goods detail screen against the test server from TestSupport, signed in as card
 * 8800001 before each test and stopped after it. open builds the activity from a goodsid extra and
 * waits until the price view shows the expected text, so later checks run on a loaded page. The
 * spec picker is a PopupWindow reached through the application shadow, and tapItem taps its rows.
 * cart reads the card on the server to check what add to cart stored. The tests cover the picker
 * flow, goods without a spec block, and an unknown id.
 */
package com.synerel.housekeeper.gcym.mall;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.TestSupport;
import com.synerel.housekeeper.gcym.activity.ConfirmationOrderActivity;
import com.synerel.housekeeper.gcym.activity.MallDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail: the page, the spec picker, add to cart and buy now. */
@RunWith(RobolectricTestRunner.class)
public class MallDetailTest {
    /**
     * Started fresh in setUp; both the sign-in and cart() go through this instance.
     */
    private Server server;
    private MallDetailActivity activity;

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
     * The price is the readiness signal: the condition reads price_txt on each check, so it passes
     * only once the goods answer is shown. The page writes a full-width yen sign, while the
     * picker's price_tv uses the plain one.
     */
    private void open(String goodsid, final String price) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallDetailActivity.class).putExtra("goodsid", goodsid);
        activity = Robolectric.buildActivity(MallDetailActivity.class, intent).setup().get();
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return price.equals(text(activity.findViewById(R.id.price_txt)));
            }
        });
    }

    /**
     * Casts without checking, so the id must name a TextView or this throws ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Compares against the latest toast only, so an earlier toast with the same text in the same
     * test would also satisfy the wait.
     */
    private void waitForToast(final String text) {
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Taps a row of the picker as the popup lays it out: the row must be seen on screen. */
    private static void tapItem(View popup, int listId, int position) {
        // Running the main looper first lets the popup lay its lists out; before that the holder
        // lookup returns null and the next line throws NullPointerException.
        ShadowLooper.idleMainLooper();
        View item = ((RecyclerView) popup.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
        // getGlobalVisibleRect returns false for a row lying wholly off screen, so a tap on a row
        // the user could not see fails here.
        assertTrue(item.getGlobalVisibleRect(new Rect()));
        item.performClick();
    }

    /**
     * A card with no cart member reads as an empty array, so size checks give 0 instead of failing
     * on a missing member.
     */
    private JsonArray cart() {
        JsonObject user = server.card("8800001");
        return user.has("cart") ? user.getAsJsonArray("cart") : new JsonArray();
    }

    @Test
    public void showsTheGoods() {
        open("1", "￥39.00");
        assertEquals("纯棉T恤", text(activity.findViewById(R.id.namte_txt)));
        assertEquals("已售100份", text(activity.findViewById(R.id.sold_nums_txt)));
        assertEquals("￥59.00", text(activity.findViewById(R.id.bprice_txt)));
        assertEquals("+4积分", text(activity.findViewById(R.id.points_txt)));
        // Goods 1 has specs, so its spec row is visible; the affiliate goods below has it GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.specs_rl).getVisibility());
    }

    @Test
    public void specPickerSetsPriceAndStockAndAddsTheChosenSizeToTheCart() {
        open("1", "￥39.00");
        // On goods with specs, add to cart opens the picker instead of adding; before a colour is
        // picked it shows 59.00 and stock 30.
        activity.findViewById(R.id.add_car_tv).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = pop.getContentView();
        assertTrue(pop.isShowing());
        assertEquals("¥59.00", text(view.findViewById(R.id.price_tv)));
        assertEquals("库存30件", text(view.findViewById(R.id.stock_tv)));

        // Confirming with no size chosen stops at the toast asking for a size.
        view.findViewById(R.id.ok_tv).performClick();
        assertEquals("请选择尺码!", ShadowToast.getTextOfLatestToast());

        // Colour row 1 changes both values: 59.00 and 30 become 69.00 and 12.
        tapItem(view, R.id.color_rv, 1);
        assertEquals("¥69.00", text(view.findViewById(R.id.price_tv)));
        assertEquals("库存12件", text(view.findViewById(R.id.stock_tv)));
        tapItem(view, R.id.size_rv, 1);
        // With size row 1 chosen, confirming stores nothing, so the card's cart is still empty.
        view.findViewById(R.id.ok_tv).performClick();
        assertEquals(0, cart().size());

        // Size row 0 plus one tap on add_iv is stored as size_id 104 with nums 2, so the count
        // starts at 1 and the tap adds one. The summary line joins colour and size with a comma.
        tapItem(view, R.id.size_rv, 0);
        view.findViewById(R.id.add_iv).performClick();
        view.findViewById(R.id.ok_tv).performClick();
        waitForToast("已加入购物车");
        assertEquals("黑色,M", text(activity.findViewById(R.id.size_tv)));
        JsonObject row = cart().get(0).getAsJsonObject();
        assertEquals("104", row.get("size_id").getAsString());
        assertEquals(2, row.get("nums").getAsInt());

        // Buy now reuses the same popup and the choice already made: confirming starts order
        // confirmation with sid 104 and type 1, with no second pick.
        activity.findViewById(R.id.push_tv).performClick();
        view.findViewById(R.id.ok_tv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmationOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("104", next.getStringExtra("sid"));
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void affiliateGoodsWithoutColoursBuyAndAddAtOnce() {
        // Goods t101 has no spec block, so add to cart and buy now act at once with no popup; the
        // order intent carries goodsid rather than sid.
        open("t101", "￥26.13");
        assertEquals(View.GONE, activity.findViewById(R.id.specs_rl).getVisibility());
        activity.findViewById(R.id.add_car_tv).performClick();
        waitForToast("已加入购物车");
        assertEquals("t101", cart().get(0).getAsJsonObject().get("goodsid").getAsString());

        activity.findViewById(R.id.push_tv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmationOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t101", next.getStringExtra("goodsid"));
    }

    @Test
    public void unknownGoodsShowsTheServerMessage() {
        // The activity is not kept; the only check is that the server's error message comes back
        // as a toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallDetailActivity.class).putExtra("goodsid", "99");
        Robolectric.buildActivity(MallDetailActivity.class, intent).setup();
        waitForToast("商品不存在");
    }
}
