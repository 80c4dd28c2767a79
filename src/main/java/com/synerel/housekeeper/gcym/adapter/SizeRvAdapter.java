/*
 * Shows each size option as a chip whose text is the size. Three looks are possible. A checked
 * item gets an orange stroke and orange text. An unchecked item gets a gray fill, with dark gray
 * text when its status is 1 and medium gray text otherwise. Selection and status live on the
 * items, so a change in selection means updating the items and refreshing the adapter.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.MallDetailEntity;

import java.util.List;

public class SizeRvAdapter extends BaseQuickAdapter<MallDetailEntity.SizeBean.SizeListBean,BaseViewHolder> {
    private List<MallDetailEntity.SizeBean.SizeListBean> infos;
    private Context context;

    public SizeRvAdapter(Context context, List<MallDetailEntity.SizeBean.SizeListBean> data) {
        super(R.layout.size_rv_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MallDetailEntity.SizeBean.SizeListBean item) {
        helper.setText(R.id.name_tv,item.getSize());
        // The check flag takes priority over status: a checked item is orange whatever its status
        // value.
        if(item.isCheck()){
            helper.setBackgroundRes(R.id.name_tv,R.drawable.bg_corners_orangstroke)
                    .setTextColor(R.id.name_tv,context.getResources().getColor(R.color.orange_12));

        }else {
            if(item.getStatus() == 1){
                helper.setBackgroundRes(R.id.name_tv,R.drawable.bg_corners_fillgray)
                        .setTextColor(R.id.name_tv,context.getResources().getColor(R.color.gray_dark));
            }else {
                helper.setBackgroundRes(R.id.name_tv,R.drawable.bg_corners_fillgray)
                        .setTextColor(R.id.name_tv,context.getResources().getColor(R.color.gray_medium));
            }

        }
    }
}
