/*
 * Shows a two-column grid of goods under a rotating banner header, filled page by page from the
 * "store" request. The initial load, pull-to-refresh and a RefreshDataEvent of type 6 all go
 * through loadData. Refresh and the event first reset to page 1 and replace the list. The
 * adapter's load-more callback fetches the next page and appends it. isRefresh and pageNum are
 * shared by every path: the request sends pageNum, setData advances it, and isRefresh decides
 * whether an answer replaces or appends and whether a failure is reported to the load-more footer.
 */
package com.synerel.housekeeper.gcym.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.synerel.housekeeper.gcym.BaseFragment;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.activity.MallDetailActivity;
import com.synerel.housekeeper.gcym.adapter.GoodThingBannerAdapter;
import com.synerel.housekeeper.gcym.adapter.GoogThingRvAdapter1;
import com.synerel.housekeeper.gcym.bean.GoodThingEntity;
import com.synerel.housekeeper.gcym.bean.RefreshDataEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodThingFragment1 extends BaseFragment {


    private RollPagerView mBannerVp;
    private TextView mLiSearch;
    private SwipeRefreshLayout mRefefreshLayout;
    private RecyclerView mGoodsRv;
    private List<GoodThingEntity.DataBean> infos;
    private GoogThingRvAdapter1 thingRvAdapter1;
    private ColorPointHintView hintView;
    private List<GoodThingEntity.BannerBean> bannerBeanList;
    private GoodThingBannerAdapter bannerAdapter;
    /**
     * Next page to request. It rises only in setData, which runs only on result 0, so a page that
     * failed is asked for again on the next attempt.
     */
    private int pageNum = 1;
    /**
     * Never sent to the server. It is only the threshold for the last page: a page with fewer
     * items than this ends load-more.
     */
    private int pageSize = 10;
    private View headView;
    /**
     * True for a reload from page 1 and false for a load-more. It is set before each loadData call
     * and read by the callbacks when the answer arrives.
     */
    private boolean isRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens in onCreateView but unregistration only in onDestroy, so a second
        // onCreateView before onDestroy finds this fragment registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment_goodthing1, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        loadData();
    }

    private void initView(View view) {
        // The banner lives in a header view inflated without a parent and then attached with
        // addHeaderView, so it scrolls with the grid. Its views are looked up in headView, not in
        // the fragment view.
        headView = getLayoutInflater().inflate(R.layout.goodthing_rv_head, null, false);
        mBannerVp = (RollPagerView) headView.findViewById(R.id.banner_vp);
        mLiSearch = (TextView) view.findViewById(R.id.li_search);
        mRefefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refefresh_layout);
        mGoodsRv = (RecyclerView) view.findViewById(R.id.goods_rv);
        mRefefreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_6));
        infos = new ArrayList<>();
        //初始化GoodThingrecyclerView
        thingRvAdapter1 = new GoogThingRvAdapter1(getActivity(), infos);
        mGoodsRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        thingRvAdapter1.addHeaderView(headView);
        mGoodsRv.setAdapter(thingRvAdapter1);
        //item点击事件
        thingRvAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                Intent intent = new Intent(getActivity(), MallDetailActivity.class);
                // Reads the goodsid from the adapter's current list, which setNewData swaps on
                // each refresh, rather than from infos.
                intent.putExtra("goodsid", thingRvAdapter1.getData().get(i).getGoodsid());
                startActivity(intent);
            }
        });

        bannerBeanList = new ArrayList<>();
        //初始化轮替图片
        hintView = new ColorPointHintView(getActivity(), Color.parseColor("#F3B36E"), Color.parseColor("#4CFFFFFF"));
        mBannerVp.setHintView(hintView);
        //加载更多
        thingRvAdapter1.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNum is left alone here because the previous successful setData already
                // advanced it to the next page.
                isRefresh = false;
                loadData();
            }
        }, mGoodsRv);

        //初始化适配器
        bannerAdapter = new GoodThingBannerAdapter(getActivity(), bannerBeanList, mBannerVp);
        mBannerVp.setAdapter(bannerAdapter);

        mBannerVp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                GoodThingEntity.BannerBean bannerEntity = bannerBeanList.get(position);
            }
        });

    }

    private void initData() {
        //下拉刷新
        mRefefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 with isRefresh true makes setData replace the grid instead
                // of appending to it.
                pageNum = 1;
                isRefresh = true;
                mRefefreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshDataEvent event) {
        // Other event types are ignored. Type 6 forces the same reload as a pull-to-refresh.
        if (6 == event.getType()) {
            pageNum = 1;
            isRefresh = true;
            mRefefreshLayout.setRefreshing(true);
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadData() {
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "store");
        RequestParams params = new RequestParams();
        // The only parameter sent is the page number. The page size is left to the server.
        params.addBodyParameter("page", pageNum + "");
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String result) {
                // A transport failure stops the spinner and keeps the shown list. Only a load-more
                // also marks the footer as failed, so the user can retry.
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                mRefefreshLayout.setRefreshing(false);
                if (!isRefresh) {
                    thingRvAdapter1.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String result) {
                GoodThingEntity response;
                // an unreadable answer is taken as none
                try {
                    response = new Gson().fromJson(result, GoodThingEntity.class);
                } catch (JsonSyntaxException e) {
                    response = null;
                }
                if (response != null) {
                    // Only result 0 fills the grid. Result 97 instead passes the stored cardno and
                    // cardpwd, with type 6, to HelpInfo.tosumbitData. Any other code shows
                    // nothing.
                    if (response.getResult() == 0) {
                        setData(response);
                    } else if (response.getResult() == 97) {
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 6, cardno, cardpwd);
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
                // A load-more that brought no page tells the adapter, whose footer then offers to
                // ask again.
                if (!isRefresh && (response == null || response.getResult() != 0)) {
                    thingRvAdapter1.loadMoreFail();
                }
                // The spinner is stopped on every answer, whether or not it was usable.
                mRefefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setData(GoodThingEntity response) {
        // Example: a refresh returns 10 items, so pageNum becomes 2 and loadMoreComplete keeps
        // load-more open. The next load-more returns 4 items, which are appended, pageNum becomes
        // 3, and loadMoreEnd(false) ends paging. pageNum also rises when the data list is null.
        pageNum += 1;
        int num = response.getData() == null ? 0 : response.getData().size();
        if (response.getData() != null) {
            if (isRefresh) {
                thingRvAdapter1.setNewData(response.getData());
            } else {
                if (response.getData().size() > 0) {
                    thingRvAdapter1.addData(response.getData());
                }
            }
            if (num < pageSize) {
                // On a refresh the argument is true, so a short first page, say 3 items, hides the
                // end-of-list footer entirely instead of showing it under the grid.
                thingRvAdapter1.loadMoreEnd(isRefresh);

            } else {
                thingRvAdapter1.loadMoreComplete();
            }
        }
        //轮播图
        if (response.getBanner() != null) {
            // The banner list object handed to GoodThingBannerAdapter at construction is cleared
            // and refilled rather than replaced. This happens on every answer that carries a
            // banner, load-more answers included.
            bannerBeanList.clear();
            bannerBeanList.addAll(response.getBanner());
            bannerAdapter.notifyDataSetChanged();
        }
    }
}
