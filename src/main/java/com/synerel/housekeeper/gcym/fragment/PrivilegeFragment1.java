/*
 * Builds a scrollable page of offers: a top banner, a four-column tool grid, two tappable top
 * icons, a middle ad image and two three-column item grids. The page is filled from one "home"
 * response parsed with Gson and routed through setData. A second "index_gethome" request can show
 * a notice dialog. Data is reloaded on pull-to-refresh, on a type-5 RefreshDataEvent from
 * EventBus, and after the first location fix once location permission is granted. Each tap goes to
 * a product page, a shop list, a station map or a web page, and web URLs get the stored ssid
 * appended.
 */
package com.synerel.housekeeper.gcym.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.synerel.housekeeper.gcym.BaseFragment;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.gcym.activity.MallDetailActivity;
import com.synerel.housekeeper.gcym.activity.OilActivity;
import com.synerel.housekeeper.gcym.activity.ShopClassifyActivity;
import com.synerel.housekeeper.gcym.adapter.HomeBannerAdapter;
import com.synerel.housekeeper.gcym.adapter.HomeMoviceRvAdapter;
import com.synerel.housekeeper.gcym.adapter.HomeShopAdapter;
import com.synerel.housekeeper.gcym.adapter.MyRecyclerViewAdapter;
import com.synerel.housekeeper.gcym.adapter.MyRecyclerViewAdapter1;
import com.synerel.housekeeper.gcym.bean.PrivilegeEntity;
import com.synerel.housekeeper.gcym.bean.RefreshDataEvent;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.utils.HelpClass;
import com.synerel.housekeeper.gcym.utils.HelpInfo;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;
import com.synerel.housekeeper.gcym.utils.ToastUtil;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestParams;
import com.synerel.housekeeper.gcym.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.gcym.widgets.BannerIconHintView;
import com.synerel.housekeeper.gcym.widgets.GridDividerItemDecoration1;
import com.synerel.housekeeper.gcym.widgets.dialog.OneButtonAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 特权
 */
public class PrivilegeFragment1 extends BaseFragment implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks {
    /**
     * Request code passed to EasyPermissions; the permission callbacks below ignore requestCode,
     * so no other value is checked.
     */
    private final int RC_GPS_AND_LOCATION = 3;
    private boolean isRefresh = false;
    private SwipeRefreshLayout refefreshLayout;
    private RollPagerView bannerVp;
    private RecyclerView recycleviewPri;
    private ImageView loadingIv;
    private ImageView advImg1;
    private List<PrivilegeEntity.ToolsBean> toolsInfo;
    private List<PrivilegeEntity.IconTopBean> topBeans;
    private ImageView jumpIv;
    private ImageView jumpIv1;
    private MyRecyclerViewAdapter1 adapter;
    private RecyclerView recycleviewMore;
    private RecyclerView recyclerviewMovice;
    private NestedScrollView scrollView_top;
    private TextView moreTextTv;
    private TextView moreTextTv1;
    private BannerIconHintView hintView;
    private List<PrivilegeEntity.BannertopBean> bannerInfos;
    private HomeBannerAdapter homeBannerAdapter;
    /**
     * Last parsed home response, kept so the ad-image click can read its middle-banner URL; it is
     * null if the last body could not be parsed.
     */
    private PrivilegeEntity entity;
    private List<PrivilegeEntity.CouponlistBean.ListBean> bannerbotBeanList;
    private List<PrivilegeEntity.CouponlistBean.ListBean> moviceList;
    private HomeShopAdapter homeShopAdapter;
    private HomeMoviceRvAdapter homeMoviceRvAdapter;
    public LocationClient mLocationClient = null;
    private LocationListener myListener;
    /**
     * Coordinates kept as strings because they are only passed on as Intent extras; both start as
     * the Double.MIN_VALUE sentinel until a location fix replaces them.
     */
    private String lat;
    private String lng;
    /**
     * Assigned here but not read anywhere in this class.
     */
    private String region = "";

