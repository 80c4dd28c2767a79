/*
 * Binds PrivilegeEntity.CouponlistBean.ListBean entries to home_shop_item cells. The base class
 * inflates the layout for each row, and convert writes the name and starts a Glide load of the
 * image. The context passed in is used only for that load.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.PrivilegeEntity;

import java.util.List;

/** The home tab's shop grid: each shop's logo and name. */
public class HomeShopAdapter extends BaseQuickAdapter<PrivilegeEntity.CouponlistBean.ListBean, BaseViewHolder> {

    private Context context;

    public HomeShopAdapter(Context context, List<PrivilegeEntity.CouponlistBean.ListBean> data) {
        super(R.layout.home_shop_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivilegeEntity.CouponlistBean.ListBean item) {
        helper.setText(R.id.item_name, item.getName());
        // The SOURCE strategy keeps the original file on disk rather than each resized copy.
        Glide.with(context).load(item.getImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.item_img));
    }
}
