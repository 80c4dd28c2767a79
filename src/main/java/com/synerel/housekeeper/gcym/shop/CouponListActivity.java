/*
 * Shows the user's coupons in three swipeable tabs: unused, used and expired. Each tab has its own
 * fragment. initViews builds a title list and a fragment list in the same order and hands both to
 * a TabAdapter on the ViewPager. It then links the TabLayout to that pager, so the order of the
 * lists is the order of the tabs.
 */
package com.synerel.housekeeper.gcym.shop;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.MyApplication;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.adapter.TabAdapter;
import com.synerel.housekeeper.gcym.shop.fragment.NewCoupontFragment;
import com.synerel.housekeeper.gcym.shop.fragment.OldCouponFragment;
import com.synerel.housekeeper.gcym.shop.fragment.TimeOutCoupontFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends BaseActivity {


    private TabLayout tablayout_orderlist;
    private ViewPager viewpager_orderlist;
    private List<String> titleList = new ArrayList<>();
    private TabAdapter tabAdapter;
    private int mtype;
    /**
     * Fragments in tab order; the entry at index i belongs to the title at the same index in
     * titleList.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        setTitleShow("优惠券");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        if (getIntent().hasExtra("type")) {
            mtype = getIntent().getIntExtra("type", -1);
        }

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        tablayout_orderlist = (TabLayout) findViewById(R.id.tablayout_orderlist);
        viewpager_orderlist = (ViewPager) findViewById(R.id.viewpager_orderlist);

        // The order of these titles must match the order in which the fragments are added below.
        titleList = new ArrayList<>();
        titleList.add("未使用");
        titleList.add("已使用");
        titleList.add("已过期");

        NewCoupontFragment oneorderFragment = new NewCoupontFragment();
        OldCouponFragment twoorderFragment = new OldCouponFragment();
        TimeOutCoupontFragment threeorderFragment = new TimeOutCoupontFragment();

        fragmentList.add(oneorderFragment);
        fragmentList.add(twoorderFragment);
        fragmentList.add(threeorderFragment);

        tabAdapter = new TabAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewpager_orderlist.setAdapter(tabAdapter);
        // The TabLayout creates its tabs from the adapter's page titles and follows the pager's
        // swipes.
        tablayout_orderlist.setupWithViewPager(viewpager_orderlist);
        tablayout_orderlist.setTabMode(TabLayout.MODE_FIXED);
        // There are three pages, and a limit of 2 on each side of the current page keeps all three
        // fragments alive while the user swipes.
        viewpager_orderlist.setOffscreenPageLimit(2);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from MyApplication's record of activities once the base teardown
        // has run.
        MyApplication.getInstance().removeActivity(this);
    }
}
