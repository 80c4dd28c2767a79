/*
 * Supplies a ViewPager with fragments that were built beforehand and a category title for each
 * page, pairing fragment i with title i. The page count comes from the title list, not the
 * fragment list, and destroyItem is overridden with an empty body. setListTitle replaces the
 * titles and asks the pager to read them again.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.synerel.housekeeper.gcym.bean.OptimizationEntity;

import java.util.List;

public class OptimizationAdapter1 extends FragmentStatePagerAdapter {

    private List<OptimizationEntity.GoodscateBean> listTitle;
    private List<Fragment> listFragment;

    public OptimizationAdapter1(FragmentManager fm, List<Fragment> list, List<OptimizationEntity.GoodscateBean> listTitle) {
        super(fm);
        this.listFragment = list;
        this.listTitle = listTitle;

    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prepared fragment as is, so the same instance is handed back whenever this
        // position is requested again.
        return listFragment.get(position);

    }

    @Override
    public int getCount() {
        // Example: with 5 titles and 4 fragments, asking for page 4 makes getItem throw
        // IndexOutOfBoundsException, so the fragment list must be at least as long as the title
        // list.
        return listTitle.size();

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTitle.get(position).getName();

    }

    /**
     * Skipping the superclass here means a page that leaves view is not removed from the
     * FragmentManager and no saved state is recorded for it.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // pages are intentionally not destroyed
    }

    public void setListTitle(List<OptimizationEntity.GoodscateBean> listTitle) {
        this.listTitle = listTitle;
        // The pager reads getCount and the titles again; getItemPosition is not overridden, so
        // pages that already exist keep their fragments.
        notifyDataSetChanged();
    }
}
