/*
 * Supplies the pages of a looping RollPagerView banner from a list of ad beans. getRealCount
 * reports the true item count to LoopPagerAdapter, which manages the looping, and getView inflates
 * one page per item. The image height is set to 32% of the screen width, and the picture is loaded
 * with Glide.
 */
package com.synerel.housekeeper.gcym.shop.adapter;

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
import com.synerel.housekeeper.gcym.shop.bean.AllianceBannerEntity;
import com.synerel.housekeeper.gcym.utils.HelpClass;

import java.util.List;

public class AllianceBannerAdapter extends LoopPagerAdapter {

    private List<AllianceBannerEntity.AdBean> dataSource;
    private Context context;


    /**
     * The list reference is stored as given, so later changes to it show up in getRealCount and
     * getView.
     */
    public AllianceBannerAdapter(Context context, List<AllianceBannerEntity.AdBean> imgs, RollPagerView viewpager) {
        super(viewpager);
        this.dataSource = imgs;
        this.context = context;
    }


    @Override
    public int getRealCount() {
        return dataSource.size();
    }

    @Override
    public View getView(ViewGroup container,int position) {
        // Inflating with attachToRoot false returns the page root, so the pager can add the view
        // to the container itself.
        View view = LayoutInflater.from(context).inflate(R.layout.alliance_banner_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.banner_img);
        int screenW = HelpClass.getPhoneWidth(context);
        // This cast only works while banner_img's parent in alliance_banner_item is a
        // LinearLayout; any other parent throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Height is a fixed share of screen width, so every banner keeps the same aspect ratio,
        // e.g. a 1080 px wide screen gives (int)(1080 × 0.32) = (int)345.6 = 345 px.
        layoutParams.height = (int) (screenW * 0.32);
        imageView.setLayoutParams(layoutParams);
        // position is used directly as an index into dataSource, so it must lie in 0 to
        // getRealCount() − 1.
        Glide.with(context)
                .load(dataSource.get(position).getPic())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
        return view;
    }
}
