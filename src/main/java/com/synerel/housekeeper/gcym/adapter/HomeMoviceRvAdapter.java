/*
 * BaseQuickAdapter binding PrivilegeEntity.CouponlistBean.ListBean entries to home_movice_item.
 * convert sets item_name from getName and loads getImg into item_img with Glide. It shares its row
 * type and binding with HomeShopAdapter and differs only in the layout it inflates.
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

/** The home tab's lower list: a poster and its name per entry. */
public class HomeMoviceRvAdapter extends BaseQuickAdapter<PrivilegeEntity.CouponlistBean.ListBean, BaseViewHolder> {

    private Context context;

    public HomeMoviceRvAdapter(Context context, List<PrivilegeEntity.CouponlistBean.ListBean> data) {
        super(R.layout.home_movice_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivilegeEntity.CouponlistBean.ListBean item) {
        helper.setText(R.id.item_name, item.getName());
        // SOURCE caching keeps the original download on disk, so other sizes reuse it.
        Glide.with(context).load(item.getImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.item_img));
    }
}
