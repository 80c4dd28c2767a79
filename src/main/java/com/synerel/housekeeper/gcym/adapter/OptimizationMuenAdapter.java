/*
 * Renders OptimizationEntity.NavcateBean categories as cells, each with a square icon and a name.
 * onCreateViewHolder inflates good_thing_rv_layout and the ViewHolder finds the text and image
 * views once. onBindViewHolder sizes the icon from the screen width, writes the category name,
 * loads its picture with Glide and attaches a click handler that passes the bound position to the
 * OnItemClickListener, if one is set.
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
import com.synerel.housekeeper.gcym.bean.OptimizationEntity;
import com.synerel.housekeeper.gcym.utils.HelpClass;

import java.util.List;

public class OptimizationMuenAdapter extends RecyclerView.Adapter<OptimizationMuenAdapter.ViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private List<OptimizationEntity.NavcateBean> dataInfo;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public OptimizationMuenAdapter(Context context, List<OptimizationEntity.NavcateBean> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        // No observer is attached while the constructor runs, so this notification updates no
        // view.
        notifyDataSetChanged();
    }

    @Override
    public OptimizationMuenAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets the item's layout parameters be resolved against the
        // RecyclerView, which adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.good_thing_rv_layout, parent, false);
        OptimizationMuenAdapter.ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final OptimizationMuenAdapter.ViewHolder holder, final int position) {
        int width = HelpClass.getPhoneWidth(context);
        // The cast requires the icon's parent in good_thing_rv_layout to be a LinearLayout, or
        // binding throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.recycle_iv.getLayoutParams();
        // Example: 1080 px × 0.117 = 126.36, cut to 126 px by the int cast and used for both
        // sides; it is computed again on every bind.
        layoutParams.height = layoutParams.width = (int) (width * 0.117);
        holder.recycle_iv.setLayoutParams(layoutParams);
        OptimizationEntity.NavcateBean navcateBean = dataInfo.get(position);
        holder.mText.setText(navcateBean.getName());
        // Only SOURCE disk caching is set on this request; it has no placeholder or error image.
        Glide.with(context).load(navcateBean.getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.recycle_iv);

        // The listener is looked up at click time, and the position passed is the one captured
        // when this cell was bound.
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
        // The count follows the list passed to the constructor, so changes to that list need a
        // notify call on this adapter before they show.
        return dataInfo.size();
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
