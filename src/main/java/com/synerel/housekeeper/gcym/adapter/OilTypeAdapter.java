/*
 * Shows oil grades grouped under section headers with BaseSectionQuickAdapter, which binds header
 * entries through convertHead and ordinary entries through convert. convertHead writes the entry's
 * header text, and convert writes the wrapped value's oil number and picks a background from that
 * value's isCheck flag. The layouts for both row kinds come from the resource ids passed to the
 * constructor.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.OilTypeEntity;

import java.util.List;

public class OilTypeAdapter extends BaseSectionQuickAdapter<OilTypeEntity.ListBean, BaseViewHolder> {

    private Context context;

    public OilTypeAdapter(Context context, int layoutResId, int sectionHeadResId, List<OilTypeEntity.ListBean> data) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, OilTypeEntity.ListBean item) {
        // header is the text field of a section entry; only header entries are bound here.
        helper.setText(R.id.head_name_tv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, OilTypeEntity.ListBean item) {
        // t is the wrapped payload of a non-header entry, and both getOilNum and isCheck are read
        // from it.
        helper.setText(R.id.item_txt, item.t.getOilNum());
        // The selection changes only the background here; both branches use the same white text
        // colour resource.
        if (item.t.isCheck()) {
            helper.setBackgroundRes(R.id.item_txt, R.drawable.btn_coner_soilorang)
                    .setTextColor(R.id.item_txt, context.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundRes(R.id.item_txt, R.mipmap.item_select)
                    .setTextColor(R.id.item_txt, context.getResources().getColor(R.color.white));
        }
    }
}
