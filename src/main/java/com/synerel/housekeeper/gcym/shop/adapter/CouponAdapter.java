/*
 * Renders the user's coupon list from coupon_item. Each row passes through two string switches.
 * The type branch ("1", "2" or "3") sets the price text, its size, the tip visibility and the
 * background. The status branch ("1", "2" or "3") then shows or hides a state badge and may
 * replace that background, so status runs after type.
 */
package com.synerel.housekeeper.gcym.shop.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.shop.bean.CouponEntity;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<CouponEntity.MycouponlistBean, BaseViewHolder> {

    private Context context;
    private List<CouponEntity.MycouponlistBean> infos;
    private int couponType = TYPE_NEW;//默认新的

    /**
     * Values the constructor's type argument is meant to take; the field defaults to TYPE_NEW.
     */
    public static final int TYPE_NEW = 1;
    public static final int TYPE_OLD = 2;
    public static final int TYPE_TIME_OUT = 3;

    public CouponAdapter(Context context, List<CouponEntity.MycouponlistBean> infos, int type) {
        super(R.layout.coupon_item, infos);
        this.context = context;
        couponType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponEntity.MycouponlistBean item) {
        helper.setText(R.id.name_txt, item.getShopname());
        // The end time is shown after a fixed label prefix, with no formatting applied.
        helper.setText(R.id.time_rate, "兑换到期时间：" + item.getEtime());

        // Comparing with the literal first means a null type matches no branch, and the row keeps
        // whatever a recycled view last showed.
        if ("1".equals(item.getType())) {
            // Type "1" shows the reduce_money amount. BaseQuickAdapter's setGone(id, true) makes
            // price_tip_txt visible, and false in the other branches hides it.
            helper.setText(R.id.price_type_txt, item.getReduce_money() + item.getTypename());
            helper.setText(R.id.price_txt, item.getReduce_money());
            helper.setGone(R.id.price_tip_txt, true);
            helper.setText(R.id.coupon_type_txt, item.getTypename());
            helper.setBackgroundRes(R.id.img_rl, R.mipmap.coupon_bg_1);
            ((TextView) helper.getView(R.id.price_txt)).setTextSize(32);
        } else if ("2".equals(item.getType())) {
            helper.setText(R.id.price_type_txt, item.getDiscount() + item.getTypename());
            ((TextView) helper.getView(R.id.price_txt)).setTextSize(28);
            // For a discount of "8.5", price_txt reads "8.5折" and price_type_txt reads "8.5"
            // followed by the type name.
            helper.setText(R.id.price_txt, item.getDiscount() + "折");
            helper.setGone(R.id.price_tip_txt, false);
            helper.setText(R.id.coupon_type_txt, item.getTypename());
            helper.setBackgroundRes(R.id.img_rl, R.mipmap.coupon_bg_3);
        } else if ("3".equals(item.getType())) {
            helper.setText(R.id.price_type_txt, item.getShopname() + item.getTypename());
            helper.setText(R.id.price_txt, item.getShortname());
            helper.setGone(R.id.price_tip_txt, false);
            helper.setText(R.id.coupon_type_txt, item.getTypename());
            helper.setBackgroundRes(R.id.img_rl, R.mipmap.coupon_bg_2);
            ((TextView) helper.getView(R.id.price_txt)).setTextSize(22);
        }

        if ("1".equals(item.getStatus())) {
            // Status "1" hides the badge and keeps the background chosen by the type branch.
            helper.setGone(R.id.user_type_iv, false);
        } else if ("2".equals(item.getStatus())) {
            helper.setGone(R.id.user_type_iv, true);
            helper.setBackgroundRes(R.id.user_type_iv, R.mipmap.coupon_true_icon);
            // Statuses "2" and "3" both override the type background with coupon_bg_4 and differ
            // only in the badge icon.
            helper.setBackgroundRes(R.id.img_rl, R.mipmap.coupon_bg_4);
        } else if ("3".equals(item.getStatus())) {
            helper.setBackgroundRes(R.id.img_rl, R.mipmap.coupon_bg_4);
            helper.setBackgroundRes(R.id.user_type_iv, R.mipmap.coupon_false_icon);
            helper.setGone(R.id.user_type_iv, true);
        }
    }
}
