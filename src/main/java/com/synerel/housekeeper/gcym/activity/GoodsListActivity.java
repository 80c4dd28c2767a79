/*
 * Shows a paged, scrollable list of goods for the category id passed in the launching Intent, and
 * opens a detail screen for a tapped item. initViews builds the empty view, wires the adapter
 * through initData, then asks for the first page. Each request posts the category and pageNum,
 * parses the JSON reply with Gson and passes a result of 0 to setData. The isRefresh flag decides
 * whether a page replaces or extends the goodsInfo list shared with the adapter. The loading
 * animation shows only until the first reply or failure arrives.
 */
package com.synerel.housekeeper.gcym.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.adapter.FragmentFuYongAdapter1;
import com.synerel.housekeeper.gcym.bean.FuYongFragmentEntity;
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

public class GoodsListActivity extends BaseActivity{
    private String id;
    private RecyclerView goodsRv;
    private FragmentFuYongAdapter1 adapter;
    /**
     * Rises only in setData, after a reply with result 0, so a failed or rejected request leaves
     * it alone and a retry asks for the same page.
     */
    private int pageNum = 1;
    /**
     * Not sent to the server; used only to judge that a shorter page is the last one.
     */
    private int pageSize = 20;//每页显示条数
    protected View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;
    private FuYongFragmentEntity fuYongFragmentEntity;
    /**
     * True only for the first request; the load-more listener sets it false and nothing here sets
     * it back.
     */
    private boolean isRefresh = true;
    /**
     * The same list instance backs the adapter and the click handler, so positions reported by the
     * adapter index straight into it.
     */
    private List<FuYongFragmentEntity.ListBean> goodsInfo;
    private ImageView loading_iv;
    /**
     * Lets the GIF show only before the first reply, not on later load-more requests.
     */
    private boolean isFirstLoad=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        setTitleShow("分类");

    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Sent unchanged as the "cate" body parameter of every request.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        goodsRv = findViewById(R.id.goods_list_rv);
        // Inflated without a parent because the adapter attaches it later, and only if the first
        // page comes back empty.
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null, false);
        image_nodata = emptyview.findViewById(R.id.image_nodata);
        text_nodata = emptyview.findViewById(R.id.text_nodata);
        button_nodata = emptyview.findViewById(R.id.button_nodata);
        loading_iv = (ImageView) findViewById(R.id.loading_iv);
        image_nodata.setImageResource(R.mipmap.img_order_nodata);
        text_nodata.setText("暂无数据");
        button_nodata.setVisibility(View.GONE);
        // The adapter must exist before the first request, because the response callbacks call
        // into it.
        initData();
        loadDataGoodsList();
    }

    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        goodsRv.setLayoutManager(manager);
        goodsInfo = new ArrayList<>();
        adapter = new FragmentFuYongAdapter1(this, goodsInfo);
        goodsRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(GoodsListActivity.this,MallDetailActivity.class);
                intent.putExtra("goodsid",goodsInfo.get(position).getGoodsid());
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // From here on, each page is appended rather than replacing the list.
                isRefresh = false;
                loadDataGoodsList();
            }
        }, goodsRv);

    }

    private void loadDataGoodsList() {
        if (isFirstLoad){
            loading_iv.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(R.mipmap.loading_gif)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(loading_iv);
        }
        URLData urlData = UrlConfigManager.getURLData(this, "getrecgoods");
        RequestParams params = new RequestParams();
        params.addBodyParameter("cate", id);
        // The page number travels as a decimal string, e.g. "2" for the second request after one
        // successful reply.
        params.addBodyParameter("page", pageNum + "");
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String message) {
                ToastUtil.showShort(GoodsListActivity.this,"网络异常，请稍后尝试");
                // A failed page turns the footer into a retry, which asks for the same page.
                if (!isRefresh) {
                    adapter.loadMoreFail();
                }
                loading_iv.setVisibility(View.GONE);
                isFirstLoad=false;
            }

            @Override
            public void onResponse(String Info) {
                Gson gson = new Gson();
                fuYongFragmentEntity = gson.fromJson(Info, FuYongFragmentEntity.class);
                if (fuYongFragmentEntity != null) {
                    // Result 0 is success; 97 re-sends the stored cardno and cardpwd preferences
                    // through HelpInfo.tosumbitData; any other code shows the server's message.
                    if (fuYongFragmentEntity.getResult() == 0) {
                        setData(fuYongFragmentEntity);
                    }else if (fuYongFragmentEntity.getResult() == 97) {
                        String cardno = PreferencesUtils.getString(GoodsListActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(GoodsListActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(GoodsListActivity.this, 7, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(GoodsListActivity.this, fuYongFragmentEntity.getMsg());
                    }
                } else {
                    ToastUtil.showShort(GoodsListActivity.this, "网络异常，请稍后尝试");
                }
                // A null parse or a non-zero result on a load-more request marks the footer as
                // failed, so the user can retry the page that pageNum still holds.
                if (!isRefresh && (fuYongFragmentEntity == null || fuYongFragmentEntity.getResult() != 0)) {
                    adapter.loadMoreFail();
                }
                loading_iv.setVisibility(View.GONE);
                isFirstLoad=false;
            }
        });
    }

    protected void setData(FuYongFragmentEntity fuYongFragmentEntity) {


        // Incremented before the list is checked, so even a reply with a null list moves on to the
        // next page.
        pageNum++;
        int size = fuYongFragmentEntity.getList() == null ? 0 : fuYongFragmentEntity.getList().size();
        // A null list leaves the shown items and the empty view unchanged, and ends paging.
        if (fuYongFragmentEntity.getList() != null) {
            if (isRefresh) {
                if (size == 0) {
                    // The empty view is set only on a first load with zero items; an empty
                    // appended page leaves it unset.
                    adapter.setEmptyView(emptyview);
                }
                goodsInfo.clear();
                goodsInfo.addAll(fuYongFragmentEntity.getList());
                adapter.setNewData(goodsInfo);
            } else {
                // A page is appended only when earlier items exist in goodsInfo.
                if (goodsInfo.size() > 0) {
                    adapter.addData(fuYongFragmentEntity.getList());

                }
            }
            // With pageSize 20, a 12-item page ends paging through loadMoreEnd, while a 20-item
            // page calls loadMoreComplete and lets scrolling request the next page.
            if (size < pageSize) {
                //第一页如果不够一页就不显示没有更多数据布局
                adapter.loadMoreEnd(isRefresh);
            } else {
                adapter.loadMoreComplete();
            }

        } else {
            adapter.loadMoreEnd(isRefresh);
        }
    }

}
