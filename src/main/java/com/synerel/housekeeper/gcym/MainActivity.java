/*
 * Opens the tabbed main screen, but only for a user marked as logged in. If the Logged flag reads
 * false, onCreate opens PhoneNumberLoginActivity and finishes before any UI is built. Otherwise it
 * builds five tab fragments and their titles in matching order, gives the fragments to a ViewPager
 * tied to a TabLayout, and can jump to the page named by the type extra. Finally it registers a
 * local broadcast receiver that closes the activity; onDestroy removes it.
 */
package com.synerel.housekeeper.gcym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.synerel.housekeeper.gcym.adapter.TabFragmentPagerAdapter;
import com.synerel.housekeeper.gcym.fragment.GoodThingFragment1;
import com.synerel.housekeeper.gcym.fragment.MeFragment1;
import com.synerel.housekeeper.gcym.fragment.OptimizationFragment1;
import com.synerel.housekeeper.gcym.fragment.PrivilegeFragment1;
import com.synerel.housekeeper.gcym.fragment.UnionFragment;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private ViewPager main_viewpager;
    private TabLayout main_tab;
    /**
     * Closes this activity when the local broadcast registered at the end of onCreate arrives.
     */
    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PreferencesUtils.getBoolean(this, "Logged")) {
            PhoneNumberLoginActivity.actionStart(this);
            finish();
            // Returning here skips the layout, the tabs and the receiver registration.
            return;
        }
        setContentView(R.layout.activity_main);
        main_viewpager = (ViewPager) findViewById(R.id.main_viewpager);
        main_tab = (TabLayout) findViewById(R.id.main_tab);
        // The two lists run in parallel: title i labels fragment i, so add, remove or reorder them
        // in pairs.
        List<BaseFragment> fragments = new ArrayList<BaseFragment>();
        List<String> titles = new ArrayList<String>();
        fragments.add(new PrivilegeFragment1());
        titles.add("首页");
        fragments.add(new OptimizationFragment1());
        titles.add("优选");
        fragments.add(new GoodThingFragment1());
        titles.add("好物");
        fragments.add(new UnionFragment());
        titles.add("联盟");
        fragments.add(new MeFragment1());
        titles.add("我的");
        main_viewpager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of size minus one, here 4, keeps every page alive once it is made, so switching
        // tabs does not rebuild fragments.
        main_viewpager.setOffscreenPageLimit(fragments.size() - 1);
        main_tab.setupWithViewPager(main_viewpager);
        // Relies on titles having no more entries than pages, since getTabAt returns null past the
        // last tab.
        for (int i = 0; i < titles.size(); i++) {
            main_tab.getTabAt(i).setText(titles.get(i));
        }
        // The page index arrives as a decimal string; for example "2" opens the third tab, 好物. The
        // value must parse as an int.
        final String type = getIntent().getStringExtra("type");
        if (type != null) {
            // after the first layout has attached every page
            main_viewpager.post(new Runnable() {
                @Override
                public void run() {
                    main_viewpager.setCurrentItem(Integer.parseInt(type));
                }
            });
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver,
                new IntentFilter("MAINACTIVITYBACKAPPTHENSETVIEW"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call at the end of onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
    }
}
