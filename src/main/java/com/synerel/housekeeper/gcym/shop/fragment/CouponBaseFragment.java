/*
 * Shows a paged, pull-to-refresh list of coupons from the "localcouponlist" endpoint, with each
 * subclass choosing the status value and the adapter's row type. onCreateView builds the list and
 * then calls loadData, which subclasses route to toGetListData. Pull-to-refresh resets to page 1
 * and sets isRefresh, while load-more clears it, and both go through toGetListData. That method's
 * callback drops stale answers and passes a successful page to setData, which advances the page
 * and either replaces or appends rows. The fragment stays registered with EventBus from
 * onCreateView until onDestroy.
 */
package com.synerel.housekeeper.gcym.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.gcym.BaseFragment;
import com.synerel.housekeeper.gcym.MyApplication;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.gcym.bean.MessageEvent;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.shop.adapter.CouponAdapter;
import com.synerel.housekeeper.gcym.shop.bean.CouponEntity;
import com.synerel.housekeeper.gcym.utils.HelpInfo;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;
import com.synerel.housekeeper.gcym.utils.ToastUtil;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestParams;
import com.synerel.housekeeper.gcym.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class CouponBaseFragment extends BaseFragment{
    /**
     * Cleared after any answer to the latest request, whether it succeeded or failed.
     */
    protected boolean isFirstLoad=true;//是否第一次加载数据
    protected View divider_base;

    private CouponAdapter couponAdapter;

    private List<CouponEntity.MycouponlistBean> infos;
    private RecyclerView couponRv;
    // 刷新控件
    private SwipeRefreshLayout refreshLayout;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;
    private View emptyview;
    /**
     * Decides in setData whether rows are replaced or appended, and on failure whether the
     * load-more footer is marked as failed.
     */
    private boolean isRefresh = true;//是否是下拉刷新
    /**
     * Counts the list requests. Only the answer to the latest one is handled, so a load-more
     * answer that arrives after a refresh started is dropped.
     */
    private int requestNum;
    /**
     * Page sent with the next request. Pull-to-refresh resets it to 1 and only setData advances
     * it, so a failed page is asked for again on retry.
     */
    private int pageNum = 1;//当前页
    /**
     * A page returning fewer rows than this is taken as the last one.
     */
    private int pageSize = 10;//每页多少条
    /**
     * Status from the last toGetListData call, reused by refresh and load-more so they ask for the
     * same list.
     */
    private int couPonType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_coupon_layout, container, false);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView(view);
        // Runs after initView because the request callbacks use couponAdapter and refreshLayout.
        loadData();
        return view;
    }

    private void initView(View view) {
        couponRv = (RecyclerView) view.findViewById(R.id.coupon_rv);
        // 下拉刷新、上拉加载
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // Inflated without a parent and attached only in setData on a refresh, so the "no data"
        // view appears only once a refresh has returned a list.
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list,null);
        image_nodata = (ImageView) emptyview.findViewById(R.id.image_nodata);
        text_nodata = (TextView) emptyview.findViewById(R.id.text_nodata);
        button_nodata = (Button) emptyview.findViewById(R.id.button_nodata);
        image_nodata.setImageResource(R.mipmap.vip_list_non);
        text_nodata.setText("暂无数据");
        button_nodata.setVisibility(View.GONE);


        infos = new ArrayList<>();
        // The subclass's getLoadType picks the row type the adapter draws.
        couponAdapter = new CouponAdapter(getActivity(),infos,getLoadType());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        couponRv.setLayoutManager(linearLayoutManager);
        couponRv.setAdapter(couponAdapter);
        //设置item监听
        couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                Intent intent = new Intent(getActivity(),HtmlActivity_RightShow1.class);
                // The coupon id is read from the adapter's current data at click time, so the
                // position matches the rows on screen after refreshes and appends.
                intent.putExtra("webUrl",  MyApplication.BASE_URL +"/html5/union/usercoupon?ssid=" + ssid + "&id=" + couponAdapter.getData().get(position).getId());
                intent.putExtra("title","");
                startActivity(intent);
            }
        });
        //设置上拉加载监听
        couponAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false;
                toGetListData(couPonType);
            }
        }, couponRv);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // Reset before the request so a refresh always fetches the first page.
                pageNum = 1;
                refreshLayout.setRefreshing(true);
                // Both callbacks of toGetListData turn load-more back on.
                couponAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
                toGetListData(couPonType);
            }
        });
    }


    protected abstract void loadData();

    protected abstract int getLoadType();

    public void toGetListData(int couPonType) {
        // Stored so later refresh and load-more requests reuse the same status.
        this.couPonType = couPonType;
        // Example: a load-more sends request 3, then a refresh sends request 4; when answer 3
        // arrives, requestNum is 4, so it is ignored.
        final int num = ++requestNum;
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "localcouponlist");
        RequestParams requestParams = new RequestParams();
        // Status and page go as string body parameters.
        requestParams.addBodyParameter("status",couPonType+"");
        requestParams.addBodyParameter("page",pageNum+"");
        HttpUtilNew.send(getActivity(), urlData, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                if (num != requestNum) {
                    return;
                }
                ToastUtil.showShort(getActivity(),"网络异常，请稍后尝试");
                // pageNum is untouched on failure, so the footer's retry asks for the same page.
                if (!isRefresh) {
                    couponAdapter.loadMoreFail();
                }
                refreshLayout.setRefreshing(false);
                couponAdapter.setEnableLoadMore(true);
                isFirstLoad = false;
            }

            @Override
            public void onResponse(String response) {
                if (num != requestNum) {
                    return;
                }
                // A null parse result falls through to the generic network-error toast below.
                CouponEntity couponEntity = new Gson().fromJson(response, CouponEntity.class);
                if(couponEntity != null){
                    // Result 0 is success; 97 triggers HelpInfo.tosumbitData with the stored card
                    // number and password; any other code shows the server message. A page that
                    // did not come leaves the load-more footer offering a retry.
                    if (couponEntity.getResult() == 0){
                        setData(couponEntity);
                    } else if(couponEntity.getResult() == 97){
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardno, cardpwd);
                    }else {
                        ToastUtil.showShort(getActivity(),couponEntity.getMsg());
                    }
                }else {
                    ToastUtil.showShort(getActivity(),"网络异常，请稍后尝试");
                }
                if (!isRefresh && (couponEntity == null || couponEntity.getResult() != 0)) {
                    couponAdapter.loadMoreFail();
                }
                // Runs after every answer to the latest request, stopping the spinner and undoing
                // the load-more disable set in onRefresh.
                refreshLayout.setRefreshing(false);
                couponAdapter.setEnableLoadMore(true);

                isFirstLoad = false;
            }
        });
    }

    private void setData(CouponEntity couponEntity) {
        // Advanced before the list is checked, so a short or null page also moves the counter on.
        pageNum ++;

        // A null list counts as size 0: it leaves the rows as they are and ends paging.
        int size = couponEntity.getMycouponlist() == null ? 0 : couponEntity.getMycouponlist().size();
        if (couponEntity.getMycouponlist() != null) {
            if (isRefresh) {
                // Set only on refresh, so an empty first page shows the empty view instead of a
                // blank list.
                couponAdapter.setEmptyView(emptyview);
                couponAdapter.setNewData(couponEntity.getMycouponlist());
            } else {
                if (size > 0) {
                    couponAdapter.addData(couponEntity.getMycouponlist());
                }
            }
            // 如果不够一页,显示没有更多数据布局
            if (size < pageSize) {
                couponAdapter.loadMoreEnd(isRefresh);
            } else {
                couponAdapter.loadMoreComplete();
            }
        } else {
            couponAdapter.loadMoreEnd(isRefresh);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageEvent event)
    {
    }

}
