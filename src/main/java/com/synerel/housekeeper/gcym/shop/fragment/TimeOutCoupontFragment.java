/*
 * Coupon list for status 3, drawn with the adapter's TYPE_TIME_OUT rows and requested as soon as
 * the view is created.
 */
package com.synerel.housekeeper.gcym.shop.fragment;

import com.synerel.housekeeper.gcym.shop.adapter.CouponAdapter;

public class TimeOutCoupontFragment extends CouponBaseFragment {

    @Override
    protected void loadData() {

        toGetListData(3);


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLoadType() {
        return CouponAdapter.TYPE_TIME_OUT;
    }


}
