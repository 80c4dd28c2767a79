/*
 * Shows an earnings screen: a header with money totals and agent and member counts, above a paged
 * list of records loaded from the "getagentaccount" endpoint. Pull-to-refresh sets isRefresh and
 * resets pageNum to 1, and load-more clears isRefresh; both then call loadData. loadData tags each
 * request with requestNum so that only the newest callback touches the views. On result 0, setData
 * fills the header, replaces or appends the list, advances pageNum and ends or continues paging.
 * Result 97 instead calls HelpInfo.tosumbitData with the stored card number and password, and the
 * header buttons open the withdrawal, agent list, VIP and shipping screens.
 */
package com.synerel.housekeeper.gcym.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.adapter.InvestRecordAdapter;
import com.synerel.housekeeper.gcym.bean.InvestRecordEntity;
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

/**
 * 收益明细
 */

public class InvestRecordActivity extends BaseActivity {
    /**
     * Header view inflated on its own and given to the adapter as a list header in initData, so it
     * scrolls with the records; its child views are looked up in initViews.
     */
    private View head;

    private TextView withdrawBtn;
    private TextView moneyTxt;
    private TextView todayInvestTxt;
    private TextView monthInvestTxt;
    private LinearLayout recomendBtn;
    private TextView recomendNumsTxt;
    private LinearLayout vipBtn;
    private TextView vipNumsTxt;
    private RecyclerView investRv;


    /**
     * Next page to request; it starts at 1, the refresh listener resets it to 1, and setData
     * advances it only after a result-0 response.
     */
    private int pageNum = 1;
    /**
     * Compared with the size of each returned list to decide whether paging continues; only the
     * page number is sent to the server.
     */
    private int pageSize = 20;
    /**
     * True for the first load and for pull-to-refresh, false for load-more; it decides whether
     * results replace or append and whether a failure marks the load-more footer as failed.
     */
    private boolean isRefresh=true;
    /**
     * Counts the loadData requests. Only the answer to the latest one is handled, so a load-more
     * answer that arrives after a refresh started is dropped.
     */
    private int requestNum;

    private List<InvestRecordEntity.DataBean.ListBean> infos;
    private InvestRecordAdapter adapter;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Last parsed response from loadData, read by the withdraw button; any handled response
     * overwrites it, including ones with a non-zero result.
     */
    private InvestRecordEntity entity;

    private  View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;

