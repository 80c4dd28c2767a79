/*
 * Binds each alliance shop entry into a RecyclerView row built from alliance_shop_item. Name, area
 * and category go into text views, the tag shows at most one coupon name, and the shop logo is
 * loaded into the row image through Glide.
 */
package com.synerel.housekeeper.gcym.shop.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.shop.bean.AllianceEntity;

import java.util.List;

public class AlianceShopAdapter extends BaseQuickAdapter<AllianceEntity.ListBean, BaseViewHolder> {

    private Context context;
    private List<AllianceEntity.ListBean> infos;

    /**
     * The list goes to BaseQuickAdapter, which holds it as the row data. The context is kept only
     * to start Glide loads in convert.
     */
    public AlianceShopAdapter(Context context, List<AllianceEntity.ListBean> infos) {
        super(R.layout.alliance_shop_item, infos);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AllianceEntity.ListBean item) {
        helper.setText(R.id.name_txt, item.getShopname());
        // The view named shop_rate is filled with the shop's area string, not a rating.
        helper.setText(R.id.shop_rate, item.getArea());
        helper.setText(R.id.cate_txt, item.getCatename());
        // Only the first coupon is shown as the tag; a shop with no coupons shows none.
        if (item.getCouponlist() != null && item.getCouponlist().size() > 0) {
            helper.setText(R.id.shop_tag, item.getCouponlist().get(0).getCoupon_name());
        } else {
            // The tag is set to empty text because rows are recycled, and a previous shop's coupon
            // name would otherwise stay visible.
            helper.setText(R.id.shop_tag, "");
        }
        // asBitmap decodes a single static bitmap, SOURCE caches the downloaded original on disk,
        // and dontAnimate skips the fade-in so recycled rows swap images without a transition.
        Glide.with(context)
                .load(item.getLogo())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.item_img));
    }
}
