/*
 * Loads shop detail photos into grid cells from shop_detail_photo_item. Each picture is fetched as
 * a bitmap, centre-cropped to fill the cell and given rounded corners with a radius of 8 dp,
 * converted to pixels through HelpClass.dip2px.
 */
package com.synerel.housekeeper.gcym.shop.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.shop.bean.AllianceShopDetailEntity;
import com.synerel.housekeeper.gcym.utils.HelpClass;
import com.synerel.housekeeper.gcym.utils.glide.GlideRoundTransform;

import java.util.List;

public class ShopDetailPhotosAdapter extends BaseQuickAdapter<AllianceShopDetailEntity.PhotolistBean.ListBean, BaseViewHolder> {

    private Context context;
    private List<AllianceShopDetailEntity.PhotolistBean.ListBean> infos;

    /**
     * Only the context is kept, for Glide. The list is handed to BaseQuickAdapter as the row data.
     */
    public ShopDetailPhotosAdapter(Context context,  List<AllianceShopDetailEntity.PhotolistBean.ListBean> infos) {
        super(R.layout.shop_detail_photo_item, infos);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AllianceShopDetailEntity.PhotolistBean.ListBean item) {
        // CenterCrop runs before GlideRoundTransform, so the corners are rounded on the cropped
        // bitmap that is actually displayed, not on the original image.
        Glide.with(context)
                .load(item.getPic())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .transform(new CenterCrop(context), new GlideRoundTransform(context, HelpClass.dip2px(context, 8)))
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.item_img));
    }
}
