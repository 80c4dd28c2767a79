/*
 * BaseQuickAdapter binding GoodThingEntity.DataBean to goodthing_rv_item. convert chains three
 * setText calls and then loads the picture. The sold text puts the sale value between a prefix and
 * a unit suffix, so a sale of 12 reads 已售12份.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.GoodThingEntity;

import java.util.List;

/**
 * A cell of the mall goods grid: picture, name, price and sold count.
 */
public class GoogThingRvAdapter1 extends BaseQuickAdapter<GoodThingEntity.DataBean, BaseViewHolder> {

    private Context context;

    public GoogThingRvAdapter1(Context context, List<GoodThingEntity.DataBean> data) {
        super(R.layout.goodthing_rv_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodThingEntity.DataBean item) {
        helper.setText(R.id.name_tv, item.getName())
                .setText(R.id.price_tv, "￥" + item.getPrice())
                .setText(R.id.sale_tv, "已售" + item.getSale() + "份");
        // asBitmap and dontAnimate place the image without a fade.
        Glide.with(context).load(item.getPic()).asBitmap().dontAnimate()
                .into((ImageView) helper.getView(R.id.goods_iv));
    }
}
