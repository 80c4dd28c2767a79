/*
 * Shows each PrivilegeEntity.ToolsBean as a grid cell with its name and an image loaded by Glide,
 * sized as a fixed fraction of the screen width. Its setters take MyRecyclerViewAdapter's listener
 * interfaces, so callers register the same listener types they would use with that adapter.
 * Binding resizes the image, sets the text, starts the image load and attaches a click handler
 * that reports the bound position.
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
import com.synerel.housekeeper.gcym.bean.PrivilegeEntity;
import com.synerel.housekeeper.gcym.utils.HelpClass;

import java.util.List;

public class MyRecyclerViewAdapter1 extends RecyclerView.Adapter<MyRecyclerViewAdapter1.ViewHolder> {

    private Context context;
    /**
     * Typed with MyRecyclerViewAdapter's interface, so a listener written for that adapter can be
     * passed here unchanged.
     */
    private MyRecyclerViewAdapter.OnItemClickListener onItemClickListener;
    private MyRecyclerViewAdapter.OnItemLongClickListener onItemLongClickListener;
    private List<PrivilegeEntity.ToolsBean> dataInfo;

    public void setOnItemClickListener(MyRecyclerViewAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(MyRecyclerViewAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public MyRecyclerViewAdapter1(Context context, List<PrivilegeEntity.ToolsBean> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        // As with the other grid adapter, no observer exists yet during construction, so this call
        // has no effect on any view.
        notifyDataSetChanged();
    }

    @Override
    public MyRecyclerViewAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item1, parent, false);
        MyRecyclerViewAdapter1.ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyRecyclerViewAdapter1.ViewHolder holder, final int position) {
        int width = HelpClass.getPhoneWidth(context);
        // The cast requires the image view's parent in recycleview_item1 to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.recycle_iv.getLayoutParams();
        // Example: 1080 px × 0.1093 = 118.04, cut to 118 px by the int cast and used for both
        // width and height; the size is computed again on every bind.
        layoutParams.height = layoutParams.width = (int) (width * 0.1093);
        holder.recycle_iv.setLayoutParams(layoutParams);
        PrivilegeEntity.ToolsBean toolsBean = dataInfo.get(position);
        holder.mText.setText(toolsBean.getName());
        // Only SOURCE disk caching is set on this request; it has no placeholder or error image.
        Glide.with(context).load(toolsBean.getImg())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.recycle_iv);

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
        return dataInfo.size();
    }

    /**
     * This interface has the same shape as MyRecyclerViewAdapter.OnItemClickListener, but the
     * setter above takes only that adapter's type, so an implementation of this one cannot be
     * registered through it.
     */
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
