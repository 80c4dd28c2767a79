/*
 * Binds each review row of shipping_list_item from one list entry: the order number after a fixed
 * label, then the name and time, and registers the row's two buttons for child clicks.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.ShippingListEntity;

import java.util.List;

/** Orders waiting for review, each with an approve and a detail button. */
public class ShippingAdapter extends BaseQuickAdapter<ShippingListEntity.DataBean.ListBean, BaseViewHolder> {

    public ShippingAdapter(Context context, List<ShippingListEntity.DataBean.ListBean> data) {
        super(R.layout.shipping_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShippingListEntity.DataBean.ListBean item) {
        // For orderno "A1" the text reads "订单号：A1".
        helper.setText(R.id.orderno_tv, "订单号：" + item.getOrderno());
        helper.setText(R.id.name_tv, item.getName());
        helper.setText(R.id.time_tv, item.getTime());
        // Taps on both ids go to the adapter's item-child click listener, which tells them apart
        // by view id.
        helper.addOnClickListener(R.id.ok_btn, R.id.detail_btn);
    }
}
