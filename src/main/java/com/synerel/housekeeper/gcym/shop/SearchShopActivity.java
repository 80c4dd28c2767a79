/*
 * Searches alliance shops by name around the latitude and longitude passed in the intent, and
 * pages through the results in a list. Pressing the keyboard's search action starts a new search
 * from page 1. Scrolling to the end asks for the next page of the same key. loadListData sends
 * each request, drops replies that are no longer current, and hands a result-0 reply to setData.
 * setData then replaces or appends the rows and decides whether more pages may follow. isRefresh,
 * pageNum and searchKey are shared by both paths, and they are set before each request is sent.
 */
package com.synerel.housekeeper.gcym.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.shop.adapter.AlianceShopAdapter;
import com.synerel.housekeeper.gcym.shop.bean.AllianceEntity;
import com.synerel.housekeeper.gcym.utils.HelpClass;
import com.synerel.housekeeper.gcym.utils.HelpInfo;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;
import com.synerel.housekeeper.gcym.utils.ToastUtil;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestParams;
import com.synerel.housekeeper.gcym.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.List;

public class SearchShopActivity extends BaseActivity {

    private EditText editSearch;
    private RecyclerView searchRv;

    private List<AllianceEntity.ListBean> infos;
    private AlianceShopAdapter alianceShopAdapter;

    private RelativeLayout re1;
    private TextView textCancel;
    private LinearLayout liSearch;

    private View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;

    /**
     * True for a new search, which replaces the list, and false for a load-more, which appends to
     * it. Both setData and the failure handling read it.
     */
    private boolean isRefresh = true;
    /**
     * Counts the search requests. Only the answer to the latest one is handled, so a load-more
     * answer that arrives after a new search started is dropped.
     */
    private int requestNum;
    /**
     * Next page to ask for. It is reset to 1 by a new search and raised only by a successful
     * reply.
     */
    private int pageNum = 1;
    /**
     * A page shorter than this is taken to be the last one.
     */
    private int pageSize = 10;

