/*
 * Supplies banner pages to a RollPagerView carousel: getRealCount reports how many banners exist
 * and LoopPagerAdapter builds the looping on top of that. getView inflates an
 * optimization_banner_item page, sets the image height from the screen width and loads the banner
 * picture with Glide. The list given to the constructor is kept as the source for both the count
 * and the pictures.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.OptimizationEntity;
import com.synerel.housekeeper.gcym.utils.HelpClass;

import java.util.List;

public class OptimizationBannerAdapter extends LoopPagerAdapter {

    private List<OptimizationEntity.BannerBean> dataSource;
    private Context context;

    public OptimizationBannerAdapter(Context context, List<OptimizationEntity.BannerBean> dataSource, RollPagerView view) {
        super(view);
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public int getRealCount() {
        // getView indexes dataSource directly with its position, so positions must stay below this
        // count.
        return dataSource.size();

    }

    @Override
    public View getView(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.optimization_banner_item, container, false);
        ImageView img = (ImageView) view.findViewById(R.id.banner_img);
        int width = HelpClass.getPhoneWidth(context);
        // The cast requires the banner image's parent in the page layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();
        // Only the height changes, to 37.8% of the screen width; for example 1080 px × 0.378 =
        // 408.24, cut to 408 px, while the width stays as the layout defines it.
        layoutParams.height = (int) (width * 0.378);
        img.setLayoutParams(layoutParams);
        // SOURCE caching keeps the downloaded original on disk, and dontAnimate shows the bitmap
        // without a cross-fade.
        Glide.with(context).load(dataSource.get(position).getPic())
                .asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(img);
        return view;
    }
}
