/*
 * Looping banner over a list of image URL strings. getRealCount is the list size, and getView
 * makes a match-parent, center-cropped ImageView and loads the string at that position with
 * Glide's default options. Unlike the other banner adapters, the constructor takes the pager first
 * and the context last.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.util.List;

/**
 * Goods detail banner: one picture per page.
 */
public class GoodsDetailBannerAdapter extends LoopPagerAdapter {

    private List<String> infos;
    private Context context;

    public GoodsDetailBannerAdapter(RollPagerView viewPager, List<String> infos, Context context) {
        super(viewPager);
        this.infos = infos;
        this.context = context;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // No disk strategy is set here, so Glide's default caching applies.
        Glide.with(context).load(infos.get(position)).into(view);
        return view;
    }

    @Override
    public int getRealCount() {
        return infos.size();
    }
}
