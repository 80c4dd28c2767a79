/*
 * Coupon list for status 1, drawn with the adapter's TYPE_NEW rows and requested as soon as the
 * view is created.
 */
package com.synerel.housekeeper.gcym.shop.fragment;

import com.synerel.housekeeper.gcym.shop.adapter.CouponAdapter;

public class NewCoupontFragment extends CouponBaseFragment {

    @Override
    protected void loadData() {

        toGetListData(1);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLoadType() {
        return CouponAdapter.TYPE_NEW;
    }
}
