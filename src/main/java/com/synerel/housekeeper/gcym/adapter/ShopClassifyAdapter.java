/*
 * Renders category names and styles each row from its entry's status flag: a white background with
 * orange text when the flag is set, a shallow gray background with black text otherwise. The
 * caller supplies the layout id, and that layout must contain classify_name_tv.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.ShopClassifyEntity;

import java.util.List;

/** The category list; the selected one (status) is highlighted. */
public class ShopClassifyAdapter extends BaseQuickAdapter<ShopClassifyEntity.ListBean, BaseViewHolder> {

    private Context context;

    public ShopClassifyAdapter(int layoutResId, List<ShopClassifyEntity.ListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopClassifyEntity.ListBean item) {
        helper.setText(R.id.classify_name_tv, item.getName());
        // Both branches set the background and the text color, so a recycled row never keeps the
        // style of the entry it showed before.
        if (item.isStatus()) {
            helper.setBackgroundRes(R.id.classify_name_tv, R.color.white)
                    .setTextColor(R.id.classify_name_tv, context.getResources().getColor(R.color.orange_6));
        } else {
            helper.setBackgroundRes(R.id.classify_name_tv, R.color.bg_gray_shallow)
                    .setTextColor(R.id.classify_name_tv, context.getResources().getColor(R.color.black));
        }
    }
}
