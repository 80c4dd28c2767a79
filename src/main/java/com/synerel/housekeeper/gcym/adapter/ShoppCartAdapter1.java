/*
 * Binds cart goods entities to RecyclerView rows through BaseQuickAdapter's convert callback. Each
 * row shows name, quantity, price, score, size and color, plus a checkbox image that follows the
 * item's check flag. Taps on the checkbox, subtract and add views are registered as child clicks,
 * so the host reacts to them through the base adapter's child-click listener.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.ShoppingCartEntity;

import java.util.List;

public class ShoppCartAdapter1 extends BaseQuickAdapter<ShoppingCartEntity.GoodsBean,BaseViewHolder> {


    private Context context;

    public ShoppCartAdapter1(Context context, List<ShoppingCartEntity.GoodsBean> data) {
        super(R.layout.rv_shoppcart_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCartEntity.GoodsBean item) {
        // Registration runs on every bind, so each recycled view keeps reporting child clicks for
        // the item it now shows.
        helper.addOnClickListener(R.id.check_iv,R.id.sub_iv, R.id.add_iv);
        // Concatenating with "" turns the quantity into text before it is shown, and the price
        // gets a "¥" prefix.
        helper.setText(R.id.item_chlid_name, item.getName())
                .setText(R.id.nums_tv, "" + item.getNums())
                .setText(R.id.price_tv, "¥" + item.getPrice())
                .setText(R.id.point_tv, item.getScore())
                .setText(R.id.size_tv, item.getSize())
                .setText(R.id.color_tv, item.getColor());
        // Both branches set an image, so a recycled row never keeps the checkbox state of its
        // previous item.
        if(item.isCheck()){
            helper.setImageResource(R.id.check_iv,  R.mipmap.check_box_select);
        }else {
            helper.setImageResource(R.id.check_iv,  R.mipmap.check_box_unselect);
        }
        Glide.with(context)
                .load(item.getPic())
                .asBitmap()
                .skipMemoryCache(true)
                .into((ImageView)helper.getView(R.id.item_chlid_image));
    }
}
