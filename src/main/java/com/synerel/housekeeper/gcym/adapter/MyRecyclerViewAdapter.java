/*
 * Renders a grid of at most eight cells from a list of string maps, showing each map's "name" text
 * and "pic" image, and turns the last visible cell into a fixed "more" tile. getItemCount caps the
 * count, and onBindViewHolder compares each position with that same capped count to decide which
 * cell becomes the tile, so the two must change together. Every bind also resizes the cell's image
 * to a square sized from the screen width and attaches a click handler that reports the bound
 * position to the registered listener.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.utils.HelpClass;

import java.util.ArrayList;
import java.util.HashMap;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private ArrayList<HashMap<String, String>> dataInfo;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public MyRecyclerViewAdapter(Context context, ArrayList<HashMap<String, String>> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        // No RecyclerView observes the adapter yet during construction, so this notification
        // reaches no one; the data is read once the adapter is attached.
        notifyDataSetChanged();
    }

    @Override
    public MyRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false resolves the item layout's layout parameters
        // against the RecyclerView without adding the view, which RecyclerView does itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item, parent, false);
        MyRecyclerViewAdapter.ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyRecyclerViewAdapter.ViewHolder holder, final int position) {
        int width = HelpClass.getPhoneWidth(context);
        // The cast requires the image view's parent in recycleview_item to be a LinearLayout, or
        // binding throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.recycle_iv.getLayoutParams();
        int padding = 80;
        // Example: on a 1080 px wide screen, 1080 / 5 = 216 by integer division, minus 80 gives a
        // square of 136 px on each side.
        layoutParams.height = layoutParams.width = (width / 5) - padding;
        holder.recycle_iv.setLayoutParams(layoutParams);
        // The map is read even for the tile position, which is within range because getItemCount
        // never exceeds the list size.
        HashMap<String, String> map = dataInfo.get(position);
        // the last shown cell is the "more" tile
        if (position == getItemCount() - 1) {
            holder.mText.setText("更多");
            holder.recycle_iv.setImageResource(R.mipmap.more_img);
        } else {
            // A key missing from the map yields null, which becomes the text shown or the URL
            // handed to Glide; SOURCE caching keeps the downloaded original on disk.
            holder.mText.setText(map.get("name"));
            Glide.with(context).load(map.get("pic"))
                    .placeholder(R.mipmap.img_shoppcart_log)//加载中显示图片
                    .error(R.mipmap.img_shoppcart_log)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.recycle_iv);
        }

        // The position captured here is the one bound at this time and is passed as is to
        // onItemClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 12 entries give 8 cells, with entries 0 to 6 shown and the tile at position 7;
        // 5 entries give 5 cells, and position 4 becomes the tile instead of showing that entry's
        // name and picture.
        return dataInfo.size() > 7 ? 8 : dataInfo.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(View view, int position, String data);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mText;
        ImageView recycle_iv;

        ViewHolder(View view) {
            super(view);
            mText = (TextView) view.findViewById(R.id.recycle_tv);
            recycle_iv = (ImageView) view.findViewById(R.id.recycle_iv);
        }
    }

}
