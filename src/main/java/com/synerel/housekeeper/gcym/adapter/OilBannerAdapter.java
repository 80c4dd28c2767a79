/*
 * Feeds a RollPagerView carousel with one image page per oil banner entry, while LoopPagerAdapter
 * builds the looping on top of the real count. getView inflates a banner_item1 page for the given
 * position and loads that banner's picture into it with Glide, scaled with fitCenter and without
 * the fade animation.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.HomeOilEntity;

import java.util.List;

public class OilBannerAdapter extends LoopPagerAdapter {

    private List<HomeOilEntity.BannerlistBean> dataSource;
    private Context context;

    public OilBannerAdapter(Context context, List<HomeOilEntity.BannerlistBean> dataSource, RollPagerView view) {
        super(view);
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public int getRealCount() {
        // getView indexes dataSource directly with its position, so it relies on positions staying
        // below this count.
        return dataSource.size();

    }

    @Override
    public View getView(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.banner_item1, container, false);
        ImageView img = (ImageView) view.findViewById(R.id.banner_img);
        // asBitmap together with dontAnimate makes the decoded bitmap appear at once, without
        // Glide's default cross-fade.
        Glide.with(context).load(dataSource.get(position).getPic()).asBitmap().fitCenter().dontAnimate().into(img);
        return view;
    }
}
