/*
 * Shows one category's recommended goods as a two-column grid that loads page by page from the
 * "getrecgoods" request. onCreateView finds the views, initData wires the grid, the adapter and
 * the refresh and load-more listener, and then the first page is requested. Each answer with
 * result 0 is parsed by parserData into a list of string maps and handed to refreshView, which
 * replaces or appends rows depending on whether the request came from load-more. pageNum,
 * IS_LOADING and IS_LOAD_MORE are shared between the listener, the request callbacks and
 * refreshView, and a page that fails or brings nothing is taken back from pageNum so it is asked
 * for again.
 */
package com.synerel.housekeeper.gcym.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.gcym.BaseFragment;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.adapter.FragmentFuYongAdapter;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.utils.HelpClass;
import com.synerel.housekeeper.gcym.utils.HelpInfo;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;
import com.synerel.housekeeper.gcym.utils.ToastUtil;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestParams;
import com.synerel.housekeeper.gcym.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.gcym.widgets.swiperecyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFuYong extends BaseFragment {

    /**
     * Category sent as the "cate" body parameter of every request; read from the arguments set in
     * newInstance, and left null when the fragment has no arguments.
     */
    private String id;
    private SwipeRecyclerView recycleview_fragmentfuyong;
    protected String currentUrl;
    /**
     * 空白view
     */
    protected View emptyview;

    private ImageView image_nodata;

    private TextView text_nodata;

    private Button button_nodata;

    private FragmentFuYongAdapter adapter;
    private ImageView loading_iv;

    /**
     * Stores the category under the "id" key of the arguments, which onCreate reads back;
     * arguments are kept when the system recreates the fragment.
     */
    public static Fragment newInstance(String cateId) {
        FragmentFuYong fragment = new FragmentFuYong();
        Bundle bundle = new Bundle();
        bundle.putString("id", cateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            id = arguments.getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_fu_yong, container, false);
        recycleview_fragmentfuyong = (SwipeRecyclerView) view.findViewById(R.id.recycleview_fragmentfuyong);

        emptyview = view.findViewById(R.id.emptyview);
        image_nodata = (ImageView) view.findViewById(R.id.image_nodata);
        text_nodata = (TextView) view.findViewById(R.id.text_nodata);
        button_nodata = (Button) view.findViewById(R.id.button_nodata);
        loading_iv=view.findViewById(R.id.loading_iv);
        image_nodata.setImageResource(R.mipmap.img_order_nodata);
        text_nodata.setText("暂无数据");
        button_nodata.setVisibility(View.GONE);
        // initData must run before the first request so the adapter and listener exist when the
        // answer reaches refreshView; the loading image found above must also be set, since the
        // first request shows it.
        initData();
        loadDataGoodsList();
        return view;
    }

    /**
     * Page sent in the next request; load-more raises it before asking, and a failure or an empty
     * page lowers it again. Example: on page 1, load-more asks for 2; if that fails pageNum goes
     * back to 1 and the next load-more asks for 2 again.
     */
    public int pageNum = 1;
    public int pageOld = 0;
    /**
     * Set while a load-more request is in flight, so further load-more calls are ignored until
     * refreshView or one of the callbacks clears it.
     */
    private boolean IS_LOADING = false;
    /**
     * Set by the first load-more and kept until a refresh request has been sent; refreshView uses
     * it to choose between appending and replacing.
     */
    private boolean IS_LOAD_MORE = false;

    /**
     * Cleared by the first load-more; refreshView replaces the list on a load-more only while it
     * is still set.
     */
    private boolean IS_CREAT = true;


    /**
     * Rows of the latest page only: parserData builds a new list for every answer, so it never
     * holds earlier pages.
     */
    private List<HashMap<String, String>> goodsInfo = new ArrayList<>();

    /**
     * The loading animation is shown only until the first answer or failure, as both callbacks
     * clear this flag.
     */
    private boolean isFirstLoad = true;
    private void loadDataGoodsList() {
        if(isFirstLoad){
            loading_iv.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.mipmap.loading_gif)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(loading_iv);
        }

        // The request is asynchronous; all list and page state changes happen in the callbacks
        // below, not here.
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
                // Stops the refresh spinner and the load-more footer; a failed load-more gives its
                // page back, so the next one asks for it again.
                recycleview_fragmentfuyong.complete();
                if (IS_LOADING) {
                    pageNum--;
                    IS_LOADING = false;
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Result 0 carries a page of goods; 97 means the stored login has expired, so
                    // a new login is submitted with the saved card number and password; any other
                    // result shows the server's message.
                    if (object.optInt("result") == 0) {
                        parserData(response);
                    } else if (object.optInt("result") == 97) {
                        //用户已过期
                        String cardnov = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwdv = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardnov, cardpwdv);
                    } else {
                        // If "msg" is missing, getString throws and the catch below swallows it,
                        // so no toast appears.
                        ToastUtil.showShort(getActivity(), object.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    loading_iv.setVisibility(View.GONE);
                    isFirstLoad = false;
                    // A page that was not shown (another result or an unreadable answer) ends the
                    // refresh or the load-more as a failure does.
                    recycleview_fragmentfuyong.getSwipeRefreshLayout().setRefreshing(false);
                    if (IS_LOADING) {
                        pageNum--;
                        IS_LOADING = false;
                        recycleview_fragmentfuyong.stopLoadingMore();
                    }
                }
            }


        });

    }

    /**
     * Each element of the "list" array becomes a string map through HelpClass.getMap, and the page
     * then goes to refreshView. A missing "list" or a bad element throws before refreshView, so
     * nothing new is shown and the finally block in onResponse ends the refresh or load-more.
     */
    private void parserData(String response) {
        if (!TextUtils.isEmpty(response)) {

            try {
                JSONObject object = new JSONObject(response);

                goodsInfo = new ArrayList<>();


                JSONArray jsonArray = object.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    HashMap<String, String> map = HelpClass.getMap(jsonObject);
                    goodsInfo.add(map);
                }
                refreshView();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void initData() {

        // Two columns per row; the orange color tints the pull-to-refresh spinner.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recycleview_fragmentfuyong.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.orange_3));
        recycleview_fragmentfuyong.getRecyclerView().setLayoutManager(manager);
        // The adapter starts on the empty list created with goodsInfo; later pages reach it
        // through setItemList or addAllItem.
        adapter = new FragmentFuYongAdapter(getContext(), goodsInfo);
        recycleview_fragmentfuyong.setAdapter(adapter);
        recycleview_fragmentfuyong.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and releases the load-more guard. IS_LOAD_MORE is
                // cleared after the call returns, which is before the asynchronous response, so
                // refreshView sees the refresh path.
                pageOld = 0;
                pageNum = 1;
                IS_LOADING = false;
                loadDataGoodsList();
                IS_LOAD_MORE = false;
            }

            @Override
            public void onLoadMore() {
                // IS_LOAD_MORE is set before the guard, so a call ignored while a request runs
                // still marks the path as load-more.
                IS_LOAD_MORE = true;
                if (IS_CREAT) {
                    IS_CREAT = false;
                }
                if (!IS_LOADING) {
                    IS_LOADING = true;
                    pageNum++;
                    loadDataGoodsList();
                }
            }

        });
    }


    /**
     * 刷新界面
     */
    protected void refreshView() {

        // Load-more path: a page with rows is appended and the footer stops, while an empty page
        // lowers pageNum and shows the no-more footer. Example: page 3 comes back empty, pageNum
        // drops to 2, and the next load-more asks for page 3 again.
        if (IS_LOAD_MORE) {

            if (goodsInfo.size() > 0) {
                if (IS_CREAT) {
                    adapter.setItemList(goodsInfo);
                    recycleview_fragmentfuyong.stopLoadingMore();
                } else {
                    adapter.addAllItem(goodsInfo);
                    recycleview_fragmentfuyong.stopLoadingMore();
                }
            } else {
                pageNum--;
                recycleview_fragmentfuyong.onNoMore("没有更多数据");
            }
            // Releases the guard set in onLoadMore; a request that brings no page releases it
            // where its answer or failure is handled.
            IS_LOADING = false;
        } else {
            // Refresh path: the page replaces all rows. An empty first page lowers pageNum to 0,
            // so the next load-more asks for page 1.
            adapter.setItemList(goodsInfo);
            recycleview_fragmentfuyong.complete();
            if (goodsInfo.isEmpty()) {
                pageNum--;
                recycleview_fragmentfuyong.onNoMore("没有更多数据");
            }
        }
        adapter.notifyDataSetChanged();
        // The empty view and the grid are swapped by the adapter's item count, not by the size of
        // the page just received, so an empty load-more keeps earlier rows visible.
        if (adapter.getItemCount() > 0) {
            emptyview.setVisibility(View.GONE);
            recycleview_fragmentfuyong.getRecyclerView().setVisibility(View.VISIBLE);
        } else {
            emptyview.setVisibility(View.VISIBLE);
            recycleview_fragmentfuyong.getRecyclerView().setVisibility(View.GONE);
        }

    }


}
