/*
 * Binds each SizeBean to a size_rv_item cell. It always sets the name, then picks the background
 * and text colour from isCheck. The adapter only reads the flag, so whatever toggles it must
 * refresh the list before the change shows.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.MallDetailEntity;

import java.util.List;

/**
 * Colour chips of the spec popup; the checked one gets the orange outline.
 */
public class ColorRvAdapter extends BaseQuickAdapter<MallDetailEntity.SizeBean, BaseViewHolder> {

    private Context context;

    public ColorRvAdapter(Context context, List<MallDetailEntity.SizeBean> data) {
        super(R.layout.size_rv_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MallDetailEntity.SizeBean item) {
        helper.setText(R.id.name_tv, item.getName());
        // Both branches set both the background and the text colour, so a recycled cell never
        // keeps the other state's look.
        if (item.isCheck()) {
            helper.setBackgroundRes(R.id.name_tv, R.drawable.bg_corners_orangstroke)
                    .setTextColor(R.id.name_tv, context.getResources().getColor(R.color.orange_12));
        } else {
            helper.setBackgroundRes(R.id.name_tv, R.drawable.bg_corners_fillgray)
                    .setTextColor(R.id.name_tv, context.getResources().getColor(R.color.gray_dark));
        }
    }
}
