/*
 * Binds each OilTypeEntity.TabBean to an oil_tab_item row through BaseQuickAdapter, which keeps
 * the list and calls convert for each item it shows. convert writes the tab's name and picks one
 * of two background and text colour pairs from the item's isCheck flag, so changing the selection
 * means updating those flags and refreshing the adapter.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.OilTypeEntity;

import java.util.List;

public class OilTabAdapter extends BaseQuickAdapter<OilTypeEntity.TabBean, BaseViewHolder> {

    private List<OilTypeEntity.TabBean> infos;
    private Context context;

    public OilTabAdapter(Context context, List<OilTypeEntity.TabBean> data) {
        super(R.layout.oil_tab_item, data);
        // The context is used only to resolve colour resources in convert.
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OilTypeEntity.TabBean item) {
        helper.setText(R.id.item_txt, item.getName());
        // Each branch sets both the background and the text colour, so a recycled row does not
        // keep the look of the other state.
        if (item.isCheck()) {
            helper.setBackgroundRes(R.id.item_txt, R.drawable.btn_coner_soilorang)
                    .setTextColor(R.id.item_txt, context.getResources().getColor(R.color.white_2));
        } else {
            helper.setBackgroundRes(R.id.item_txt, R.mipmap.item_select)
                    .setTextColor(R.id.item_txt, context.getResources().getColor(R.color.bg_gray_shallow));
        }
    }
}
