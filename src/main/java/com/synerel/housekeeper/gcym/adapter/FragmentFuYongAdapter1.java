/*
 * BaseQuickAdapter over FuYongFragmentEntity.ListBean. The base class inflates
 * fragment_fu_yong_item1 for each row, and convert fills in the name, the price with a yuan sign
 * in front, and the picture loaded by Glide. The stored context is used only for that Glide call.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.FuYongFragmentEntity;

import java.util.List;

/** Rows of a goods category: picture, name and price. */
public class FragmentFuYongAdapter1 extends BaseQuickAdapter<FuYongFragmentEntity.ListBean, BaseViewHolder> {
    private Context context;

    public FragmentFuYongAdapter1(Context context, List<FuYongFragmentEntity.ListBean> data) {
        super(R.layout.fragment_fu_yong_item1, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FuYongFragmentEntity.ListBean item) {
        helper.setText(R.id.name_tv, item.getName());
        helper.setText(R.id.price_tv, "￥" + item.getPrice());
        // SOURCE caching keeps the original download on disk, so loading it again at another size
        // does not touch the network.
        Glide.with(context).load(item.getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.goods_iv));
    }
}
