/*
 * Shows a points screen: a paged list of tasks from the "getadlist" endpoint and the user's gold
 * total, with its own back button in place of the base header. Pull-to-refresh and load-more both
 * call loadData, and loadData uses requestNum so that only the newest callback updates the list
 * and footer. On result 0, setData replaces or appends items, advances pageNum, sets the gold text
 * and ends or continues paging; result 97 calls HelpInfo.tosumbitData with stored credentials.
 * Tapping an item whose cate is "link" opens its link in HtmlActivity_RightShow1 and then calls
 * report, a separate request that toasts the server message on success.
 */
package com.synerel.housekeeper.gcym.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.adapter.MakePointAdapter;
import com.synerel.housekeeper.gcym.bean.BaseResponse;
import com.synerel.housekeeper.gcym.bean.MakePointEntity;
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
 * 赚积分
 */

public class MakePointActivity extends BaseActivity{

    private TextView pointsTxt;
    private TextView totalPointTv;
    private RecyclerView adRv;
    private TextView dayTv;
    private TextView recordBtn;

    private FrameLayout container;
    /**
     * Initial list given to the adapter; later pages go through setNewData and addData on the
     * adapter.
     */
    private List<MakePointEntity.ListBean> infos;
    private MakePointAdapter adapter;
    private MakePointEntity entity;

    private int pos=-1;

    private View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;

