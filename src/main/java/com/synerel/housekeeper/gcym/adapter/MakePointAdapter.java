/*
 * Binds each points task row of make_point_item: the name goes to name_tv and the point value to
 * point_tv, prefixed with "+" and followed by a fixed suffix.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.MakePointEntity;

import java.util.List;

/** Tasks that earn points. */
public class MakePointAdapter extends BaseQuickAdapter<MakePointEntity.ListBean, BaseViewHolder> {

    public MakePointAdapter(Context context, List<MakePointEntity.ListBean> data) {
        super(R.layout.make_point_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MakePointEntity.ListBean item) {
        helper.setText(R.id.name_tv, item.getName());
        // For point "10" the shown text is "+10积分".
        helper.setText(R.id.point_tv, "+" + item.getPoint() + "积分");
    }
}
