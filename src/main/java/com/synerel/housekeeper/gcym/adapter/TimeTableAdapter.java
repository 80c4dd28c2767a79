/*
 * Lists the stops of a timetable in a ListView, one string map per row: sequence, station name,
 * arrival, departure and stop duration in minutes. setData supplies both the list and the Context,
 * and it has to run before rows are drawn. The first row swaps its arrival time for an
 * origin-station label, and the last row swaps its departure time for a terminus label. In both
 * cases the label is grayed and the stop time becomes dashes. Rows are recycled, so both time
 * colors are reset to black on every bind before those edge cases apply.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.housekeeper.gcym.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TimeTableAdapter extends BaseAdapter {

    private Context context;
    private List<HashMap<String , String>> datainfo = new ArrayList<HashMap<String, String>>();


    /**
     * A null list is ignored, and the earlier list and Context stay in place.
     */
    public void setData(List<HashMap<String , String>> datainfo,Context context){
        if (datainfo != null){
            this.context = context;
            this.datainfo = datainfo;
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return datainfo.size();
    }

    @Override
    public Object getItem(int position) {
        return datainfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null ;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.timetable_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.text_number = (TextView) convertView.findViewById(R.id.text_number);
            viewHolder.text_StationName = (TextView) convertView.findViewById(R.id.text_StationName);
            viewHolder.text_ArrivalTime = (TextView) convertView.findViewById(R.id.text_ArrivalTime);
            viewHolder.text_DepartureTime = (TextView) convertView.findViewById(R.id.text_DepartureTime);
            viewHolder.text_StopTimes = (TextView) convertView.findViewById(R.id.text_StopTimes);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HashMap<String,String> map = (HashMap<String, String>) getItem(position);

        viewHolder.text_number.setText(map.get("StationSequence"));
        viewHolder.text_StationName.setText(map.get("StationName"));
        viewHolder.text_ArrivalTime.setText(map.get("ArrivalTime"));
        viewHolder.text_DepartureTime.setText(map.get("DepartureTime"));
        // The stop duration is shown with the "分钟" minutes suffix.
        viewHolder.text_StopTimes.setText(map.get("StopTimes")+"分钟");
        // Resetting the color here stops a recycled first or last row from passing its gray color
        // on to a middle row.
        viewHolder.text_ArrivalTime.setTextColor(context.getResources().getColor(R.color.black_bg));
        viewHolder.text_DepartureTime.setTextColor(context.getResources().getColor(R.color.black_bg));
        // In a list with one row, both this case and the last-row case apply, so arrival and
        // departure are both replaced.
        if (position ==0){
            viewHolder.text_ArrivalTime.setText("始发站");
            viewHolder.text_ArrivalTime.setTextColor(context.getResources().getColor(R.color.text4));
            viewHolder.text_StopTimes.setText("— —");
        }

        // With 5 stops, only position 4 matches (5 - 1).
        if (datainfo.size()-1 == position){
            viewHolder.text_DepartureTime.setText("终点站");
            viewHolder.text_DepartureTime.setTextColor(context.getResources().getColor(R.color.text4));
            viewHolder.text_StopTimes.setText("— —");
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView text_number ;
        private TextView text_StationName ;
        private TextView text_ArrivalTime ;
        private TextView text_DepartureTime ;
        private TextView text_StopTimes ;
    }
}