    private String lat = "";
    private String lng = "";
    private String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shop);
        ll_head.setVisibility(View.GONE);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // getStringExtra yields null when an extra is missing, so these values replace the empty
        // defaults with whatever the caller passed.
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        re1 = (RelativeLayout) findViewById(R.id.re1);
        textCancel = (TextView) findViewById(R.id.text_cancel);
        liSearch = (LinearLayout) findViewById(R.id.li_search);
        editSearch = (EditText) findViewById(R.id.edit_search);
        searchRv = (RecyclerView) findViewById(R.id.search_rv);

        // The empty view is inflated with no parent; setData attaches it to the adapter only when
        // a search replaces the list.
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null);
        image_nodata = (ImageView) emptyview.findViewById(R.id.image_nodata);
        text_nodata = (TextView) emptyview.findViewById(R.id.text_nodata);
        button_nodata = (Button) emptyview.findViewById(R.id.button_nodata);
        image_nodata.setImageResource(R.mipmap.vip_list_non);
        text_nodata.setText("暂无数据");
        button_nodata.setVisibility(View.GONE);
        initData();
    }


    private void initData() {
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed. Returning false for other
                // actions leaves them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = editSearch.getText().toString();
                    if (!TextUtils.isEmpty(key)) {
                        // a new search always starts from the first page
                        pageNum = 1;
                        isRefresh = true;
                        // The key is stored so that load-more pages ask for the same search even
                        // if the text box has changed since.
                        searchKey = key;
                        loadListData(key);
                        HelpClass.hideSoftKeyboard(SearchShopActivity.this);
                    } else {
                        ToastUtil.showShort(SearchShopActivity.this, "请输入搜索文字");
                    }
                    return true;
                }
                return false;
            }
        });


        infos = new ArrayList<>();
        alianceShopAdapter = new AlianceShopAdapter(this, infos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        searchRv.setLayoutManager(linearLayoutManager);
        searchRv.setAdapter(alianceShopAdapter);
        alianceShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchShopActivity.this, AllianceShopDetailActivity.class);
                // The tapped row's shop id is passed on with the same coordinates, so the detail
                // screen can use the searcher's position.
                intent.putExtra("shopId", alianceShopAdapter.getData().get(position).getShopid());
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                startActivity(intent);
            }
        });
        // Load-more asks for the next page of the last search and appends it.
        alianceShopAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false;
                loadListData(searchKey);
            }
        }, searchRv);
    }
    private void loadListData(String key) {
        // The request number is taken before sending. The callbacks compare it with the counter
        // when they run, so only the newest request is handled.
        final int num = ++requestNum;
        URLData urlData = UrlConfigManager.getURLData(this, "localshoplist");
        RequestParams params = new RequestParams();
        params.addBodyParameter("shopname", key);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lng", lng);
        // The page number goes as text. For example, after two successful pages pageNum is 3, so
        // the next load-more sends "3".
        params.addBodyParameter("page", pageNum + "");
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception ex, String failuremsg) {
                if (num != requestNum) {
                    return;
                }
                //网络异常
                ToastUtil.showShort(SearchShopActivity.this, "网络异常，请稍后尝试");
                // Load more is turned back on whether the request fails or succeeds; a failed
                // page is offered again on the footer.
                if (!isRefresh) {
                    alianceShopAdapter.loadMoreFail();
                }
                alianceShopAdapter.setEnableLoadMore(true);
            }
            @Override
            public void onResponse(String result) {
                if (num != requestNum) {
                    return;
                }
                // Gson yields null for an empty body, which is reported the same way as a network
                // failure.
                AllianceEntity allianceEntity = new Gson().fromJson(result, AllianceEntity.class);
                if (allianceEntity != null) {
                    if (allianceEntity.getResult() == 0) {
                        setData(allianceEntity);
                    } else if (allianceEntity.getResult() == 97) {
                        String cardno = PreferencesUtils.getString(SearchShopActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(SearchShopActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(SearchShopActivity.this, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(SearchShopActivity.this, allianceEntity.getMsg());
                    }
                } else {
                    ToastUtil.showShort(SearchShopActivity.this, "网络异常，请稍后尝试");
                }
                // A load-more whose reply was empty or had a non-zero result, including 97, is
                // marked as failed, so the footer lets the user retry the same page.
                if (!isRefresh && (allianceEntity == null || allianceEntity.getResult() != 0)) {
                    alianceShopAdapter.loadMoreFail();
                }
                alianceShopAdapter.setEnableLoadMore(true);
            }
        });
    }

    private void setData(AllianceEntity allianceEntity) {
        // The page number is raised before the row count is checked, so even an empty successful
        // page moves the next request on by one.
        pageNum++;
        int size;
        if (allianceEntity.getList() == null){
            size = 0;
        }else {
            size = allianceEntity.getList().size();
        }
        if (allianceEntity.getList() != null) {
            // A new search replaces the list; a load-more page is appended to it.
            if (isRefresh) {
                // The empty view is attached before the new rows, so a search with zero shops
                // shows the "暂无数据" placeholder.
                alianceShopAdapter.setEmptyView(emptyview);
                alianceShopAdapter.setNewData(allianceEntity.getList());
            } else {
                // An empty load-more page adds nothing, but it still reaches the end-of-list check
                // below.
                if (size > 0) {
                    alianceShopAdapter.addData(allianceEntity.getList());
                }
            }
            // With pageSize 10, a reply of 7 rows ends paging, while a reply of 10 lets another
            // load-more happen. On a new search, loadMoreEnd(true) hides the footer instead of
            // showing an end-of-list footer.
            if (size < pageSize) {
                alianceShopAdapter.loadMoreEnd(isRefresh);
            }
            else {
                alianceShopAdapter.loadMoreComplete();
            }
        } else {
            // A reply with no list at all is treated as the last page.
            alianceShopAdapter.loadMoreEnd(isRefresh);
        }
    }
}
