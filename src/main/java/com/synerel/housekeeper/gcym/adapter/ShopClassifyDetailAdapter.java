/*
 * Binds category items into a layout chosen by the caller, which needs item_name and item_img: it
 * sets the name and loads the image address through Glide.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.ShopClassifyEntity;

import java.util.List;

/** The selected category's items: picture and name. */
public class ShopClassifyDetailAdapter extends BaseQuickAdapter<ShopClassifyEntity.ListBean.DataBean, BaseViewHolder> {

    private Context context;

    public ShopClassifyDetailAdapter(int layoutResId, List<ShopClassifyEntity.ListBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopClassifyEntity.ListBean.DataBean item) {
        helper.setText(R.id.item_name, item.getName());
        // SOURCE caching keeps the downloaded data on disk. Each bind starts a new load into the
        // same ImageView, and Glide drops the earlier request for that view when a row is reused.
        Glide.with(context).load(item.getImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.item_img));
    }
}
