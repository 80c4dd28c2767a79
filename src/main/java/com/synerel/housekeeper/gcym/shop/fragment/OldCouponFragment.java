/*
 * Coupon list for status 2, drawn with the adapter's TYPE_OLD rows and requested as soon as the
 * view is created.
 */
package com.synerel.housekeeper.gcym.shop.fragment;

import com.synerel.housekeeper.gcym.shop.adapter.CouponAdapter;

public class OldCouponFragment extends CouponBaseFragment {

    @Override
    protected void loadData() {
        toGetListData(2);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLoadType() {
        return CouponAdapter.TYPE_OLD;
    }
}
