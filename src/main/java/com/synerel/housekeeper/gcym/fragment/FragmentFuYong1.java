/*
 * Shows one category's recommended goods as a vertical list that loads page by page from the
 * "getrecgoods" request, through a BaseQuickAdapter that drives its own load-more footer. The
 * first page is requested when the view is created, later pages come from the adapter's load-more
 * callback, and a type 6 RefreshEvent from EventBus reloads from page 1. Each answer is read by
 * Gson into FuYongFragmentEntity and, when its result is 0, passed to setData, which replaces or
 * appends rows according to isRefresh. pageNum is raised only in setData, so a failed request
 * leaves it unchanged and a retry asks for the same page.
 */
package com.synerel.housekeeper.gcym.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.synerel.housekeeper.gcym.BaseFragment;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.activity.MallDetailActivity;
import com.synerel.housekeeper.gcym.adapter.FragmentFuYongAdapter1;
import com.synerel.housekeeper.gcym.bean.FuYongFragmentEntity;
import com.synerel.housekeeper.gcym.bean.RefreshEvent;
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

public class FragmentFuYong1 extends BaseFragment {

    /**
     * Category sent as the "cate" body parameter; left null when the fragment has no arguments.
     */
    private String id;
    private RecyclerView recycleview_fragmentfuyong;

    private ImageView image_nodata;

    private TextView text_nodata;

    private Button button_nodata;

    private FragmentFuYongAdapter1 adapter;
    private ImageView loading_iv;

    /**
     * Stores the category under the "id" key of the arguments, which onCreate reads back.
     */
    public static Fragment newInstance(String cateId) {
        FragmentFuYong1 fragment = new FragmentFuYong1();
        Bundle bundle = new Bundle();
        bundle.putString("id", cateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events can arrive while the
        // view is not yet created; the handler then leaves the load to the view's creation.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            id = arguments.getString("id");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 空白view
     */
    protected View emptyview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_fu_yong1, container, false);
        recycleview_fragmentfuyong = view.findViewById(R.id.recycleview_fragmentfuyong);
        // The empty view is inflated on its own rather than found in the fragment layout, because
        // setData hands it to the adapter, which shows it in place of rows.
        emptyview = inflater.inflate(R.layout.layout_empty_list, null, false);
        image_nodata = emptyview.findViewById(R.id.image_nodata);
        text_nodata = emptyview.findViewById(R.id.text_nodata);
        button_nodata = emptyview.findViewById(R.id.button_nodata);
        loading_iv = view.findViewById(R.id.loading_iv);
        image_nodata.setImageResource(R.mipmap.img_order_nodata);
        text_nodata.setText("暂无数据");
        button_nodata.setVisibility(View.GONE);
        // initData creates the adapter before the first request so setData has somewhere to put
        // the answer; the event handler also waits for this adapter to be non-null.
        initData();
        loadDataGoodsList();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshEvent refreshEvent) {
        // Only refresh events of type 6 reload this list, once its view is there (creating the
        // view loads page 1). Load-more is turned off so it can't run alongside the reload; the
        // adapter's load-more state is set again in setData.
        if (6 == refreshEvent.getType() && adapter != null) {
            isRefresh = true;
            pageNum = 1;
            adapter.setEnableLoadMore(false);
            loadDataGoodsList();
        }
    }

    /**
     * Most recent parsed answer; onResponse checks it again after setData to decide whether a
     * load-more failed.
     */
    private FuYongFragmentEntity fuYongFragmentEntity;
    /**
     * The adapter's backing list: a refresh clears and refills it in place, so item clicks can
     * index it by adapter position.
     */
    private List<FuYongFragmentEntity.ListBean> goodsInfo;
    private boolean isFirstLoad = true;
    /**
     * Next page to request: reset to 1 by a refresh event and raised by one for each answer
     * handled by setData. Example: page 1 arrives, pageNum becomes 2, and the next load-more asks
     * for page 2.
     */
    private int pageNum = 1;

    private int pageSize = 10;

