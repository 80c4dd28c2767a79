/*
 * Shows seat categories as square cells with name, price and remaining count, and highlights one
 * selected cell. The selection is held only in selectorPosition. The first in-stock row to be
 * bound is selected automatically; after that, changeState moves the selection and redraws every
 * row. Cells with zero or negative inventory are grayed out and never highlighted, yet their taps
 * are still passed on. Taps go to the listener with the row index. The adapter does not change the
 * selection itself, so the host has to call changeState.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.utils.HelpClass;

import java.util.ArrayList;
import java.util.HashMap;

public class TicketsDetails_RecycleAdapter extends RecyclerView.Adapter<TicketsDetails_RecycleAdapter.ViewHolder> {
    private ArrayList<HashMap<String, String>> dataInfo;
    private Context context;
    /**
     * -1 means no cell is selected, and it matches no row index.
     */
    private int selectorPosition = -1;
    /**
     * Stays true until the first in-stock row is selected automatically, and is never set back, so
     * that selection happens at most once for the adapter's lifetime.
     */
    private boolean flag = true;

    public TicketsDetails_RecycleAdapter(Context context, ArrayList<HashMap<String, String>> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public TicketsDetails_RecycleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticketsdetails_recycleview_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TicketsDetails_RecycleAdapter.ViewHolder holder, final int i) {
        holder.text_SeatName.setText(dataInfo.get(i).get("SeatName"));
        holder.text_Seatprice.setText("￥"+dataInfo.get(i).get("VipSeatPrice"));
        // The count is shown with the "张" suffix appended.
        holder.text_Seatnum.setText(dataInfo.get(i).get("SeatInventory")+"张");
        // Integer arithmetic: a 1080 px wide screen gives 1080/3 - 40 = 320 px, used for both
        // width and height below.
        int width = HelpClass.getPhoneWidth(context)/3-40;
        // square cell, about a third of the screen width
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.li_seatlist.getLayoutParams();
        linearParams.width = width;
        linearParams.height = width;
        holder.li_seatlist.setLayoutParams(linearParams);


        // Inventory is parsed as a double, so "0" or "-1" takes the gray branch. Text that is not
        // numeric throws NumberFormatException, and a missing key throws NullPointerException.
        if (Double.parseDouble(dataInfo.get(i).get("SeatInventory"))>0){
            // Example: rows 0 and 1 sold out and row 2 in stock, bound in order, gives
            // selectorPosition 2.
            if (flag){
                selectorPosition = i;
                flag = false;
            }
            // Both branches set the background and all three text colors, so a recycled cell never
            // keeps a highlight it had before.
            if (selectorPosition == i) {
                holder.li_seatlist.setBackgroundResource(R.drawable.button_rectangle_yellow);
                holder.text_SeatName.setTextColor(context.getResources().getColor(R.color.title_bg));
                holder.text_Seatprice.setTextColor(context.getResources().getColor(R.color.title_bg));
                holder.text_Seatnum.setTextColor(context.getResources().getColor(R.color.title_bg));
            } else {
                holder.li_seatlist.setBackgroundResource(R.drawable.button_corner_fillwhile_4);
                holder.text_SeatName.setTextColor(context.getResources().getColor(R.color.black_bg));
                holder.text_Seatprice.setTextColor(context.getResources().getColor(R.color.black_bg));
                holder.text_Seatnum.setTextColor(context.getResources().getColor(R.color.black_bg));
            }
        }else {
            holder.li_seatlist.setBackgroundResource(R.drawable.button_rectangle_gray);
            holder.text_SeatName.setTextColor(context.getResources().getColor(R.color.text4));
            holder.text_Seatprice.setTextColor(context.getResources().getColor(R.color.text4));
            holder.text_Seatnum.setTextColor(context.getResources().getColor(R.color.text4));
        }

        // Each bind sets a new listener that holds this bind's index i.
        holder.li_seatlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped until a listener has been set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v,i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataInfo.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text_SeatName;
        private TextView text_Seatprice;
        private TextView text_Seatnum;
        private LinearLayout li_seatlist;
        public ViewHolder(View view) {
            super(view);
            text_SeatName =  (TextView) view.findViewById(R.id.text_SeatName);
            text_Seatprice =  (TextView) view.findViewById(R.id.text_Seatprice);
            text_Seatnum =  (TextView) view.findViewById(R.id.text_Seatnum);
            li_seatlist = (LinearLayout) view.findViewById(R.id.li_seatlist);

        }
    }
    /**
     * Does not check the position; a sold-out index simply leaves every cell unhighlighted,
     * because sold-out rows skip the highlight branch.
     */
    public void changeState(int position) {
        selectorPosition = position;
        notifyDataSetChanged();
    }
    // 定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
