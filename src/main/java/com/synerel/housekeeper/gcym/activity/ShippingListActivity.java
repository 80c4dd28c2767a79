/*
 * Shows a paged list of orders awaiting review and lets the user approve one. initViews builds the
 * views and calls initData, which wires the adapter, pull-to-refresh and load-more, and then
 * getData fetches the first page. Pull-to-refresh, the load-more footer and a successful approval
 * all go through getData. The fields pageNum, isRefresh and requestNum are shared between these
 * callers and the network callbacks: a caller sets the mode and page first, getData stamps the
 * request, and only the latest answer reaches the adapter through setData. Approval runs from
 * sureDialog to accessOrder and then reloads page 1.
 */
package com.synerel.housekeeper.gcym.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.adapter.ShippingAdapter;
import com.synerel.housekeeper.gcym.bean.BaseResponse;
import com.synerel.housekeeper.gcym.bean.ShippingListEntity;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.utils.HelpInfo;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;
import com.synerel.housekeeper.gcym.utils.ToastUtil;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestParams;
import com.synerel.housekeeper.gcym.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.gcym.widgets.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ShippingListActivity  extends BaseActivity {

    /**
     * Next page to request. It starts at 1, is reset to 1 on any refresh, and is incremented after
     * every handled response with result 0.
     */
    private int pageNum=1;
    /**
     * Expected page length, never sent to the server; setData compares each page's row count
     * against it, so a page with fewer than 20 rows ends paging.
     */
    private int pageSize=20;
    private RecyclerView recordRv;
    private ShippingAdapter adapter;
    /**
     * Last parsed list response; onResponse reads it again after setData to decide whether a load
     * more failed.
     */
    private ShippingListEntity entity;
    /**
     * Backing list given to the adapter when it is built; later pages arrive through setNewData
     * and addData.
     */
    private List<ShippingListEntity.DataBean.ListBean> dataInfo;
    /**
     * Shown by the adapter while it holds no rows.
     */
    protected View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True when the next answer should replace the list (first load, pull-to-refresh, after
     * approval) and false when load more should append it.
     */
    private boolean isRefresh=true;
    /**
     * Counts the getData requests. Only the answer to the latest one is handled, so a load-more
     * answer that arrives after a refresh or an approval started is dropped.
     */
    private int requestNum;
    /**
     * Limits the full-screen loading view to the first request; it turns false after the first
     * handled success or failure, so later loads show only the refresh spinner and footer.
     */
    private boolean isFirstLoad=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_list);
        setTitleShow("货单审核");
        ll_head.setBackgroundColor(getResources().getColor(R.color.gray_2));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        recordRv = (RecyclerView)findViewById(R.id.shipping_rv);
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null);
        image_nodata = (ImageView)emptyview.findViewById(R.id.image_nodata);
        text_nodata = (TextView)emptyview.findViewById(R.id.text_nodata);
        button_nodata = (Button)emptyview.findViewById(R.id.button_nodata);
        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));


        image_nodata.setImageResource(R.mipmap.img_record_nodata);
        text_nodata.setText("暂无记录");
        // The empty state shows only an image and text; its action button is hidden.
        button_nodata.setVisibility(View.GONE);
        // initData must run before getData because the callbacks of getData use the adapter it
        // creates.
        initData();
        getData();
    }

    private void initData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recordRv.setLayoutManager(mLayoutManager);
        dataInfo = new ArrayList<>();
        adapter = new ShippingAdapter(this,dataInfo);
        adapter.setEmptyView(emptyview);
        recordRv.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ok_btn:
                        // Passes the id of the tapped row on; approval only runs once the dialog
                        // is confirmed.
                        sureDialog(ShippingListActivity.this.adapter.getData().get(position).getId());
                        break;
                    case R.id.detail_btn:
                        Intent intent = new Intent(ShippingListActivity.this, HtmlActivity_RightShow1.class);
                        // The detail page address is the row url with its id appended, e.g. url
                        // "a/b" and id "7" give "a/b?id=7".
                        intent.putExtra("webUrl", ShippingListActivity.this.adapter.getData().get(position).getUrl()+"?id="+ShippingListActivity.this.adapter.getData().get(position).getId());
                        intent.putExtra("title", "");
                        startActivity(intent);
                        break;
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNum is left as setData set it, so load more asks for the page after the last
                // one received.
                isRefresh=false;
                getData();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                // Resetting to page 1 and disabling load more keeps the footer from requesting an
                // old page while the refresh is in flight; both callbacks of getData enable it
                // again.
                pageNum=1;
                refreshLayout.setRefreshing(true);
                adapter.setEnableLoadMore(false);
                getData();
            }
        });

    }

    protected void sureDialog(final String id) {
        AlertDialog dialog = new AlertDialog(this).builder();
        dialog.setTitleVisable(true);
        dialog.setTitle("确定通过审核吗?");
        dialog.setMsg("");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button sends the approval; the negative listener does nothing
                // itself.
                accessOrder(id);
            }
        });
        dialog.setNegativeButton("取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.show();
    }

    /**
     * Fetches page pageNum of the review list. Whether the result replaces or appends depends on
     * isRefresh, which no later request has changed when the answer is handled.
     */
    private void getData(){
        // Stamp taken before sending; the callbacks compare it with requestNum, so a load more
        // stamped 3 is ignored once a refresh stamped 4 has started.
        final int num = ++requestNum;
        if(isFirstLoad)
            showLoadingView(true);
        URLData urlData = UrlConfigManager.getURLData(this,"checkorder");
        RequestParams params = new RequestParams();
        // Only the page number goes in the request body.
        params.addBodyParameter("page", pageNum+"");
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>(){

            @Override
            public void onFailure(Exception e, String msg) {
                if(num!=requestNum)
                    return;
                ToastUtil.showShort(ShippingListActivity.this, "网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                // A failed page turns the footer into a retry, which asks for the same page.
                if(!isRefresh)
                    adapter.loadMoreFail();
                showLoadingView(false);
                isFirstLoad=false;
            }

            @Override
            public void onResponse(String result) {
                if(num!=requestNum)
                    return;
                Gson gson = new Gson();
                entity = gson.fromJson(result, ShippingListEntity.class);
                if(entity!=null){
                    // Result 0 fills the list. Result 97 passes the stored cardno and cardpwd
                    // preferences, empty when unset, to HelpInfo.tosumbitData with 2. Any other
                    // result changes no rows and shows no message.
                    if(entity.getResult()==0){
                        setData(entity);
                    }else if(entity.getResult()==97){
                        String cardno=PreferencesUtils.getString(ShippingListActivity.this,"cardno","");
                        String cardpwd=PreferencesUtils.getString(ShippingListActivity.this,"cardpwd","");
                        HelpInfo.tosumbitData(ShippingListActivity.this,2,cardno,cardpwd);
                    }
                }else{
                    ToastUtil.showShort(ShippingListActivity.this, "网络异常，请稍后尝试");
                }
                // This UI reset runs for every handled response; a load-more that failed turns the
                // footer into a retry.
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                // For a load more, any answer other than result 0, including 97 or a null parse,
                // marks the footer as failed.
                if(!isRefresh&&(entity==null||entity.getResult()!=0))
                    adapter.loadMoreFail();
                showLoadingView(false);
                isFirstLoad=false;
            }
        });
    }

    private void setData(ShippingListEntity entity) {
        // The page advances even when the list is null or empty, so a later load more asks for the
        // following page. A response without data ends paging.
        pageNum++;
        if(entity.getData()!=null){
            // A null list counts as size 0.
            int size = entity.getData().getList()==null?0:entity.getData().getList().size();
            if(entity.getData().getList()!=null){
                // A refresh whose list is null skips setNewData, so the rows already shown stay.
                if(isRefresh)
                    adapter.setNewData(entity.getData().getList());
                else{
                    // An empty later page adds nothing.
                    if(size>0)
                        adapter.addData(entity.getData().getList());
                }
            }
            // Example: a full page of 20 calls loadMoreComplete, so the footer can fire again; 7
            // or 0 rows call loadMoreEnd, which gets true after a refresh, the library's flag for
            // hiding its end footer.
            if(size<pageSize){
                adapter.loadMoreEnd(isRefresh);
            }else
                adapter.loadMoreComplete();
        }else
            adapter.loadMoreEnd(isRefresh);


    }

    private void accessOrder(String id) {
        // Sends only the row id; this request carries no stamp, so its answer is handled whenever
        // it arrives.
        URLData urlData = UrlConfigManager.getURLData(this,"accessorder");
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>(){

            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(ShippingListActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                BaseResponse entity = gson.fromJson(result, BaseResponse.class);
                if(entity!=null){
                    if(entity.getResult()==0){
                        // A success reloads from page 1 with the same steps as pull-to-refresh, so
                        // the list shows the server's state after approval, then the server
                        // message is toasted.
                        isRefresh=true;
                        pageNum=1;
                        refreshLayout.setRefreshing(true);
                        adapter.setEnableLoadMore(false);
                        getData();
                        ToastUtil.showShort(ShippingListActivity.this, entity.getMsg());
                    }else if(entity.getResult()==97){
                        String cardno=PreferencesUtils.getString(ShippingListActivity.this,"cardno","");
                        String cardpwd=PreferencesUtils.getString(ShippingListActivity.this,"cardpwd","");
                        HelpInfo.tosumbitData(ShippingListActivity.this,2,cardno,cardpwd);
                    }
                }else{
                    ToastUtil.showShort(ShippingListActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }
}
