/*
 * Shows a banner and a paged, pull-to-refresh list of merchants from the "merchantlist" endpoint,
 * filtered by sort type, city, search name, category and position. Every filter is a field. Each
 * change sets pageNum to 1 and isRefresh to true, then calls loadData, whose answer goes to
 * setData; setData either replaces or appends the adapter's items and advances pageNum. While no
 * merchant answer has arrived, each visible hint loads the city list for the address popup and
 * starts a Baidu location request, and the fix then triggers the first merchant load. Two popups,
 * built on first use, change the sort order and the city, and a RefreshDataEvent of type 9 from
 * EventBus also reloads page 1.
 */
package com.synerel.housekeeper.gcym.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.synerel.housekeeper.gcym.BaseFragment;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.gcym.adapter.AddressRvAdapter;
import com.synerel.housekeeper.gcym.adapter.AddressRvHeadAdapter;
import com.synerel.housekeeper.gcym.adapter.UnionBannerAdapter;
import com.synerel.housekeeper.gcym.adapter.UnionRvAdapter;
import com.synerel.housekeeper.gcym.bean.AddressEntity;
import com.synerel.housekeeper.gcym.bean.RefreshDataEvent;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.bean.UnionEntity;
import com.synerel.housekeeper.gcym.shop.AllianceShopDetailActivity;
import com.synerel.housekeeper.gcym.utils.HelpClass;
import com.synerel.housekeeper.gcym.utils.HelpInfo;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;
import com.synerel.housekeeper.gcym.utils.ToastUtil;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestParams;
import com.synerel.housekeeper.gcym.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.gcym.widgets.CustomPopWindow;
import com.synerel.housekeeper.gcym.widgets.GridDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnionFragment extends BaseFragment implements View.OnClickListener {

    private RollPagerView mBannerVp;
    private SwipeRefreshLayout refefreshLayout;
    private AppBarLayout appbarLayout;
    private EditText mLiSearch;
    private TextView mPushTv;
    private TextView mAddressTv;
    private RecyclerView unionRv;
    /**
     * The list the adapter is built on; after a refresh setNewData hands the adapter the answer's
     * list, so items are read through unionRvAdapter.getData().
     */
    private List<UnionEntity.DataBean> infos;
    private UnionRvAdapter unionRvAdapter;
    /**
     * True means the next answer replaces the list, false means it is appended; each caller sets
     * it before loadData, and the callback reads it when the answer arrives.
     */
    private boolean isRefresh = true;
    /**
     * Page asked for next; setData adds one after each successful answer, so a refresh of page 1
     * leaves 2 for the next load-more. loadAddressData sends it too.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Sent as "special"; the distance item in the sort popup sets 1, the price item sets 2, and 2
     * is the starting value.
     */
    private int sortType = 2;
    /**
     * Empty until a city is picked in the address popup, so the first requests send no city
     * filter.
     */
    private String cityid = "";
    private String city = "";
    private String province = "";
    private TextView distanceTypeTv, priceTypeTv;
    private View bgRecommendView, recommendView, headView;
    private CustomPopWindow recommendPop, addressPop;
    private LinearLayout classifyLl;
    private RecyclerView addressRv, headRv;
    private TextView checkAddress;

    /* 地址*/
    private String selectAddress = "";
    /**
     * Built with the popup on first showAddressPop.
     */
    private View addressView;
    private AddressRvAdapter addressRvAdapter;
    /**
     * Flat list of group headers and cities, filled in place by setAddressData so the adapter
     * built later over the same list sees each refill.
     */
    private List<AddressEntity.ListBean> addressList = new ArrayList<>();
    private List<AddressEntity> hotList = new ArrayList<>();
    private AddressRvHeadAdapter addressRvHeadAdapter;

    /**
     * The banner adapter keeps this list, so setData refills it in place instead of assigning a
     * new one.
     */
    private List<UnionEntity.BannerBean> bannerInfos;
    private UnionBannerAdapter unionBannerAdapter;
    /*店铺搜索*/
    private String shopName = "";

    private TextView shopText, allShopText;
    /**
     * "1" makes an item click open the item's link as a web page, "2" opens the shop detail
     * screen; it is also sent as the "cate" filter.
     */
    private String cate = "1";

    public LocationClient mLocationClient = null;
    /**
     * Starts as the text of Double.MIN_VALUE, the same text the location listener treats as no
     * fix, so requests before a fix send this value.
     */
    private String lat = Double.MIN_VALUE + "";
    private String lng = Double.MIN_VALUE + "";
    private LocationListener myListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered at view creation but only unregistered in onDestroy, so a view created again
        // finds this fragment registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Not attached here (false); the fragment's container gets the returned view.
        return inflater.inflate(R.layout.fragment_union1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first, because initData uses the views it looks up.
        initView(view);
        initData();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && !mHasLoadedOnce) {
            mIsVisible = true;
            loadAddressData();
            startLocation();
        } else {
            mIsVisible = false;
        }
    }


    /**
     * 初始化View
     */
    private void initView(View view) {
        mBannerVp = view.findViewById(R.id.banner_vp);
        refefreshLayout = view.findViewById(R.id.refefresh_layout);
        appbarLayout = view.findViewById(R.id.appbar_layout);
        mLiSearch = view.findViewById(R.id.li_search);
        mPushTv = view.findViewById(R.id.push_tv);
        mAddressTv = view.findViewById(R.id.address_tv);
        unionRv = view.findViewById(R.id.union_rv);
        classifyLl = view.findViewById(R.id.classify_ll);

        shopText = view.findViewById(R.id.shop_txt);
        allShopText = view.findViewById(R.id.all_shop_txt);

        refefreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_6));
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh works only while the app bar is fully expanded (offset 0). Once
                // it collapses, the layout is disabled unless a refresh is running, so a running
                // spinner is not cut off.
                if (verticalOffset >= 0) {
                    refefreshLayout.setEnabled(true);
                } else {
                    if (!refefreshLayout.isRefreshing()) {
                        refefreshLayout.setEnabled(false);
                        refefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        mLiSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Consumes only the keyboard's search action. Empty text clears the name filter,
                // so searching with an empty box lists every merchant; the keyboard is hidden only
                // when a name was typed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String name = mLiSearch.getText().toString();
                    if (!TextUtils.isEmpty(name)) {
                        shopName = name;
                        HelpClass.hideSoftKeyboard(getActivity());
                    } else {
                        shopName = "";
                    }
                    pageNum = 1;
                    isRefresh = true;
                    loadData();
                    return true;
                }
                return false;
            }
        });

        mPushTv.setOnClickListener(this);
        mAddressTv.setOnClickListener(this);
        shopText.setOnClickListener(this);
        allShopText.setOnClickListener(this);
    }


    private void initData() {
        /*banner init*/
        bannerInfos = new ArrayList<>();
        unionBannerAdapter = new UnionBannerAdapter(getActivity(), bannerInfos, mBannerVp);
        mBannerVp.setAdapter(unionBannerAdapter);

        mBannerVp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });


        /*  商家列表 init*/
        infos = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        unionRv.setLayoutManager(manager);
        unionRvAdapter = new UnionRvAdapter(getActivity(), infos);
        unionRv.setAdapter(unionRvAdapter);

        unionRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // For category "1" the stored ssid is added to the link as a query parameter: "p"
                // becomes "p?ssid=X", while "p?a=1" becomes "p?a=1&ssid=X".
                if ("1".equals(cate)) {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String webUrl = unionRvAdapter.getData().get(position).getLink();
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    if (webUrl.contains("?")) {
                        webUrl = webUrl + "&ssid=" + ssid;
                    } else {
                        webUrl = webUrl + "?ssid=" + ssid;
                    }
                    intent.putExtra("webUrl", webUrl);
                    intent.putExtra("title", "");
                    startActivity(intent);
                } else if ("2".equals(cate)) {
                    // Category "2" passes the shop id and the current lat/lng strings, which are
                    // still the Double.MIN_VALUE text if no fix has come.
                    Intent intent = new Intent(getActivity(), AllianceShopDetailActivity.class);
                    intent.putExtra("shopId", unionRvAdapter.getData().get(position).getShopid());
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    startActivity(intent);
                }
            }
        });

        refefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always starts again at page 1 and replaces the list.
                isRefresh = true;
                pageNum = 1;
                refefreshLayout.setRefreshing(true);
                // http request
                loadData();
            }
        });
        unionRvAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Keeps pageNum as setData left it and appends the answer.
                isRefresh = false;
                loadData();
            }
        }, unionRv);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.push_tv:
                showRecommendPop();
                break;
            case R.id.address_tv:
                showAddressPop();
                break;
            // The two tabs swap text colour and background so the chosen one shows white on the
            // selected image, then page 1 of that category loads.
            case R.id.shop_txt:
                isRefresh = true;
                cate = "1";
                pageNum = 1;
                allShopText.setTextColor(getResources().getColor(R.color.orange_14));
                allShopText.setBackgroundResource(R.mipmap.right_unselect_icon);
                shopText.setTextColor(getResources().getColor(R.color.white));
                shopText.setBackgroundResource(R.mipmap.left_select_icon);
                loadData();
                break;
            case R.id.all_shop_txt:
                isRefresh = true;
                cate = "2";
                pageNum = 1;
                allShopText.setTextColor(getResources().getColor(R.color.white));
                allShopText.setBackgroundResource(R.mipmap.right_select_icon);
                shopText.setTextColor(getResources().getColor(R.color.orange_14));
                shopText.setBackgroundResource(R.mipmap.left_unselect_icon);
                loadData();
                break;
            default:
                break;
        }
    }

    //订阅方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshDataEvent event) {
        // Only type 9 reloads; the re-login in loadData also passes 9 to HelpInfo. Other types are
        // ignored.
        if (9 == event.getType()) {
            isRefresh = true;
            pageNum = 1;
            refefreshLayout.setRefreshing(true);
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, which is skipped when the fragment is
        // already registered.
        EventBus.getDefault().unregister(this);
        // a fix that has not come yet is not wanted any more
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }


    private void loadData() {
        // One request carrying every filter field as it is at call time.
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "merchantlist");
        RequestParams params = new RequestParams();
        // Example: after a refresh of page 1 succeeds, pageNum is 2, so the next load-more sends
        // "2".
        params.addBodyParameter("page", "" + pageNum);
        params.addBodyParameter("special", "" + sortType);
        params.addBodyParameter("cityid", cityid);
        params.addBodyParameter("city", city);
        params.addBodyParameter("province", province);
        params.addBodyParameter("name", shopName);
        params.addBodyParameter("cate", cate);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lng", lng);

        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String info) {
                // On failure the old list stays. A failed load-more is marked so the adapter's
                // footer offers to try again.
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                refefreshLayout.setRefreshing(false);
                if (!isRefresh) {
                    unionRvAdapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String responseInfo) {
                UnionEntity unionEntity;
                // an unreadable answer is taken as none
                try {
                    unionEntity = new Gson().fromJson(responseInfo, UnionEntity.class);
                } catch (JsonSyntaxException e) {
                    unionEntity = null;
                }
                if (unionEntity != null) {
                    // Result 0 carries data. 97 triggers a new sign-in with the stored card number
                    // and password. Other results show nothing, apart from the load-more failure
                    // below.
                    if (unionEntity.getResult() == 0) {
                        setData(unionEntity);
                    } else if (unionEntity.getResult() == 97) {
                        // logged in on another device: sign in again with the stored card
                        String cardNo = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String pwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 9, cardNo, pwd);
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
                // A load-more that brought no page tells the adapter, whose footer then offers to
                // ask again.
                if (!isRefresh && (unionEntity == null || unionEntity.getResult() != 0)) {
                    unionRvAdapter.loadMoreFail();
                }
                refefreshLayout.setRefreshing(false);
                // Set after any answer, even one that could not be read, which stops
                // setUserVisibleHint from starting further address loads and location requests.
                mHasLoadedOnce = true;
            }
        });

    }

    private void setData(UnionEntity unionEntity) {
        // Advanced before the data is checked, so even an answer with no data list moves to the
        // next page.
        pageNum++;
        // A null data list counts as 0 items but takes neither branch below, so the list and its
        // load-more state stay as they were.
        int size = unionEntity.getData() == null ? 0 : unionEntity.getData().size();

        if (unionEntity.getData() != null) {
            if (isRefresh) {
                // A refresh hands over the answer's list even when it is empty, which clears the
                // screen.
                unionRvAdapter.setNewData(unionEntity.getData());
            } else {
                if (unionEntity.getData().size() > 0) {
                    unionRvAdapter.addData(unionEntity.getData());
                }
            }
            if (size == 0) {
                // Passing isRefresh as the flag hides the end-of-list footer when a refresh itself
                // comes back empty; after a load-more the footer shows that no more pages exist.
                unionRvAdapter.loadMoreEnd(isRefresh);
            } else {
                unionRvAdapter.loadMoreComplete();
            }
        }


        // A missing banner list keeps the old banners; a present one, even an empty one, replaces
        // them.
        if (unionEntity.getBanner() != null) {
            bannerInfos.clear();
            bannerInfos.addAll(unionEntity.getBanner());
            unionBannerAdapter.notifyDataSetChanged();
        }
    }


    private void loadAddressData() {
        // Fetches the city groups for the address popup; the current pageNum is sent as its page.
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "address");
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", "" + pageNum);

        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String info) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String responseInfo) {
                AddressEntity addressEntity;
                // an unreadable answer is taken as none
                try {
                    addressEntity = new Gson().fromJson(responseInfo, AddressEntity.class);
                } catch (JsonSyntaxException e) {
                    addressEntity = null;
                }
                if (addressEntity != null) {
                    // A non-zero result is dropped without a message.
                    if (addressEntity.getResult() == 0) {
                        setAddressData(addressEntity);
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
            }
        });
    }

    /**
     * Flattens groups into one list: a header entry holding the group's city, followed by one
     * entry per city in that group. Each answer replaces the entries of the one before, and an
     * address list already built is told of them.
     */
    private void setAddressData(AddressEntity entity) {
        // The server's current city only changes the label; cityid, city and province stay as they
        // were until a city is picked in the popup.
        if (entity.getLoc() != null) {
            selectAddress = entity.getLoc().getCityname();
            mAddressTv.setText(selectAddress);
        }

        if (entity.getList() != null) {
            // Example: two groups with 3 and 2 cities give 7 entries: header, 3 cities, header, 2
            // cities.
            addressList.clear();
            for (int i = 0; i < entity.getList().size(); i++) {
                AddressEntity.ListBean header = new AddressEntity.ListBean(true, entity.getList().get(i).getCity());
                addressList.add(header);

                List<AddressEntity.ListBean.CitylistBean> citylistBeans = entity.getList().get(i).getCitylist();
                for (AddressEntity.ListBean.CitylistBean bean : citylistBeans) {
                    AddressEntity.ListBean addresBean = new AddressEntity.ListBean(bean);
                    addressList.add(addresBean);
                }
            }
            // The adapter is null until the address popup is first opened.
            if (addressRvAdapter != null) {
                addressRvAdapter.notifyDataSetChanged();
            }
        }
    }


    private void showRecommendPop() {
        // The first call builds the popup and its listeners and shows it with the layout's own
        // colours; the highlight of the current sort is applied only on later calls.
        if (recommendPop == null) {
            recommendView = LayoutInflater.from(getActivity()).inflate(R.layout.recommend_pop_layout, null);
            distanceTypeTv = recommendView.findViewById(R.id.distance_type_tv);
            priceTypeTv = recommendView.findViewById(R.id.price_type_tv);
            bgRecommendView = recommendView.findViewById(R.id.bg_classify_view);
            bgRecommendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recommendPop.dissmiss();
                }
            });
            distanceTypeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button label copies the chosen item's text; distance sets sort 1 and
                    // reloads page 1.
                    mPushTv.setText(distanceTypeTv.getText().toString());
                    sortType = 1;
                    isRefresh = true;
                    pageNum = 1;
                    loadData();
                    recommendPop.dissmiss();
                }
            });

            priceTypeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPushTv.setText(priceTypeTv.getText().toString());
                    // Price sets sort 2 and reloads page 1.
                    sortType = 2;
                    isRefresh = true;
                    pageNum = 1;
                    loadData();
                    recommendPop.dissmiss();
                }
            });

            recommendPop = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(recommendView)
                    .setAnimationStyle(R.style.popwin_anim_style)
                    .setTouchable(true)
                    .setFocusable(true)
                    .enableOutsideTouchableDissmiss(true)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .create()
                    .showAsDropDown(classifyLl);
        } else {
            // Highlights the item matching sortType and greys the other.
            if (sortType == 1) {
                distanceTypeTv.setTextColor(getResources().getColor(R.color.orange_10));
                priceTypeTv.setTextColor(getResources().getColor(R.color.gray_darker));
            } else {
                priceTypeTv.setTextColor(getResources().getColor(R.color.orange_10));
                distanceTypeTv.setTextColor(getResources().getColor(R.color.gray_darker));
            }
            recommendPop.showAsDropDown(classifyLl);
        }
    }

    private void showAddressPop() {
        // Built once. The head view, with the hot-city grid and the current city, is added as a
        // header of the address list, and both adapters read the fields' lists directly.
        if (addressPop == null) {
            addressView = LayoutInflater.from(getActivity()).inflate(R.layout.address_pop_layout, null);
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.address_rv_head, null);

            addressRv = addressView.findViewById(R.id.address_rv);
            headRv = headView.findViewById(R.id.hot_rv);
            checkAddress = headView.findViewById(R.id.check_address_txt);

            checkAddress.setText(selectAddress);
            addressRvHeadAdapter = new AddressRvHeadAdapter(getActivity(), hotList);
            // Hot cities are laid out three per row.
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
            headRv.setLayoutManager(manager);
            GridDividerItemDecoration decoration = new GridDividerItemDecoration.Builder(getActivity()).setColorResource(R.color.white)
                    .setHorizontalSpan(R.dimen.MY_DP_12)
                    .setShowLastLine(false)
                    .setShowFirstVerticalLine(false)
                    .setShowLastVerticalLine(false)
                    .build();
            headRv.addItemDecoration(decoration);
            headRv.setAdapter(addressRvHeadAdapter);


            addressRvAdapter = new AddressRvAdapter(getActivity(), addressList);
            LinearLayoutManager addressManager = new LinearLayoutManager(getActivity());
            addressRv.setLayoutManager(addressManager);
            addressRv.setAdapter(addressRvAdapter);
            addressRvAdapter.addHeaderView(headView);

            addressRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Group headers ignore clicks. A city copies its name, id, city and province
                    // into the filters and reloads page 1.
                    if (!addressList.get(position).isHeader) {
                        selectAddress = addressList.get(position).t.getCityname();
                        mAddressTv.setText(selectAddress);
                        checkAddress.setText(selectAddress);
                        cityid = addressList.get(position).t.getCityid();
                        city = addressList.get(position).t.getCity();
                        province = addressList.get(position).t.getProvince();
                        pageNum = 1;
                        isRefresh = true;
                        loadData();
                        addressPop.dissmiss();
                    }
                }
            });

            addressPop = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(addressView)
                    .setAnimationStyle(R.style.popwin_anim_style)
                    .setTouchable(true)
                    .setFocusable(true)
                    .enableOutsideTouchableDissmiss(true)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .create()
                    .showAsDropDown(classifyLl);
        } else {
            addressPop.showAsDropDown(classifyLl);
        }
    }

    private void startLocation() {
        // an earlier client still waiting for its fix is stopped, as only the newest one is
        // stopped when a fix comes
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        //声明LocationClient类
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        //注册监听函数
        myListener = new LocationListener();
        mLocationClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        //设置使用gps
        option.setOpenGps(true);

        // The address is asked for as well as the coordinates.
        option.setIsNeedAddress(true);

        // Cached positions may be returned.
        option.disableLocCache = false;

        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }


    class LocationListener extends BDAbstractLocationListener {
        /**
         * The merchant list reloads page 1 whether or not a position was found. The client in the
         * field is then stopped, so each start gives a single fix.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Double.MIN_VALUE means no valid position was found
            if (!(Double.MIN_VALUE + "").equals(bdLocation.getLatitude() + "")) {
                lat = "" + bdLocation.getLatitude();
                lng = "" + bdLocation.getLongitude();
            }
            pageNum = 1;
            isRefresh = true;
            loadData();
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }

        }
    }
}
