/*
 * Gives a ViewPager its pages from a fixed list of fragments. The count is the list size, and
 * getItem returns the fragment stored at that position.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.synerel.housekeeper.gcym.BaseFragment;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * The list is kept as it was passed in, so getItem always hands back the same fragment
     * instance for a given position.
     */
    private List<BaseFragment> mlist;
    public TabFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> mlist) {
        super(fm);
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public BaseFragment getItem(int position) {
        return mlist.get(position);
    }

    // pages are never destroyed, so their fragments stay alive
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }
}
