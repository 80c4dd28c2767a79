package com.synerel.housekeeper.gcym.shop.fragment;

/**
 * Requests and displays coupons with status 3.
 */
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
        return 3;
    }


}
