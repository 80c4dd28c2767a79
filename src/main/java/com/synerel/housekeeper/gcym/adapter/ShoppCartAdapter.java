/*
 * Shows shopping cart rows in a ListView from a list of string maps. Each row has a name, a price
 * with a yuan prefix, a quantity, a description and a rounded image loaded with Glide. setData
 * supplies both the list and the Context used for inflating and image loading, so it has to run
 * before any row is drawn. Rows are recycled through a ViewHolder kept in the view's tag. The
 * holder sends add and subtract taps, with the row index and the current quantity, to the
 * add/close listener, which has to be set before those buttons are tapped.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.callback.OnClickAddCloseListenter;
import com.synerel.housekeeper.gcym.callback.OnClickDeleteListenter;
import com.synerel.housekeeper.gcym.callback.OnClickListenterModel;
import com.synerel.housekeeper.gcym.callback.OnViewItemClickListener;
import com.synerel.housekeeper.gcym.utils.HelpClass;
import com.synerel.housekeeper.gcym.widgets.CornerTransform;

import java.util.ArrayList;
import java.util.HashMap;

public class ShoppCartAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list, so getCount returns 0 until setData supplies real data.
     */
    private ArrayList<HashMap<String , String>> datainfo = new ArrayList<HashMap<String, String>>();


    /**
     * A null list is ignored as a whole: the old list and the old Context both stay in place, and
     * no refresh happens.
     */
    public void setData(ArrayList<HashMap<String , String>> datainfo,Context context){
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
        // Item ids are just positions, so an id changes when rows are added or removed above it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_shoppcart_item, null);
            // The holder is built once for each inflated view; the position passed here is only
            // its first value, since every bind overwrites it.
            viewHolder = new ViewHolder(convertView,position);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // recycled rows must report the row they currently show
        viewHolder.position = position;
        viewHolder.textView.setText(datainfo.get(position).get("name"));
        // The price gets a "¥ " prefix, with a space, before the raw string value.
        viewHolder.tvMoney.setText("¥ "+datainfo.get(position).get("price"));
        // The button text is parsed back to an integer on each add or subtract tap, so "nums" must
        // hold integer text such as "3".
        viewHolder.btnNum.setText(datainfo.get(position).get("nums"));
        viewHolder.item_chlid_content.setText(datainfo.get(position).get("des"));
        // A new transformation is made on every bind, with a 10 dp corner radius converted to
        // pixels for this device.
        CornerTransform transformation = new CornerTransform(context, HelpClass.dip2px(context, 10));
        transformation.setExceptCorner(false, false, false, false);
        // skipMemoryCache(true) makes every bind reload the picture from disk or the network; the
        // same cart image serves as the placeholder and as the error image.
        Glide.with(context)
                .load(datainfo.get(position).get("pic"))
                .asBitmap()
                .skipMemoryCache(true)
                .placeholder(R.mipmap.img_shoppcart_log)
                .error(R.mipmap.img_shoppcart_log)
                .transform(transformation)
                .into(viewHolder.img);

        return convertView;
    }

    /**
     * The holder is an inner class, not a static one, so onClick can read the adapter's listener
     * field directly.
     */
    class ViewHolder implements View.OnClickListener{
        private View frontView;
        private ImageView img;
        private TextView tvMoney,item_chlid_content ;
        private TextView textView;
        private Button button,btnAdd,btnClose,btnNum;
        private int position;


        public ViewHolder(View view, int position) {
            this.position = position;
            img = (ImageView) view.findViewById(R.id.item_chlid_image);
            textView = (TextView) view.findViewById(R.id.item_chlid_name);
            button = (Button) view.findViewById(R.id.btn_delete);
            frontView = view.findViewById(R.id.id_front);
            tvMoney = (TextView) view.findViewById(R.id.item_chlid_money);
            item_chlid_content = (TextView) view.findViewById(R.id.item_chlid_content);
            btnAdd = (Button)view.findViewById(R.id.item_chlid_add);
            btnAdd.setOnClickListener(this);

            btnNum = (Button)view.findViewById(R.id.item_chlid_num);

            btnClose = (Button)view.findViewById(R.id.item_chlid_close);
            btnClose.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_chlid_add:
                    // Sends code 2 for add and 1 for subtract, with the position of the last bind
                    // and the quantity parsed from the button text: "3" gives 3. Text that is not
                    // an integer throws NumberFormatException.
                    onClickAddCloseListenter.onItemClick(v,2,position,Integer.valueOf(btnNum.getText().toString()));
                    break;
                case R.id.item_chlid_close:
                    onClickAddCloseListenter.onItemClick(v,1,position,Integer.valueOf(btnNum.getText().toString()));
                    break;
            }
        }
    }

    private OnViewItemClickListener mOnItemClickListener = null;
    private OnClickListenterModel onClickListenterModel = null;
    private OnClickDeleteListenter onClickDeleteListenter = null;
    private OnClickAddCloseListenter onClickAddCloseListenter = null;


    public void setOnItemClickListener(OnViewItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public void setOnClickListenterModel(OnClickListenterModel onClickListenterModel){
        this.onClickListenterModel = onClickListenterModel;
    }
    public void setOnClickDeleteListenter(OnClickDeleteListenter onClickDeleteListenter){
        this.onClickDeleteListenter = onClickDeleteListenter;
    }

    public void setOnClickAddCloseListenter(OnClickAddCloseListenter onClickAddCloseListenter){
        this.onClickAddCloseListenter = onClickAddCloseListenter;
    }
}
