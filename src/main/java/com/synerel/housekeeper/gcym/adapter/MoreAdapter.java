/*
 * Shows a list of HomeRvEntity records in a RecyclerView where each row displays only the record's
 * picture, loaded by Glide and passed through a CornerTransform. onCreateViewHolder inflates the
 * row and the ViewHolder finds the image view once, so onBindViewHolder only has to fetch the
 * record at the bound position, start the image load and attach a click handler. Clicks are
 * forwarded with the row's view and position to the OnItemClickListener set through the setter, if
 * there is one.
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
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.HomeRvEntity;
import com.synerel.housekeeper.gcym.utils.HelpClass;
import com.synerel.housekeeper.gcym.widgets.CornerTransform;

import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.ViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private List<HomeRvEntity> dataInfo;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public MoreAdapter(Context context, List<HomeRvEntity> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
    }

    @Override
    public MoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the attributes on the item layout's root element that
        // depend on a parent are ignored, so RecyclerView supplies default layout parameters for
        // the row.
        View   v  = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_list_item, null);
        MoreAdapter.ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MoreAdapter.ViewHolder holder, final int position) {
        HomeRvEntity homeRvEntity = dataInfo.get(position);
        // A new transform is built on every bind, with a radius taken from HelpClass.dip2px for
        // the value 5.
        CornerTransform transform = new CornerTransform(context, HelpClass.dip2px(context, 5));
        transform.setExceptCorner(false, false, false, false);
        // skipMemoryCache(true) keeps the bitmap out of Glide's memory cache, so each rebind of a
        // row loads it again instead of reusing an in-memory copy.
        Glide.with(context)
                .load(homeRvEntity.getPic())
                .asBitmap()
                .skipMemoryCache(true)
                .placeholder(R.mipmap.img_opt_log)//加载中显示图片
                .error(R.mipmap.img_opt_log)//加载错误显示图片
                .transform(transform)
                .into(holder.recycle_iv);

        // The listener field is read when the click happens, not when the row is bound, so a
        // listener set after binding still gets clicks; the position passed is the one captured at
        // bind time.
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
        // The count follows the list given to the constructor, so a caller that changes that list
        // must notify the adapter before rows show the change.
        return dataInfo.size();
    }


    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(View view, int position, String data);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView price_txt, name_txt;
        ImageView recycle_iv;

        ViewHolder(View view) {
            super(view);
            recycle_iv = (ImageView) view.findViewById(R.id.item_img);
        }
    }
}
