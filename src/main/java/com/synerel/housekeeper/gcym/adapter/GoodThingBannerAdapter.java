/*
 * Page source for a RollPagerView through LoopPagerAdapter. getRealCount returns the number of
 * banners, and getView builds a full-size, center-cropped ImageView for a page and starts a Glide
 * load of that banner's pic. Each page is built in code, so no layout resource is involved.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.gcym.bean.GoodThingEntity;

import java.util.List;

/**
 * Mall tab banner, one picture per page.
 */
public class GoodThingBannerAdapter extends LoopPagerAdapter {

    private Context context;
    private List<GoodThingEntity.BannerBean> dataSource;

    public GoodThingBannerAdapter(Context context, List<GoodThingEntity.BannerBean> dataSource, RollPagerView view) {
        super(view);
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public int getRealCount() {
        return dataSource.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // asBitmap with dontAnimate shows the picture without a fade, and an animated source shows
        // as a still frame.
        Glide.with(context).load(dataSource.get(position).getPic()).asBitmap().dontAnimate().into(view);
        return view;
    }
}