    /**
     * True for the first load and for event reloads, false once the adapter asks for more; it
     * decides between replacing and appending rows and whether failures go to loadMoreFail.
     */
    private boolean isRefresh = true;

    private void initData() {
        recycleview_fragmentfuyong.setLayoutManager(new LinearLayoutManager(getActivity()));
        goodsInfo = new ArrayList<>();
        adapter = new FragmentFuYongAdapter1(getContext(), goodsInfo);
        recycleview_fragmentfuyong.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Opens the detail screen for the clicked row, passing its goodsid.
                Intent intent = new Intent(getContext(), MallDetailActivity.class);
                intent.putExtra("goodsid", goodsInfo.get(position).getGoodsid());
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Marks the request as load-more before sending it, so the callbacks append the
                // page and report failures to the adapter.
                isRefresh = false;
                loadDataGoodsList();
            }
        }, recycleview_fragmentfuyong);
    }

    private void loadDataGoodsList() {
        if (isFirstLoad) {
            loading_iv.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.mipmap.loading_gif)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(loading_iv);
        }

        URLData urlData = UrlConfigManager.getURLData(getActivity(), "getrecgoods");
        RequestParams params = new RequestParams();
        params.addBodyParameter("cate", id);
        params.addBodyParameter("page", pageNum + "");
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                loading_iv.setVisibility(View.GONE);
                isFirstLoad = false;
                // Only a load-more failure is reported to the adapter; a failed refresh leaves the
                // rows and pageNum as they were.
                if (!isRefresh) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // Gson returns null for an empty response body, and an unreadable one is taken as
                // null too, so both take the generic network error message below.
                try {
                    fuYongFragmentEntity = gson.fromJson(response, FuYongFragmentEntity.class);
                } catch (JsonSyntaxException e) {
                    fuYongFragmentEntity = null;
                }
                if (fuYongFragmentEntity != null) {
                    if (fuYongFragmentEntity.getResult() == 0) {
                        setData(fuYongFragmentEntity);
                    } else if (fuYongFragmentEntity.getResult() == 97) {
                        //用户已过期
                        String cardnov = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwdv = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 7, cardnov, cardpwdv);
                    } else {
                        ToastUtil.showShort(getActivity(), fuYongFragmentEntity.getMsg());
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
                // A load-more that brought no page tells the adapter, whose footer then offers
                // to ask again.
                if (!isRefresh && (fuYongFragmentEntity == null || fuYongFragmentEntity.getResult() != 0)) {
                    adapter.loadMoreFail();
                }
                loading_iv.setVisibility(View.GONE);
                isFirstLoad = false;
            }
        });
    }


    /**
     * Raises pageNum first, whatever the page holds, so the next request moves on. A null list
     * leaves the rows and the footer as they are; an empty list ends load-more.
     */
    protected void setData(FuYongFragmentEntity fuYongFragmentEntity) {
        pageNum++;
        int size;
        if (fuYongFragmentEntity.getList() == null) {
            size = 0;
        } else {
            size = fuYongFragmentEntity.getList().size();
        }
        if (fuYongFragmentEntity.getList() != null) {
            if (isRefresh) {
                if (size == 0) {
                    // An empty first page puts the no-data view in place of the rows.
                    adapter.setEmptyView(emptyview);
                }
                goodsInfo.clear();
                goodsInfo.addAll(fuYongFragmentEntity.getList());
                adapter.setNewData(goodsInfo);
            } else {
                // goodsInfo is the adapter's own list, so addData alone appends the page to it. A
                // load-more comes only after rows are shown, so the size is above 0 and addData runs.
                if (goodsInfo.size() > 0)
                    adapter.addData(fuYongFragmentEntity.getList());
            }
            // isRefresh is passed as the flag that hides the end footer: an empty refresh page
            // hides it, while an empty load-more page shows it as the end of the list.
            if (size == 0) {
                adapter.loadMoreEnd(isRefresh);
            } else {
                // A page with rows lets the adapter ask for the next page when the list is
                // scrolled to its end.
                adapter.loadMoreComplete();
            }
        }
    }
}
