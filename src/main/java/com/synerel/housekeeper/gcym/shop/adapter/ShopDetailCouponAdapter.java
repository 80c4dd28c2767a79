/*
 * Lists the coupons offered on a shop detail screen using shop_detail_coupon_item. Each row shows
 * the coupon name, point cost, list price and end date. The type switch ("1" amount, "2" discount,
 * "3" short name) uses the same price text, size, tip and background as the user coupon list, with
 * no status badge. Each row also registers its buy button so that taps reach the adapter's child
 * click listener.
 */
package com.synerel.housekeeper.gcym.shop.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.shop.bean.AllianceShopDetailEntity;

import java.util.List;

public class ShopDetailCouponAdapter extends BaseQuickAdapter<AllianceShopDetailEntity.CouponlistBean, BaseViewHolder> {

    private Context context;
    private List<AllianceShopDetailEntity.CouponlistBean> infos;

    public ShopDetailCouponAdapter(Context context, List<AllianceShopDetailEntity.CouponlistBean> infos) {
        super(R.layout.shop_detail_coupon_item, infos);
        this.infos = infos;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AllianceShopDetailEntity.CouponlistBean item) {
        helper.setText(R.id.name_txt, item.getCoupon_name());
        // Point cost, official price and end date are plain string concatenations, so a null
        // getter value shows as "null" after the fixed label.
        helper.setText(R.id.shop_tag, "积分: " + item.getUse_point());
        helper.setText(R.id.shop_rate, "官方价￥" + item.getBprice());
        helper.setText(R.id.time_txt, item.getEtime() + "前可用");

        // A null or unknown type matches no branch and leaves the recycled row's price views
        // unchanged.
        if ("1".equals(item.getType())) {
            helper.setText(R.id.price_txt, item.getReduce_money());
            helper.setGone(R.id.price_tip_txt, true);
            helper.setText(R.id.coupon_type_txt, item.getTypename());
            helper.setBackgroundRes(R.id.img_rl, R.mipmap.coupon_bg_1);
            ((TextView) helper.getView(R.id.price_txt)).setTextSize(32);
        } else if ("2".equals(item.getType())) {
            ((TextView) helper.getView(R.id.price_txt)).setTextSize(28);
            // A discount of "7" renders as "7折" at 28 sp, while amounts use 32 sp and short names
            // 22 sp.
            helper.setText(R.id.price_txt, item.getDiscount() + "折");
            helper.setGone(R.id.price_tip_txt, false);
            helper.setText(R.id.coupon_type_txt, item.getTypename());
            helper.setBackgroundRes(R.id.img_rl, R.mipmap.coupon_bg_3);
        } else if ("3".equals(item.getType())) {
            helper.setText(R.id.price_txt, item.getShortname());
            helper.setGone(R.id.price_tip_txt, false);
            helper.setText(R.id.coupon_type_txt, item.getTypename());
            helper.setBackgroundRes(R.id.img_rl, R.mipmap.coupon_bg_2);
            ((TextView) helper.getView(R.id.price_txt)).setTextSize(22);
        }
        // addOnClickListener makes BaseQuickAdapter report taps on buy_btn to its
        // OnItemChildClickListener with the row position, so the screen can tell which coupon is
        // being bought.
        helper.addOnClickListener(R.id.buy_btn);
    }
}
