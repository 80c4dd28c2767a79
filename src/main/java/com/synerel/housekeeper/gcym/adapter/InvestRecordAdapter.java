/*
 * BaseQuickAdapter over InvestRecordEntity.DataBean.ListBean rows. convert writes the name and
 * time as given, and the money with a plus and yuan sign in front, so 8.5 shows as +¥8.5. Only the
 * layout and the data reach the base class.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.InvestRecordEntity;

import java.util.List;

/** Earnings records: who, when, how much. */
public class InvestRecordAdapter extends BaseQuickAdapter<InvestRecordEntity.DataBean.ListBean, BaseViewHolder> {

    public InvestRecordAdapter(Context context, List<InvestRecordEntity.DataBean.ListBean> data) {
        super(R.layout.invest_record_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvestRecordEntity.DataBean.ListBean item) {
        helper.setText(R.id.name_tv, item.getName());
        helper.setText(R.id.time_tv, item.getTime());
        helper.setText(R.id.money_tv, "+¥" + item.getMoney());
    }
}
