/*
 * Binds recommended goods into optimazationg_good_item rows through BaseQuickAdapter, writing each
 * item's name into the view with id price_tv and loading its picture into recycle_iv with Glide.
 * The context passed to the constructor is used only for the Glide request.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.OptimizationEntity;

import java.util.List;

public class OptimazationGoodAdapter extends BaseQuickAdapter<OptimizationEntity.RecgoodsBean, BaseViewHolder> {

    private List<OptimizationEntity.RecgoodsBean> infos;
    private Context context;

    public OptimazationGoodAdapter(Context context, List<OptimizationEntity.RecgoodsBean> data) {
        super(R.layout.optimazationg_good_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OptimizationEntity.RecgoodsBean item) {
        helper.setText(R.id.price_tv, item.getName());

        // The cast requires recycle_iv to be an ImageView; SOURCE caching keeps the downloaded
        // original on disk, and dontAnimate shows the bitmap without a fade.
        Glide.with(context).load(item.getPic()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
                .into((ImageView) helper.getView(R.id.recycle_iv));
    }
}
