/*
 * Shows a list of categories beside a three-column grid of the selected category's items. pos,
 * read from the "tag" extra in initVariables, picks both the request and the initially shown
 * category: loadData sends pos plus one to "xcx_more", and setData fills the category list and
 * puts category pos into the grid. Clicking a category moves the selection and swaps the grid
 * contents. Clicking an item opens a web page or a product screen, depending on its jumptype.
 */
package com.synerel.housekeeper.gcym.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.adapter.ShopClassifyAdapter;
import com.synerel.housekeeper.gcym.adapter.ShopClassifyDetailAdapter;
import com.synerel.housekeeper.gcym.bean.ShopClassifyEntity;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.utils.HelpInfo;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;
import com.synerel.housekeeper.gcym.utils.ToastUtil;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestParams;
import com.synerel.housekeeper.gcym.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.List;

public class ShopClassifyActivity extends BaseActivity {

    /**
     * Last parsed response, read only inside onResponse.
     */
    private ShopClassifyEntity shopClassifyEntity;
    private RecyclerView classifyRv;
    private RecyclerView dateilRv;
    private ShopClassifyAdapter shopClassifyAdapter;
    /**
     * Holds the same category objects that the category adapter shows, in a separate list; setData
     * copies the response into it, and the click handler reads it by index.
     */
    private List<ShopClassifyEntity.ListBean> shopClassifyInfos;
    private ShopClassifyDetailAdapter shopClassifyDetailAdapter;
    /**
     * Kept in step with the grid: cleared and refilled whenever the shown category changes.
     */
    private List<ShopClassifyEntity.ListBean.DataBean> detailInfos;
    private TextView classifyTv;
    /**
     * Index of the selected category, starting from the "tag" extra (0 when absent) and updated by
     * the click handler; loadData also builds the request tag from it.
     */
    private int pos=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_classify);
        setTitleShow("更多权益");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        pos = getIntent().getIntExtra("tag",0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        classifyRv = (RecyclerView)findViewById(R.id.classify_rv);
        dateilRv = (RecyclerView)findViewById(R.id.dateil_rv);
        classifyTv = (TextView)findViewById(R.id.classify_tv);

        //店铺分类
        shopClassifyInfos = new ArrayList<>();
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(this);
        classifyRv.setLayoutManager(mlayoutManager);
        shopClassifyAdapter = new ShopClassifyAdapter(R.layout.shop_classify_item,shopClassifyInfos,this);
        classifyRv.setAdapter(shopClassifyAdapter);

        //详情
        detailInfos = new ArrayList<>();
        // Items are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        dateilRv.setLayoutManager(gridLayoutManager);
        shopClassifyDetailAdapter = new ShopClassifyDetailAdapter(R.layout.shop_classify_detail_item,detailInfos,this);
        dateilRv.setAdapter(shopClassifyDetailAdapter);

        shopClassifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicking the category already selected does nothing. Otherwise the old row's
                // status is cleared, the new one's is set, and both rows are redrawn, e.g. with 2
                // selected, a tap on 0 sets row 2 false and row 0 true, and pos becomes 0.
                if(pos!= position){
                    // The old row is cleared only when pos is not -1.
                    if(pos!= -1){
                        shopClassifyAdapter.getData().get(pos).setStatus(false);
                        shopClassifyAdapter.notifyItemChanged(pos);
                    }
                    shopClassifyAdapter.getData().get(position).setStatus(true);
                    shopClassifyAdapter.notifyItemChanged(position);
                    classifyTv.setText(shopClassifyAdapter.getData().get(position).getName());
                    pos = position;
                    // If the new category has a null item list, the grid is emptied.
                    if(shopClassifyInfos.get(pos).getList()!=null){
                        detailInfos.clear();
                        detailInfos.addAll(shopClassifyInfos.get(pos).getList());
                        // The grid adapter gets the category's own list, while detailInfos holds a
                        // copy of its entries.
                        shopClassifyDetailAdapter.setNewData(shopClassifyInfos.get(pos).getList());
                    }else{
                        detailInfos.clear();
                        shopClassifyDetailAdapter.setNewData(detailInfos);
                    }
                }

            }
        });

        shopClassifyDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShopClassifyEntity.ListBean.DataBean item=shopClassifyDetailAdapter.getData().get(position);
                // Jumptype "2" opens a web page with the stored ssid appended, "1" opens the
                // product screen with goodsid, and any other value does nothing.
                if("2".equals(item.getJumptype())){
                    Intent intent1 = new Intent(ShopClassifyActivity.this, HtmlActivity_RightShow1.class);
                    String mssid= PreferencesUtils.getString(ShopClassifyActivity.this,"ssid");
                    String url = item.getUrl();
                    // The ssid is joined with "&" when the url already has a query and with "?"
                    // otherwise, e.g. "a?x=1" becomes "a?x=1&ssid=S" and "a" becomes "a?ssid=S".
                    url = url.contains("?")?url+"&ssid="+mssid:url+"?ssid="+mssid;
                    intent1.putExtra("webUrl",url);
                    intent1.putExtra("title", "");
                    startActivity(intent1);
                }else if("1".equals(item.getJumptype())){
                    Intent intent1 = new Intent(ShopClassifyActivity.this, MallDetailActivity.class);
                    intent1.putExtra("goodsid", item.getGoodsid());
                    startActivity(intent1);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        URLData urlData = UrlConfigManager.getURLData(this,"xcx_more");
        RequestParams params = new RequestParams();
        // The request tag is pos plus one, e.g. extra 2 gives pos 2 and sends "3", and an absent
        // extra sends "1".
        params.addBodyParameter("tag",(pos+1)+"");
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>(){
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(ShopClassifyActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                shopClassifyEntity = gson.fromJson(result, ShopClassifyEntity.class);
                if(shopClassifyEntity!=null){
                    // Result 0 fills both lists; 97 hands the stored cardno and cardpwd
                    // preferences to HelpInfo.tosumbitData with 2; other results show nothing.
                    if(shopClassifyEntity.getResult()==0){
                        setData(shopClassifyEntity);
                    }else if(shopClassifyEntity.getResult()==97){
                        String cardno=PreferencesUtils.getString(ShopClassifyActivity.this,"cardno","");
                        String cardpwd=PreferencesUtils.getString(ShopClassifyActivity.this,"cardpwd","");
                        HelpInfo.tosumbitData(ShopClassifyActivity.this,2,cardno,cardpwd);
                    }
                }else{
                    ToastUtil.showShort(ShopClassifyActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }

    private void setData(ShopClassifyEntity shopClassifyEntity) {
        if(shopClassifyEntity.getList()!=null){
            if(shopClassifyEntity.getList()!=null){
                // addAll appends, so each handled response adds its categories after any already
                // held.
                shopClassifyInfos.addAll(shopClassifyEntity.getList());
                shopClassifyAdapter.setNewData(shopClassifyEntity.getList());
                // pos must be below the number of categories returned, since get(pos) is not
                // bounds-checked; the title and grid are set only when that category's list is
                // non-null, otherwise both stay as they were.
                if(shopClassifyInfos.size()>0) {
                    if(shopClassifyInfos.get(pos).getList()!=null) {
                        classifyTv.setText(shopClassifyInfos.get(pos).getName());
                        detailInfos.clear();
                        detailInfos.addAll(shopClassifyInfos.get(pos).getList());
                        shopClassifyDetailAdapter.setNewData(shopClassifyInfos.get(pos).getList());
                    }
                }
            }
        }
    }
}
