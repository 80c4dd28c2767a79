/*
 * RecyclerView adapter whose rows are string maps read by the keys name, price and pic. It keeps
 * the list reference it is given: setItemList swaps in a new list and addAllItem appends to the
 * current one, and neither notifies. Counting and binding read that same list, so they always
 * agree.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.gcym.R;

import java.util.HashMap;
import java.util.List;

/** Grid cells of a goods category from string maps (name, pic, price); the caller notifies. */
public class FragmentFuYongAdapter extends RecyclerView.Adapter<FragmentFuYongAdapter.ViewHolder> {
    private Context context;
    /**
     * Must not be null, because getItemCount calls size() on it, and it must be mutable, because
     * addAllItem appends to it in place.
     */
    private List<HashMap<String, String>> itemList;

    public FragmentFuYongAdapter(Context context, List<HashMap<String, String>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public void setItemList(List<HashMap<String, String>> itemList) {
        this.itemList = itemList;
    }

    public void addAllItem(List<HashMap<String, String>> items) {
        // For example, 10 rows plus 5 new ones makes 15, but the view shows the new rows only
        // after the caller calls something like notifyItemRangeInserted(10, 5).
        itemList.addAll(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_fu_yong_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HashMap<String, String> item = itemList.get(position);
        holder.name_tv.setText(item.get("name"));
        // A missing price key shows as "￥null".
        holder.price_tv.setText("￥" + item.get("price"));
        // DiskCacheStrategy.SOURCE keeps the downloaded original on disk rather than the resized
        // result.
        Glide.with(context).load(item.get("pic")).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.goods_iv);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView goods_iv;
        TextView name_tv;
        TextView price_tv;

        ViewHolder(View view) {
            super(view);
            goods_iv = (ImageView) view.findViewById(R.id.goods_iv);
            name_tv = (TextView) view.findViewById(R.id.name_tv);
            price_tv = (TextView) view.findViewById(R.id.price_tv);
        }
    }
}
