package com.synerel.housekeeper.gcym.shop.fragment;

/**
 * Requests and displays coupons with status 2.
 */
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
        return 2;
    }
}
