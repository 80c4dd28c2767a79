package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.AddressEntity;

import java.util.List;

/**
 * The city list of the city popup: a group label row, then one row per city of the group.
 */
public class AddressRvAdapter extends BaseSectionQuickAdapter<AddressEntity.ListBean, BaseViewHolder> {

    public AddressRvAdapter(Context context, List<AddressEntity.ListBean> data) {
        // Item layout first, section layout second. Header rows carry header, other rows carry t.
        super(R.layout.address_rv_item, R.layout.address_rv_section, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, AddressEntity.ListBean item) {
        helper.setText(R.id.section_txt, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressEntity.ListBean item) {
        // Only non-header rows reach here, so t must be set on every city row.
        helper.setText(R.id.city_txt, item.t.getCityname());
    }
}