    /**
     * Limits the full-screen loading view to the first load; both callbacks clear it once a
     * current response or failure is handled.
     */
    private boolean isFirstLoad=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_record);
        setTitleShow("收益明细");
        setRightBtnShow("货单审核");
        ll_head.setBackgroundColor(getResources().getColor(R.color.gray_2));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Inflated without a parent, since the adapter attaches it as a header later.
        head= LayoutInflater.from(this).inflate(R.layout.invest_record_head,null);
        withdrawBtn= (TextView) head.findViewById(R.id.withdraw_btn);
        moneyTxt= (TextView) head.findViewById(R.id.money_txt);
        todayInvestTxt= (TextView) head.findViewById(R.id.today_invest_txt);
        monthInvestTxt= (TextView) head.findViewById(R.id.month_invest_txt);
        recomendBtn= (LinearLayout) head.findViewById(R.id.recomend_btn);
        recomendNumsTxt= (TextView) head.findViewById(R.id.recomend_nums_txt);
        vipBtn= (LinearLayout) head.findViewById(R.id.vip_btn);
        vipNumsTxt= (TextView) head.findViewById(R.id.vip_nums_txt);
        investRv= (RecyclerView) findViewById(R.id.invest_rv);
        refreshLayout= (SwipeRefreshLayout) findViewById(R.id.refreshlayout);

        // The adapter shows this view when its data list is empty, for example after a refresh
        // that returns no records.
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null);
        image_nodata = (ImageView) emptyview.findViewById(R.id.image_nodata);
        text_nodata = (TextView) emptyview.findViewById(R.id.text_nodata);
        button_nodata = (Button) emptyview.findViewById(R.id.button_nodata);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));

        image_nodata.setImageResource(R.mipmap.invest_record_non);
        text_nodata.setText("暂无记录");

        button_nodata.setVisibility(View.GONE);

        vipBtn.setOnClickListener(this);
        recomendBtn.setOnClickListener(this);
        withdrawBtn.setOnClickListener(this);
        // head_btn_right is the base header's right button, labelled in onCreate, and its tap
        // reaches the head_btn_right case in onClick.
        head_btn_right.setOnClickListener(this);

        // Must run after the header and empty view are built, because initData hands both to the
        // adapter.
        initData();

    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        investRv.setLayoutManager(layoutManager);
        infos = new ArrayList<>();
        adapter = new InvestRecordAdapter(this, infos);
        adapter.addHeaderView(head);
        adapter.setEmptyView(emptyview);
        investRv.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh=false;
                loadData();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                // Refresh always restarts at page 1 and disables load-more so that no page request
                // starts while it runs; both loadData callbacks enable load-more again.
                pageNum=1;
                refreshLayout.setRefreshing(true);
                adapter.setEnableLoadMore(false);
                loadData();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.withdraw_btn:
                // Passes the current total to the withdrawal screen; until a response with data
                // has arrived there is none, and the tap does nothing.
                if (entity == null || entity.getData() == null) {
                    break;
                }
                Intent intent=new Intent(this,AgentWithdrawalActivity.class);
                // The total from the last response is passed under the key "gold".
                intent.putExtra("gold",entity.getData().getTotalmoney());
                startActivity(intent);
                break;
            case R.id.recomend_btn:
                startActivity(new Intent(this,AgentListActivity.class));
                break;
            case R.id.vip_btn:
                startActivity(new Intent(this,VipManagerActivity.class));
                break;
            case R.id.head_btn_right://货单审核
                Intent shippingIntent = new Intent(this, ShippingListActivity.class);
                startActivity(shippingIntent);
                break;
        }
    }

    @Override
    protected void loadData() {
        // Increments the counter and captures this request's number; a callback whose number no
        // longer matches belongs to an older request and is ignored.
        final int num = ++requestNum;
        if (isFirstLoad){
            showLoadingView(true);
        }
        URLData urlData=UrlConfigManager.getURLData(this,"getagentaccount");
        RequestParams params=new RequestParams();
        // Only the page number is sent, for example "1" on refresh and then "2" after one
        // successful page.
        params.addBodyParameter("page",pageNum+"");
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String s) {
                if (num != requestNum) {
                    return;
                }
                ToastUtil.showShort(InvestRecordActivity.this,"网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                // A failed page turns the footer into a retry, which asks for the same page.
                if (!isRefresh) {
                    adapter.loadMoreFail();
                }
                isFirstLoad=false;
                showLoadingView(false);

            }

            @Override
            public void onResponse(String o) {
                if (num != requestNum) {
                    return;
                }
                Gson gson=new Gson();
                // Gson returns null for an empty body, which the else branch reports as a network
                // error.
                entity = gson.fromJson(o, InvestRecordEntity.class);
                if (entity != null) {
                    if (entity.getResult() == 0) {
                        setData(entity);
                    }else if (entity.getResult() == 97){
                        // On result 97 no data is shown; the stored card number and password,
                        // defaulting to empty strings, are passed to HelpInfo.tosumbitData with
                        // mode 2.
                        String cardNo = PreferencesUtils.getString(InvestRecordActivity.this, "cardno", "");
                        String pwd = PreferencesUtils.getString(InvestRecordActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(InvestRecordActivity.this, 2, cardNo, pwd);
                    }
                }else {
                    ToastUtil.showShort(InvestRecordActivity.this,"网络异常，请稍后尝试");
                }
                // Spinner, load-more and loading view are reset for every handled response,
                // including result 97 and other non-zero codes, which turn a load-more footer into
                // a retry.
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                if (!isRefresh && (entity == null || entity.getResult() != 0)) {
                    adapter.loadMoreFail();
                }
                isFirstLoad=false;
                showLoadingView(false);

            }
        });
    }

    /**
     * Applies a result-0 response: header texts first, then the list, then the paging state of the
     * adapter.
     */
    private void setData(InvestRecordEntity entity) {
        // Advances only after a successful result. A response with data null still advances the
        // page and ends paging.
        pageNum++;
        if (entity.getData()!=null){
            moneyTxt.setText("¥" + entity.getData().getTotalmoney());
            todayInvestTxt.setText("¥" + entity.getData().getTodaymoney());
            monthInvestTxt.setText("¥" + entity.getData().getMonthmoney());
            recomendNumsTxt.setText(entity.getData().getAgentnum());
            vipNumsTxt.setText(entity.getData().getMembernum());
            // A null list counts as size 0, so it still reaches the paging check below and ends
            // paging.
            int size = entity.getData().getList() == null ? 0 : entity.getData().getList().size();
            if (entity.getData().getList()!=null){
                if (isRefresh){
                    // A refresh replaces the whole list; an empty list leaves the adapter empty,
                    // so the empty view appears.
                    adapter.setNewData(entity.getData().getList());
                }else {
                    // An empty page appends nothing, and with size 0 the check below ends paging.
                    if (size>0){
                        adapter.addData(entity.getData().getList());
                    }
                }
            }
            // Example: a page of 20 records calls loadMoreComplete and waits for the next
            // load-more, while 7 records call loadMoreEnd; isRefresh is passed as the gone flag,
            // so after a refresh the end footer is hidden.
            if (size < pageSize) {
                adapter.loadMoreEnd(isRefresh);
            }else{
                adapter.loadMoreComplete();
            }
        }else {
            // Without data there is nothing to show, so paging stops in the same way as for a
            // short page.
            adapter.loadMoreEnd(isRefresh);
        }


    }

}
