/*
 * Builds the pages of a looping RollPagerView from a list of image URL strings. Each page is a new
 * ImageView that fills the container and stretches its image with FIT_XY.
 */
package com.synerel.housekeeper.gcym.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.util.List;

public class GifDetailBannerAdapter extends LoopPagerAdapter {

    private List<String> dataSource;
    private Context context;


    public GifDetailBannerAdapter(Context context, List<String> imgs, RollPagerView viewpager) {
        super(viewpager);
        this.dataSource = imgs;
        this.context = context;
    }


    @Override
    public int getRealCount() {
        return dataSource.size();
    }

    @Override
    public View getView(ViewGroup container, int i) {
        ImageView view = new ImageView(container.getContext());
        // Without asBitmap, Glide picks the decoder from the loaded data, so an animated GIF URL
        // can play as an animation on the page.
        Glide.with(context).load(dataSource.get(i)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // Plain ViewGroup.LayoutParams with MATCH_PARENT on both axes let the page take the
        // container's full size.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
