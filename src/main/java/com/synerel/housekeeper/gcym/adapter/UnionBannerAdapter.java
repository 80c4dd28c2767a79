/*
 * Supplies pages to a looping RollPagerView banner. getRealCount reports the number of banner
 * entries, and getView builds a page for a given entry. Each page is inflated fresh, and its
 * picture is loaded with Glide using full disk caching and no fade animation.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.UnionEntity;

import java.util.List;

public class UnionBannerAdapter extends LoopPagerAdapter {

    private Context context;
    private List<UnionEntity.BannerBean> dataSource;

    public UnionBannerAdapter(Context context,List<UnionEntity.BannerBean> dataSource, RollPagerView viewPager){
        super(viewPager);
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public int getRealCount() {
        return dataSource.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // Inflating against the container with attachToRoot false applies the item's layout params
        // and leaves adding the view to the pager.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.union_banner_item, container, false);
        ImageView img = (ImageView)view.findViewById(R.id.banner_img);
        // DiskCacheStrategy.ALL stores both the source and the resized image, and dontAnimate
        // shows the picture with no cross-fade when it arrives.
        Glide.with(context)
                .load(dataSource.get(position).getPic())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(img);

        return view;
    }
}