    /**
     * Both coordinates print as "4.9E-324", the string form of Double.MIN_VALUE; LocationListener
     * compares against that same string to spot an unusable latitude.
     */
    public PrivilegeFragment1() {
        lat = "" + Double.MIN_VALUE;
        lng = "" + Double.MIN_VALUE;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so refresh events reach the fragment for its
        // whole lifetime, even while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privilege1, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: the network and location callbacks write into the lists,
        // adapters and refresh layout it creates.
        initView(view);
        requiresPermission();
        loadData();
        loadNoticeData();
    }

    /**
     * Creates each list once and hands it to its adapter; later loads clear and refill these same
     * list objects instead of replacing them, so the adapters keep showing the current data.
     */
    private void initView(View view) {
        refefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refefresh_layout);
        bannerVp = (RollPagerView) view.findViewById(R.id.banner_vp);
        recycleviewPri = (RecyclerView) view.findViewById(R.id.recycleview_pri);
        loadingIv = (ImageView) view.findViewById(R.id.loading_iv);
        advImg1 = (ImageView) view.findViewById(R.id.adv_img1);
        recycleviewMore = (RecyclerView) view.findViewById(R.id.recycleview_more);
        recyclerviewMovice = (RecyclerView) view.findViewById(R.id.recycleview_movice);
        jumpIv = (ImageView) view.findViewById(R.id.jump_iv);
        jumpIv1 = (ImageView) view.findViewById(R.id.jump_iv1);
        moreTextTv = (TextView) view.findViewById(R.id.more_text_tv);
        moreTextTv1 = (TextView) view.findViewById(R.id.more_text_tv2);
        jumpIv.setOnClickListener(this);
        jumpIv1.setOnClickListener(this);
        advImg1.setOnClickListener(this);
        moreTextTv.setOnClickListener(this);
        moreTextTv1.setOnClickListener(this);
        //关闭ScrollView的边缘渐隐效果
        scrollView_top = (NestedScrollView) view.findViewById(R.id.scrollView_top);
        scrollView_top.setHorizontalFadingEdgeEnabled(false);
        scrollView_top.setVerticalFadingEdgeEnabled(false);
        //整体下拉刷新
        refefreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_6));
        refefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is shown here and hidden in loadData's response and failure
                // handlers, so every path through them must reach setRefreshing(false).
                isRefresh = true;
                refefreshLayout.setRefreshing(true);
                loadData();
            }
        });
        topBeans = new ArrayList<>();
        bannerInfos = new ArrayList<>();
        homeBannerAdapter = new HomeBannerAdapter(getActivity(), bannerInfos, bannerVp);
        hintView = new BannerIconHintView(getActivity(), R.drawable.banner_select_true,
                R.drawable.banner_select_false);
        bannerVp.setHintView(hintView);
        bannerVp.setAdapter(homeBannerAdapter);
        // The position indexes bannerInfos, which must stay in step with what homeBannerAdapter
        // shows; a banner with an empty or null appurl does nothing on tap.
        bannerVp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String appurl = bannerInfos.get(position).getAppurl();
                if (!TextUtils.isEmpty(appurl)) {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    // A URL that already has a query gets "&ssid=", otherwise "?ssid="; for
                    // example "page?x=1" with ssid "abc" becomes "page?x=1&ssid=abc", and "page"
                    // becomes "page?ssid=abc".
                    intent.putExtra("webUrl", appurl.contains("?") ?
                            appurl + "&ssid=" + ssid :
                            appurl + "?ssid=" + ssid);
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            }
        });
        //店面
        bannerbotBeanList = new ArrayList<>();
        homeShopAdapter = new HomeShopAdapter(getActivity(), bannerbotBeanList);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recycleviewMore.setLayoutManager(manager);
        // One decoration with a 2.5dp divider, converted to pixels, is shared by this grid and the
        // bottom grid.
        GridDividerItemDecoration1 decoration = new GridDividerItemDecoration1(HelpClass.dip2px
                (getActivity(), 2.5f), getResources().getColor(R.color.black_15));
        recycleviewMore.addItemDecoration(decoration);
        recycleviewMore.setAdapter(homeShopAdapter);
        homeShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                PrivilegeEntity.CouponlistBean.ListBean bean = bannerbotBeanList.get(position);
                // Only tag "1" opens the in-app product page; any other tag, null included, opens
                // the item's appurl as a web page.
                if ("1".equals(bean.getTag())) {
                    Intent intent = new Intent(getActivity(), MallDetailActivity.class);
                    intent.putExtra("goodsid", bean.getGoodsid());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String appurl = bean.getAppurl();
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    intent.putExtra("webUrl", appurl.contains("?") ?
                            appurl + "&ssid=" + ssid :
                            appurl + "?ssid=" + ssid);
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            }
        });
        // 4列的头部导航条目
        recycleviewPri.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        toolsInfo = new ArrayList<>();
        adapter = new MyRecyclerViewAdapter1(getActivity(), toolsInfo);
        recycleviewPri.setAdapter(adapter);
        // Tool tiles are routed by their cate value through jumpTo, the same routing used by the
        // two top icons.
        adapter.setOnItemClickListener(new MyRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PrivilegeEntity.ToolsBean bean = toolsInfo.get(position);
                jumpTo(bean.getCate(), bean.getGoodsid(), bean.getUrl());
            }
        });
        //底部的列表
        moviceList = new ArrayList<>();
        homeMoviceRvAdapter = new HomeMoviceRvAdapter(getActivity(), moviceList);
        GridLayoutManager manager1 = new GridLayoutManager(getActivity(), 3);
        manager1.setSmoothScrollbarEnabled(true);
        manager1.setAutoMeasureEnabled(true);
        recyclerviewMovice.setLayoutManager(manager1);
        recyclerviewMovice.addItemDecoration(decoration);
        recyclerviewMovice.setAdapter(homeMoviceRvAdapter);
        // Handled the same way as the shop grid, but positions index moviceList.
        homeMoviceRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PrivilegeEntity.CouponlistBean.ListBean bean = moviceList.get(position);
                if ("1".equals(bean.getTag())) {
                    Intent intent = new Intent(getActivity(), MallDetailActivity.class);
                    intent.putExtra("goodsid", bean.getGoodsid());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String appurl = bean.getAppurl();
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    intent.putExtra("webUrl", appurl.contains("?") ?
                            appurl + "&ssid=" + ssid :
                            appurl + "?ssid=" + ssid);
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Fired once when the view is created, not on refresh; a result of 0 with a non-empty "notice"
     * shows it in a dialog, and any other result toasts the server's "msg".
     */
    private void loadNoticeData() {
        URLData urlData = UrlConfigManager.getURLData(getActivity(),
                "index_gethome");
        RequestParams params = new RequestParams();

        HttpUtilNew.send(getActivity(), urlData, params, new
                RequestCallBack<String>() {
                    @Override
                    public void onFailure(Exception e, String msg) {
                        ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                        refefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // getString throws when "notice" or "msg" is missing, and that
                            // JSONException is only logged, so no dialog or toast appears.
                            if (json.optInt("result") == 0) {
                                if (!TextUtils.isEmpty(json.getString("notice"))) {
                                    PromptDialog(json.getString("notice"));
                                }
                            } else {
                                ToastUtil.showShort(getActivity(), json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the page content and always ends the refresh spinner, whether the request fails, the
     * body cannot be parsed or the result code is not 0.
     */
    private void loadData() {
        URLData urlData = UrlConfigManager.getURLData(getActivity(),
                "home");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(getActivity(), urlData, params, new
                RequestCallBack<String>() {
                    @Override
                    public void onFailure(Exception e, String msg) {
                        ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                        refefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // Gson yields null for an empty or literal "null" body, and an unreadable
                        // body is taken as null too; both are reported as a network error rather
                        // than crashing.
                        try {
                            entity = gson.fromJson(response, PrivilegeEntity.class);
                        } catch (JsonSyntaxException e) {
                            entity = null;
                        }
                        if (entity != null) {
                            // Result 0 fills the page. Result 97 passes the stored card number and
                            // password, with 5, to HelpInfo.tosumbitData. Any other code leaves
                            // the page as it was.
                            if (entity.getResult() == 0) {
                                setData(entity);
                            } else if (entity.getResult() == 97) {
                                String cardno = PreferencesUtils.getString(getActivity(),
                                        "cardno", "");
                                String cardpwd = PreferencesUtils.getString(getActivity(),
                                        "cardpwd", "");
                                HelpInfo.tosumbitData(getActivity(), 5, cardno,
                                        cardpwd);
                            }
                        } else {
                            ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                        }
                        // Reached on every onResponse path, so a pull-to-refresh never leaves the
                        // spinner running.
                        refefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Each section is replaced only when its field in the response is non-null; a null section
     * keeps what the page showed before.
     */
    private void setData(PrivilegeEntity entity) {

        //工具
        if (entity.getTools() != null) {
            // Clear and addAll act on the list given to the adapter in initView;
            // notifyDataSetChanged then redraws the grid.
            toolsInfo.clear();
            toolsInfo.addAll(entity.getTools());
            adapter.notifyDataSetChanged();
        }
        // 店面 & 列表
        if (entity.getCouponlist() != null) {
            // The outer null check already holds here, so only the size matters: index 0 feeds the
            // shop grid and index 1 feeds the bottom grid. With one entry, only the shop grid
            // changes and the bottom grid keeps its old items.
            if ((entity.getCouponlist() != null && entity.getCouponlist().size() > 0)) {
                bannerbotBeanList.clear();
                bannerbotBeanList.addAll(entity.getCouponlist().get(0).getList());
                homeShopAdapter.notifyDataSetChanged();
            }
            if ((entity.getCouponlist() != null && entity.getCouponlist().size() > 1)) {
                moviceList.clear();
                moviceList.addAll(entity.getCouponlist().get(1).getList());
                homeMoviceRvAdapter.notifyDataSetChanged();

            }


        }
        if (entity.getBannertop() != null) {
            bannerInfos.clear();
            bannerInfos.addAll(entity.getBannertop());
            homeBannerAdapter.notifyDataSetChanged();
        }
        // topBeans is refilled before the images load, so the jump_iv and jump_iv1 clicks in
        // onClick use the same entries whose images are shown.
        if (entity.getIcon_top() != null) {
            topBeans.clear();
            topBeans.addAll(entity.getIcon_top());
            if (topBeans.size() > 0) {
                Glide.with(getActivity()).load(topBeans.get(0).getImg())
                        .asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate().into
                        (jumpIv);
            }
            // With only one icon entry, jumpIv1 keeps any earlier image, but its click does
            // nothing because onClick needs at least two entries.
            if (topBeans.size() > 1) {
                Glide.with(getActivity()).load(topBeans.get(1).getImg())
                        .asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate().into
                        (jumpIv1);
            }
        }
        // Only the picture loads here; the tap target URL is read later from the entity field in
        // onClick.
        if (entity.getBannermid() != null) {
            Glide.with(getActivity()).load(entity.getBannermid().getPic())
                    .asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
                    .into
                            (advImg1);
        }
    }

    /**
     * Runs on the main thread, so the spinner and the request start there; only events of type 5
     * trigger a reload, and others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshDataEvent event) {
        if (5 == event.getType()) {
            isRefresh = true;
            refefreshLayout.setRefreshing(true);
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The two "more" labels open the shop list with int tag values 1 and 5, while the icons and
     * the ad route through the stored entity and topBeans.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adv_img1:
                //这个是确保点击了不为空
                if (entity != null && entity.getBannermid() != null) {
                    String url = entity.getBannermid().getUrl();
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    intent.putExtra("webUrl", url.contains("?") ?
                            url + "&ssid=" + ssid :
                            url + "?ssid=" + ssid);
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
                break;
            case R.id.jump_iv:
                if (topBeans.size() > 0) {
                    jumpTo(topBeans.get(0).getCate(), topBeans.get(0).getGoodsid(), topBeans.get(0)
                            .getUrl());
                }
                break;
            case R.id.jump_iv1:
                if (topBeans.size() > 1) {
                    jumpTo(topBeans.get(1).getCate(), topBeans.get(1).getGoodsid(), topBeans.get(1)
                            .getUrl());
                }
                break;
            case R.id.more_text_tv:
                Intent intent = new Intent(getActivity(), ShopClassifyActivity.class);
                intent.putExtra("tag", 1);
                startActivity(intent);
                break;
            case R.id.more_text_tv2:
                Intent intent2 = new Intent(getActivity(), ShopClassifyActivity.class);
                intent2.putExtra("tag", 5);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the server notice with a fixed title and button text; the button's listener adds no
     * action of its own.
     */
    private void PromptDialog(String content) {
        final OneButtonAlertDialog dialog = new OneButtonAlertDialog(getActivity())
                .builder();
        dialog.setContent("公告", content, "我知道了");
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }

    /**
     * Routes by cate. "app" and "cdz" open the station screen with the current lat/lng, and "cdz"
     * also passes cate. "more" opens the shop list with the String tag "0". "goods" opens a
     * product by goodsid. Any other value, null included, is treated as a web URL.
     */
    private void jumpTo(String cate, String goodsid, String url) {
        //type:app或more时候，url里面的参数无用，直接跳转
        if ("app".equals(cate)) {//进入省内优质油站
            Intent intent2 = new Intent(getActivity(), OilActivity.class);
            intent2.putExtra("lat", lat);
            intent2.putExtra("lng", lng);
            startActivity(intent2);
        } else if ("more".equals(cate)) {//进入优质商品
            Intent intent2 = new Intent(getActivity(), ShopClassifyActivity.class);
            intent2.putExtra("tag", "0");
            startActivity(intent2);
        } else if ("cdz".equals(cate)) {//附近充电站
            Intent intent2 = new Intent(getActivity(), OilActivity.class);
            intent2.putExtra("lat", lat);
            intent2.putExtra("lng", lng);
            intent2.putExtra("cate", "cdz");
            startActivity(intent2);
        } else if ("goods".equals(cate)) {
            Intent intent = new Intent(getActivity(), MallDetailActivity.class);
            intent.putExtra("goodsid", goodsid);
            startActivity(intent);
        } else {//url
            // This fallback branch calls url.contains, so it needs a non-null url; ssid is
            // appended the same way as in the banner click.
            Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
            String ssid = PreferencesUtils.getString(getActivity(), "ssid");
            intent.putExtra("webUrl", url.contains("?") ?
                    url + "&ssid=" + ssid :
                    url + "?ssid=" + ssid);
            intent.putExtra("title", "");
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both branches hand the request to EasyPermissions with the same rationale text, and location
     * only starts when onPermissionsGranted is called.
     */
    private void requiresPermission() {
        String[] perms = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            EasyPermissions.requestPermissions(this, "需要定位和GPS权限", RC_GPS_AND_LOCATION,
                    perms);
        } else {
            // Ask for both permissions
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, RC_GPS_AND_LOCATION, perms)
                    .setRationale("需要定位和GPS权限")
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .build());
        }
    }

    /**
     * Starts location without checking which permissions arrived, so it runs if either location
     * permission is granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        startLocation();
    }

    /**
     * A dialog pointing to app settings appears only when a permission is permanently denied; an
     * ordinary denial does nothing, and lat/lng keep the sentinel.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("需要定位和GPS权限")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消")
                    .build()
                    .show();
        }
    }

    /**
     * Without this forwarding EasyPermissions never learns the result, so neither
     * onPermissionsGranted nor onPermissionsDenied would run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将结果转发给 EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A new client and listener are made on each call and the address flag is turned on; the
     * listener stops the client after its first callback.
     */
    private void startLocation() {
        // The application context is used instead of the activity.
        mLocationClient = new LocationClient(getActivity().getApplicationContext()); //声明locationClient类
        myListener = new LocationListener();
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);//可选，是否需要地址信息，默认为不需要，即参数为false
        //如果开发者需要获得当前点的地址信息，此处必须为true
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /*****
     * 实现实位回调监听
     */
    class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The latitude is compared as a string against the constructor's sentinel; a match
            // keeps the previous lat/lng, and any other fix overwrites both.
            if (!(Double.MIN_VALUE + "").equals(location.getLatitude() + "")) {

                lat = location.getLatitude() + "";
                lng = location.getLongitude() + "";
            }
            loadData();
            // Stopping after the first callback gives a single fix per startLocation call and a
            // single extra loadData.
            if (mLocationClient.isStarted()) {
                // 这里需要取消监听，否则退出界面后，还会一直定位
                mLocationClient.stop();
            }
        }

    }
}
