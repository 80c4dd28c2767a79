/*
 * Shows a list of image addresses. Each row is a bare ImageView built in code, and Glide loads the
 * address at that row's position into it. The list is held by reference, so its size at each
 * getItemCount call sets the row count.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Goods detail pictures, one full-width image per row.
 */
public class MallDetailAdapter extends RecyclerView.Adapter<MallDetailAdapter.ViewHolder> {

    private Context context;
    private List<String> infos;

    public MallDetailAdapter(Context context, List<String> infos) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // With the parent's width and wrap-content height, adjustViewBounds lets the image take
        // the height its aspect ratio needs.
        view.setAdjustViewBounds(true);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder makes every itemView an ImageView.
        Glide.with(context).load(infos.get(position)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(ImageView view) {
            super(view);
        }
    }
}