    private ImageView backBtn;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Next page to request: it starts at 1, refresh resets it, and setData advances it only after
     * a result-0 response.
     */
    private int pageNum = 1;
    /**
     * A returned list shorter than this ends paging; it is not sent to the server.
     */
    private int pageSize = 20;
    /**
     * True on first load and refresh, false for load-more; it selects replace or append and
     * whether failures mark the footer as failed.
     */
    private boolean isRefresh=true;
    /**
     * Counts the loadData requests. Only the answer to the latest one is handled, so a load-more
     * answer that arrives after a refresh started is dropped.
     */
    private int requestNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_point);
        // The base header is hidden; backBtn and recordBtn from this layout handle navigation in
        // onClick.
        ll_head.setVisibility(View.GONE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        adRv= (RecyclerView) findViewById(R.id.ad_rv);
        dayTv= (TextView) findViewById(R.id.day_tv);
        recordBtn= (TextView) findViewById(R.id.record_btn);
        pointsTxt= (TextView) findViewById(R.id.points_txt);
        totalPointTv= (TextView) findViewById(R.id.total_point_tv);
        container= (FrameLayout) findViewById(R.id.container);
        refreshLayout= (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        backBtn= (ImageView) findViewById(R.id.back_btn);
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null);
        image_nodata = (ImageView) emptyview.findViewById(R.id.image_nodata);
        text_nodata = (TextView) emptyview.findViewById(R.id.text_nodata);
        button_nodata = (Button) emptyview.findViewById(R.id.button_nodata);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));

        image_nodata.setImageResource(R.mipmap.agent_list_non);
        text_nodata.setText("暂无任务");

        // Hides the empty view's button, so the empty state is only an image and text.
        button_nodata.setVisibility(View.GONE);

        backBtn.setOnClickListener(this);
        recordBtn.setOnClickListener(this);

        initData();

    }


    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adRv.setLayoutManager(layoutManager);
        infos = new ArrayList<>();
        adapter = new MakePointAdapter(this, infos);
        adapter.setEmptyView(emptyview);
        adRv.setAdapter(adapter);

        // No header view is added to this adapter, so position indexes getData directly.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MakePointEntity.ListBean item = MakePointActivity.this.adapter.getData().get(position);
                // Only "link" items respond to taps; items of any other category are ignored.
                if ("link".equals(item.getCate())){
                    Intent intent = new Intent(MakePointActivity.this, HtmlActivity_RightShow1.class);
                    intent.putExtra("webUrl", item.getLink());
                    intent.putExtra("title", "");
                    startActivity(intent);
                    // The report is sent with category "link" and an empty order number after the
                    // page has been opened.
                    report("link","");
                }
            }
        });

        // The RecyclerView is passed so that the adapter attaches its load-more trigger to adRv.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh=false;
                loadData();
            }
        },adRv);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                pageNum=1;
                refreshLayout.setRefreshing(true);
                // Disables load-more while the refresh runs; both loadData callbacks enable it
                // again.
                adapter.setEnableLoadMore(false);
                loadData();

            }
        });

    }

    /**
     * 上报
     * @param cate
     */
    private void report(String cate,String orderNo) {
        URLData urlData=UrlConfigManager.getURLData(this,"report");
        RequestParams params=new RequestParams();
        params.addBodyParameter("cate",cate);
        params.addBodyParameter("page",pageNum+"");
        params.addBodyParameter("orderno",orderNo);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(MakePointActivity.this,"网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String o) {
                Gson gson=new Gson();
                BaseResponse base = gson.fromJson(o, BaseResponse.class);
                if (base != null) {
                    if (base.getResult() == 0) {
                        ToastUtil.showShort(MakePointActivity.this, base.getMsg());
                    }
                }else {
                    ToastUtil.showShort(MakePointActivity.this,"网络异常，请稍后尝试");
                }
            }
        });

    }

    @Override
    protected void loadData() {
        // Each load-more asks for the next page; pagination ends once the returned size is below
        // 20.
        final int num = ++requestNum;
        // Only the page number is sent, for example "1" on refresh and "3" after two successful
        // pages.
        URLData urlData=UrlConfigManager.getURLData(this,"getadlist");
        RequestParams params=new RequestParams();
        params.addBodyParameter("page",pageNum+"");
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String s) {
                // Stale callback from an older request; the newer one will reset the spinner and
                // footer.
                if (num != requestNum) {
                    return;
                }
                ToastUtil.showShort(MakePointActivity.this,"网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                // A failed page turns the footer into a retry, which asks for the same page.
                if (!isRefresh) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String o) {
                if (num != requestNum) {
                    return;
                }
                Gson gson=new Gson();
                entity = gson.fromJson(o, MakePointEntity.class);
                if (entity != null) {
                    if (entity.getResult() == 0) {
                        setData(entity);
                    }else if (entity.getResult() == 97){
                        // On result 97 no list update happens; the saved card number and password,
                        // defaulting to empty strings, go to HelpInfo.tosumbitData with mode 2.
                        String cardNo = PreferencesUtils.getString(MakePointActivity.this, "cardno", "");
                        String pwd = PreferencesUtils.getString(MakePointActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(MakePointActivity.this, 2, cardNo, pwd);
                    }else {
                        ToastUtil.showShort(MakePointActivity.this,"网络异常，请稍后尝试");
                    }
                }else {
                    ToastUtil.showShort(MakePointActivity.this,"网络异常，请稍后尝试");
                }
                // Reset for every current response, whatever its result, so the spinner never
                // stays on.
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                // A load-more that returned no usable data turns the footer into a retry for the
                // same page, because pageNum was not advanced.
                if (!isRefresh && (entity == null || entity.getResult() != 0)) {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    private void setData(MakePointEntity entity) {
        // Advanced for every result-0 response, even one whose list is null.
        pageNum++;
        // When the list is null, paging ends, and the gold total is still set below.
        if (entity.getList() != null){
            // Example: a page of 20 items gives size 20, appends it and calls loadMoreComplete; a
            // page of 5 appends and then ends paging.
            int size = entity.getList() == null ? 0 : entity.getList().size();
            if (entity.getList()!=null){
                if (isRefresh){
                    // A refresh replaces everything; an empty list shows the empty view with
                    // "暂无任务".
                    adapter.setNewData(entity.getList());
                }else {
                    if (size>0){
                        adapter.addData(entity.getList());
                    }
                }
            }
            // isRefresh is passed as the gone flag, so a short first page hides the end footer
            // while a short later page shows it.
            if (size < pageSize) {
                adapter.loadMoreEnd(isRefresh);
            }else{
                adapter.loadMoreComplete();
            }
        }else {
            adapter.loadMoreEnd(isRefresh);
        }
        // The gold total is updated on every result-0 response, whether or not a list came back.
        totalPointTv.setText(entity.getGold());
    }

    @Override
    public void onClick(View v) {
        // Only backBtn and recordBtn are registered with this listener, so these two cases cover
        // every tap it receives.
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.record_btn:
                Intent intent = new Intent(this, PointRecordActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
