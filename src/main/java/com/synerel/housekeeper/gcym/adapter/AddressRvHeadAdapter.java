/*
 * RecyclerView adapter over a list of AddressEntity. Each cell is inflated from address_hot_item
 * and shows the city name from the entry's loc, or empty text when loc is null. It keeps the list
 * reference it is given, so the caller must notify after changing that list.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.AddressEntity;

import java.util.List;

/**
 * The hot cities grid at the top of the city popup, one city name per cell.
 */
public class AddressRvHeadAdapter extends RecyclerView.Adapter<AddressRvHeadAdapter.ViewHolder> {
    private Context context;
    private List<AddressEntity> cities;

    public AddressRvHeadAdapter(Context context, List<AddressEntity> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent supplies the layout params and RecyclerView
        // attaches the cell itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.address_hot_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AddressEntity.LocBean loc = cities.get(position).getLoc();
        // Writing empty text instead of skipping stops a recycled cell from keeping the previous
        // city's name.
        holder.name.setText(loc == null ? "" : loc.getCityname());
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.hot_city_txt);
        }
    }
}
