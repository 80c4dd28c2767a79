/*
 * Lists picture addresses, inflating picintro_item for each row and loading the address at that
 * position into the row's picintro_img view with Glide. The holder finds that view once, when the
 * row is created, so rebinding a recycled row only starts a new load.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.gcym.R;

import java.util.List;

/**
 * The introduction pictures, one full-width image per address.
 */
public class PicintroRecyclerviewAdapter extends RecyclerView.Adapter<PicintroRecyclerviewAdapter.ViewHolder> {
    private Context context;
    private List<String> pics;

    public PicintroRecyclerviewAdapter(Context context, List<String> pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the item layout's parameters and leaves
        // attaching the view to RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.picintro_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // In this Glide API, DiskCacheStrategy.SOURCE keeps the downloaded source data on disk, so
        // a picture that scrolls back into view can be decoded without fetching it again.
        Glide.with(context).load(pics.get(position)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return pics.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.picintro_img);
        }
    }
}
