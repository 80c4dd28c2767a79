/*
 * Builds several list adapters directly from hand-made data and checks what one bound row shows,
 * with no activity or network involved. RecyclerView adapters go through bind, which creates a
 * holder for the view type at that position and binds it. The timetable adapter is a plain list
 * adapter driven through getView, and the banner adapter is asked for its page view. The text and
 * colour helpers read a TextView inside a bound row, res resolves the colour those reads are
 * compared against, and map builds the key/value rows that several adapters take.
 */
package com.synerel.housekeeper.gcym.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.adapter.MoreAdapter;
import com.synerel.housekeeper.gcym.adapter.MyRecyclerViewAdapter;
import com.synerel.housekeeper.gcym.adapter.OilBannerAdapter;
import com.synerel.housekeeper.gcym.adapter.OilTabAdapter;
import com.synerel.housekeeper.gcym.adapter.OilTypeAdapter;
import com.synerel.housekeeper.gcym.adapter.TicketsDetails_RecycleAdapter;
import com.synerel.housekeeper.gcym.adapter.TimeTableAdapter;
import com.synerel.housekeeper.gcym.bean.HomeOilEntity;
import com.synerel.housekeeper.gcym.bean.HomeRvEntity;
import com.synerel.housekeeper.gcym.bean.OilTypeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The adapters no screen uses yet: each binds a row of its data into its layout. */
@RunWith(RobolectricTestRunner.class)
public class HomeAdaptersTest {
    /**
     * Robolectric's application context, used to inflate rows and to resolve colour resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Asks for the view type at the position before creating the holder. Adapters with several
     * types, such as the oil type list with a header at 0 and items after it, then inflate the
     * layout that position needs. The throwaway RecyclerView only serves as parent for inflation,
     * and the test never adds the holder to it.
     */
    private View bind(RecyclerView.Adapter adapter, int position) {
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
     * lacks that id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int colour(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Gives the int colour the adapter should have applied, comparable with getCurrentTextColor.
     */
    private int res(int colourId) {
        return context.getResources().getColor(colourId);
    }

    /**
     * Reads the arguments as key, value, key, value. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its later value.
     * For example, map("name", "加油", "pic", "") gives {name=加油, pic=}.
     */
    private static HashMap<String, String> map(String... pairs) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void eachAdapterBindsARow() {
        ArrayList<HashMap<String, String>> icons = new ArrayList<HashMap<String, String>>(Arrays.asList(
                map("name", "加油", "pic", "http://127.0.0.1:1/a.png"), map("name", "充电", "pic", "")));
        MyRecyclerViewAdapter iconAdapter = new MyRecyclerViewAdapter(context, icons);
        assertEquals("加油", text(bind(iconAdapter, 0), R.id.recycle_tv));
        // Position 1 is the last of only two icons, and the assertion expects 更多 there rather than
        // 充电.
        assertEquals("更多", text(bind(iconAdapter, 1), R.id.recycle_tv));
        // ten icons show as eight cells, the last of them the more tile
        while (icons.size() < 10) {
            // The list grows after the adapter was built, and getItemCount reflects it, so the
            // adapter works on this same list object.
            icons.add(map("name", "停车", "pic", ""));
        }
        assertEquals(8, iconAdapter.getItemCount());
        assertEquals("更多", text(bind(iconAdapter, 7), R.id.recycle_tv));

        HomeRvEntity picture = new HomeRvEntity();
        picture.setPic("http://127.0.0.1:1/b.png");
        // The picture points at port 1 of the loopback address, and the check only asks that the
        // image view holds some drawable after binding.
        View more = bind(new MoreAdapter(context, Arrays.asList(picture)), 0);
        assertNotNull(((ImageView) more.findViewById(R.id.item_img)).getDrawable());

        ArrayList<HashMap<String, String>> seats = new ArrayList<HashMap<String, String>>(Arrays.asList(
                map("SeatName", "二等座", "VipSeatPrice", "55.5", "SeatInventory", "12"),
                map("SeatName", "一等座", "VipSeatPrice", "90", "SeatInventory", "0")));
        // Stock decides the name colour: 12 left gives title_bg and 0 left gives text4. The price
        // gets a ￥ prefix and the count a 张 suffix, so 55.5 shows as ￥55.5 and 12 as 12张.
        TicketsDetails_RecycleAdapter seatAdapter = new TicketsDetails_RecycleAdapter(context, seats);
        View seat = bind(seatAdapter, 0);
        assertEquals("二等座", text(seat, R.id.text_SeatName));
        assertEquals("￥55.5", text(seat, R.id.text_Seatprice));
        assertEquals("12张", text(seat, R.id.text_Seatnum));
        assertEquals(res(R.color.title_bg), colour(seat, R.id.text_SeatName));
        assertEquals(res(R.color.text4), colour(bind(seatAdapter, 1), R.id.text_SeatName));

        TimeTableAdapter timetable = new TimeTableAdapter();
        // The first station has no arrival time and shows 始发站, a stop time of 0 shows — —, the
        // last station's empty departure shows 终点站, and a middle stop of 3 shows 3分钟.
        timetable.setData(Arrays.asList(
                map("StationSequence", "1", "StationName", "上海", "ArrivalTime", "", "DepartureTime", "08:00", "StopTimes", "0"),
                map("StationSequence", "2", "StationName", "苏州", "ArrivalTime", "08:30", "DepartureTime", "08:33", "StopTimes", "3"),
                map("StationSequence", "3", "StationName", "南京", "ArrivalTime", "09:40", "DepartureTime", "", "StopTimes", "0")), context);
        FrameLayout parent = new FrameLayout(context);
        // A null convertView makes each call inflate a fresh row, so the rows checked below never
        // share views.
        View first = timetable.getView(0, null, parent);
        assertEquals("上海", text(first, R.id.text_StationName));
        assertEquals("始发站", text(first, R.id.text_ArrivalTime));
        assertEquals("— —", text(first, R.id.text_StopTimes));
        View middle = timetable.getView(1, null, parent);
        assertEquals("08:30", text(middle, R.id.text_ArrivalTime));
        assertEquals("3分钟", text(middle, R.id.text_StopTimes));
        assertEquals("终点站", text(timetable.getView(2, null, parent), R.id.text_DepartureTime));

        HomeOilEntity.BannerlistBean banner = new HomeOilEntity.BannerlistBean();
        banner.setPic("http://127.0.0.1:1/c.png");
        // Two banners give a real count of 2, and the page view returned for position 1 must be
        // the banner image itself, checked by its id.
        OilBannerAdapter bannerAdapter = new OilBannerAdapter(context, Arrays.asList(banner, banner), new RollPagerView(context, null));
        assertEquals(2, bannerAdapter.getRealCount());
        assertEquals(R.id.banner_img, bannerAdapter.getView(new ViewPager(context), 1).getId());

        OilTypeEntity.TabBean diesel = new OilTypeEntity.TabBean();
        diesel.setName("柴油");
        diesel.setCheck(true);
        OilTypeEntity.TabBean petrol = new OilTypeEntity.TabBean();
        petrol.setName("汽油");
        // The checked tab is drawn in white_2 and the unchecked one in bg_gray_shallow.
        OilTabAdapter tabAdapter = new OilTabAdapter(context, new ArrayList<OilTypeEntity.TabBean>(Arrays.asList(diesel, petrol)));
        View checkedTab = bind(tabAdapter, 0);
        assertEquals("柴油", text(checkedTab, R.id.item_txt));
        assertEquals(res(R.color.white_2), colour(checkedTab, R.id.item_txt));
        assertEquals(res(R.color.bg_gray_shallow), colour(bind(tabAdapter, 1), R.id.item_txt));

        OilTypeEntity.ListBean.OilBean number = new OilTypeEntity.ListBean.OilBean();
        number.setOilNum("92#");
        // ListBean(true, name) makes a header row bound into head_name_tv of oil_type_head.
        // ListBean(oil) makes an item row, with the oil number in item_txt of oil_tab_item.
        List<OilTypeEntity.ListBean> numbers = new ArrayList<OilTypeEntity.ListBean>(Arrays.asList(
                new OilTypeEntity.ListBean(true, "汽油"), new OilTypeEntity.ListBean(number)));
        OilTypeAdapter typeAdapter = new OilTypeAdapter(context, R.layout.oil_tab_item, R.layout.oil_type_head, numbers);
        assertEquals("汽油", text(bind(typeAdapter, 0), R.id.head_name_tv));
        assertEquals("92#", text(bind(typeAdapter, 1), R.id.item_txt));
    }
}
