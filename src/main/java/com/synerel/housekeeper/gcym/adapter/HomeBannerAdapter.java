/*
 * Pages for the home RollPagerView through LoopPagerAdapter. getRealCount returns the number of
 * top banners, and getView inflates banner_item1 for a page and loads that banner's pic into its
 * banner_img. This banner alone uses a layout resource rather than a bare ImageView.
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
import com.synerel.housekeeper.gcym.bean.PrivilegeEntity;

import java.util.List;

public class HomeBannerAdapter extends LoopPagerAdapter {

    private Context context;
    private List<PrivilegeEntity.BannertopBean> dataSource;

    public HomeBannerAdapter(Context context, List<PrivilegeEntity.BannertopBean> dataSource, RollPagerView viewPager) {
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
        // Inflated with attachToRoot false and then returned, so the pager adds the view itself.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.banner_item1, container, false);
        ImageView img = (ImageView) view.findViewById(R.id.banner_img);
        // DiskCacheStrategy.ALL keeps both the original and the resized picture on disk, and
        // dontAnimate skips the fade-in.
        Glide.with(context)
                .load(dataSource.get(position).getPic())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(img);
        return view;
    }
}
