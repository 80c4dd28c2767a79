/*
 * Shows a list of nearby shops under a banner carousel. initViews wires the views and listeners,
 * then loads the banner and starts a one-time location lookup. When the location arrives, it fills
 * lat and lng and fetches the first page of the list. Pull-to-refresh, the two type buttons and
 * load-more all share type, pageNum, isRefresh and requestNum, and each sets them before calling
 * loadListData. setData then moves pageNum on after a successful page. A response with result 97
 * passes the stored card number and password to HelpInfo.tosumbitData.
 */
package com.synerel.housekeeper.gcym.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.shop.adapter.AlianceShopAdapter;
import com.synerel.housekeeper.gcym.shop.adapter.AllianceBannerAdapter;
import com.synerel.housekeeper.gcym.shop.bean.AllianceBannerEntity;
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

/**
 * The type buttons and the back button use setOnClickListener(this), so their taps reach the
 * onClick override below, which first calls BaseActivity's own handler.
 */
public class AllianceActivity extends BaseActivity {

private Toolbar toolbar;
private LinearLayout titleBar;
private SwipeRefreshLayout refreshLayout;
private AppBarLayout appbarLayout;
private RollPagerView bannerVp;
private TextView backBtn;
private TextView liSearch;
private LinearLayout addressTypeLl;
private TextView addressTxt;
private LinearLayout shopTypeLl;
private TextView shopTxt;
private LinearLayout classifyTypeLl;
private TextView classifyTxt;
private TabLayout tablayoutOptimlist;
private RecyclerView shopRv;
private AllianceBannerAdapter allianceBannerAdapter;
private List<AllianceBannerEntity.AdBean> bannerInfos;
private ColorPointHintView hintView;
private List<AllianceEntity.ListBean> infos;
private AlianceShopAdapter alianceShopAdapter;
private View emptyview;
private ImageView image_nodata;
private TextView text_nodata;
private Button button_nodata;
private ImageView loadingIv;

public LocationClient mLocationClient = null;
private LocationListener myListener;

/**
 * True when the next response should replace the list (pull-to-refresh, a type tap or the first
 * located load), false for load-more. It decides between setNewData and addData, and whether a
 * failure calls loadMoreFail.
 */
private boolean isRefresh = true;
/**
 * Counts the list requests. Only the answer to the latest one is handled, so a load-more answer
 * that arrives after a refresh or a type switch started is dropped.
 */
private int requestNum;
/**
 * Page sent with the next list request. Refresh and type taps reset it to 1, and setData raises it
 * after each result 0. After page 1 it is 2, so load-more asks for page 2.
 */
private int pageNum = 1;
/**
 * Never sent to the server; a page with fewer items than this is taken as the last one.
 */
private int pageSize = 10;
/**
 * Sent as the "type" body parameter; it starts as "2", the same value shop_type_ll sets.
 */
private String type = "2";
/**
 * Stays empty until the first location fix, so a refresh or type tap made earlier sends empty
 * coordinates.
 */
private String lat = "";
private String lng = "";
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_alliance);
	// Hides the header inherited from BaseActivity, since this layout has its own title_bar and
	// back_btn.
	ll_head.setVisibility(View.GONE);
}

@Override
protected void initViews(Bundle savedInstanceState) {
	super.initViews(savedInstanceState);
	// Inflated without a parent and given to the adapter only when a refreshed page arrives, so
	// the "no data" picture does not show before the first load.
	emptyview= getLayoutInflater().inflate(R.layout.layout_empty_list, null);
	image_nodata=(ImageView)emptyview.findViewById(R.id.image_nodata);
	text_nodata=(TextView)emptyview.findViewById(R.id.text_nodata);
	button_nodata=(Button)emptyview.findViewById(R.id.button_nodata);
	loadingIv=(ImageView)findViewById(R.id.loading_iv);
	refreshLayout=(SwipeRefreshLayout)findViewById(R.id.refresh_layout);
	appbarLayout=(AppBarLayout)findViewById(R.id.appbar_layout);
	bannerVp = (RollPagerView)findViewById(R.id.banner_vp);
	toolbar= (Toolbar)findViewById(R.id.toolbar);
	titleBar= (LinearLayout)findViewById(R.id.title_bar);
	backBtn = (TextView)findViewById(R.id.back_btn);
	liSearch=(TextView)findViewById(R.id.li_search);
	addressTypeLl =  (LinearLayout)findViewById(R.id.address_type_ll);
	addressTxt = (TextView)findViewById(R.id.address_txt);
	shopTypeLl = (LinearLayout)findViewById(R.id.shop_type_ll);
	shopTxt= (TextView)findViewById(R.id.shop_txt);
	classifyTypeLl = (LinearLayout)findViewById(R.id.classify_type_ll);
	classifyTxt = (TextView)findViewById(R.id.classify_txt);
	tablayoutOptimlist= (TabLayout)findViewById(R.id.tablayout_optimlist);
	shopRv = (RecyclerView)findViewById(R.id.shop_rv);
	image_nodata.setImageResource(R.mipmap.vip_list_non);
	text_nodata.setText("暂无数据");
	button_nodata.setVisibility(View.GONE);
	addressTypeLl.setOnClickListener(this);
	shopTypeLl.setOnClickListener(this);
	classifyTypeLl.setOnClickListener(this);
	backBtn.setOnClickListener(this);
    // initData must run first: it creates bannerInfos, infos and both adapters, which the banner
    // and location callbacks fill.
    initData();
	loadBannerData();
	startLocation();
}

private void initData() {
	appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
		@Override
		public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
			// Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0). A
			// refresh that is already running is left enabled, so its spinner stays until the
			// response turns it off.
			if (verticalOffset>=0){
				refreshLayout.setEnabled(true);
			}else{
				if (!refreshLayout.isRefreshing()){
					refreshLayout.setEnabled(false);
					refreshLayout.setRefreshing(false);
				}
			}
		}
	});
	liSearch.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(AllianceActivity.this,SearchShopActivity.class);
			intent.putExtra("lat",lat);
			intent.putExtra("lng",lng);
			startActivity(intent);
		}
	});
	bannerInfos = new ArrayList<>();
	allianceBannerAdapter = new AllianceBannerAdapter(this,bannerInfos,bannerVp);
	hintView = new ColorPointHintView(this, Color.parseColor("#F08300"),Color.parseColor("#ffffff"));
	bannerVp.setHintView(null);
	// Spaces banner pages 100px apart and lets them draw outside the pager's bounds, inside the
	// 15dp side margins set below.
	bannerVp.getViewPager().setPageMargin(100);
	bannerVp.getViewPager().setClipChildren(false);
	LinearLayout.LayoutParams  viewParams = (LinearLayout.LayoutParams)bannerVp.getLayoutParams();
	// Banner height is 32% of the screen width; a 1080px-wide phone gives (int)345.6 = 345px.
	viewParams.height=(int)(HelpClass.getPhoneWidth(this)*0.32);
	bannerVp.setLayoutParams(viewParams);
	RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)bannerVp.getViewPager().getLayoutParams();
	rl.leftMargin=HelpClass.dip2px(this,15);
	rl.rightMargin=HelpClass.dip2px(this,15);
	bannerVp.getViewPager().setLayoutParams(rl);
	bannerVp.setAdapter(allianceBannerAdapter);
	bannerVp.setOnItemClickListener(new OnItemClickListener() {
		@Override
		public void onItemClick(int position) {
			//点击 跳转
			AllianceBannerEntity.AdBean item= bannerInfos.get(position);
			// A banner with no URL opens the shop detail by shopid. Otherwise the session id is
			// appended with the right separator: "page?a=1" becomes "page?a=1&ssid=…" and "page"
			// becomes "page?ssid=…".
			if(TextUtils.isEmpty(item.getUrl())){
				Intent intent=new Intent(AllianceActivity.this,GifDetailActivity.class);
				intent.putExtra("id",item.getShopid());
				startActivity(intent);
			}else{
				final Intent intent=new Intent(AllianceActivity.this,HtmlActivity_RightShow1.class);
				String ssid  = PreferencesUtils.getString(AllianceActivity.this, "ssid");
				String url=item.getUrl();
				if(url.contains("?")){
					intent.putExtra("webUrl",url+"&ssid="+ssid);
				}else{
					intent.putExtra("webUrl",url+"?ssid="+ssid);
				}
				intent.putExtra("title", "");
				startActivity(intent);
			}
		}
	});

	infos= new ArrayList<>();
	alianceShopAdapter = new AlianceShopAdapter(this,infos);
	LinearLayoutManager manager= new LinearLayoutManager(this);
	shopRv.setLayoutManager(manager);
	shopRv.setAdapter(alianceShopAdapter);

	alianceShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
			Intent intent=new Intent(AllianceActivity.this,AllianceShopDetailActivity.class);
			// Reads the item from the adapter's own data, because setData hands the adapter new
			// lists through setNewData.
			intent.putExtra("shopId",alianceShopAdapter.getData().get(position).getShopid());
			intent.putExtra("lat",lat);
			intent.putExtra("lng",lng);
			startActivity(intent);
		}
	});
	alianceShopAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
		@Override
		public void onLoadMoreRequested() {
			// pageNum is not touched here; setData already advanced it after the previous page.
			isRefresh=false;
			loadListData(type);
		}
	}, shopRv);

	refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			isRefresh=true;
			pageNum=1;
			// Blocks load-more while page 1 reloads; both callbacks of the latest list request
			// turn it back on.
			alianceShopAdapter.setEnableLoadMore(false);
			refreshLayout.setRefreshing(true);
			loadListData(type);
			loadBannerData();
		}
	});
}

private void loadBannerData() {
	// Sent without parameters. A failure only shows a toast, because the banner has no paging
	// state to restore.
	URLData url = UrlConfigManager.getURLData(AllianceActivity.this, "broadcast");
	RequestParams paramsZ = new RequestParams();
	HttpUtilNew.send(AllianceActivity.this, url, paramsZ, new RequestCallBack<String>() {

		@Override
		public void onFailure(Exception error, String msg) {
			ToastUtil.showShort(AllianceActivity.this, "网络异常，请稍后尝试");
		}

		@Override
		public void onResponse(String response) {
			Gson gson = new Gson();
			AllianceBannerEntity bannerEntity = gson.fromJson(response, AllianceBannerEntity.class);
			if (bannerEntity != null) {
				// 0 means success. 97 hands the saved card number and password to
				// HelpInfo.tosumbitData with 2. Any other code shows the server's msg.
				if (bannerEntity.getResult()==0){
					setBannerData(bannerEntity);
				}else if(bannerEntity.getResult()==97){
					String cardNo = PreferencesUtils.getString(AllianceActivity.this, "cardno", "");
					String cardPwd = PreferencesUtils.getString(AllianceActivity.this, "cardpwd", "");
					HelpInfo.tosumbitData(AllianceActivity.this,2, cardNo, cardPwd);
				}else {
					ToastUtil.showShort(AllianceActivity.this, bannerEntity.getMsg());
				}
			} else {
				ToastUtil.showShort(AllianceActivity.this, "网络异常，请稍后尝试");
			}

		}
	});
}

private void setBannerData(AllianceBannerEntity bannerEntity) {
	// A null ad list keeps the banners already shown.
	if (bannerEntity.getAd()!=null){
		bannerInfos.clear();
		bannerInfos.addAll(bannerEntity.getAd());
		allianceBannerAdapter.notifyDataSetChanged();
	}
}

private void loadListData(String type) {
	// Pre-increment gives each request its own number. If a load-more takes 3 and a refresh then
	// takes 4, the answer to 3 is dropped when it arrives.
	final int num = ++requestNum;
	URLData url = UrlConfigManager.getURLData(AllianceActivity.this, "localshoplist");
	RequestParams paramsZ = new RequestParams();
	paramsZ.addBodyParameter("type", type);
	paramsZ.addBodyParameter("lat", lat);
	paramsZ.addBodyParameter("lng", lng);
	// pageNum is read when the request is sent and is changed only in setData or by the resetting
	// callers.
	paramsZ.addBodyParameter("page", ""+pageNum);
	HttpUtilNew.send(AllianceActivity.this, url, paramsZ, new RequestCallBack<String>() {

		@Override
		public void onFailure(Exception error, String msg) {
			if (num != requestNum) {
				return;
			}
			ToastUtil.showShort(AllianceActivity.this, "网络异常，请稍后尝试");
			// Only a load-more marks its footer failed; a failed refresh keeps the rows already
			// shown.
			if (!isRefresh) {
				alianceShopAdapter.loadMoreFail();
			}
			refreshLayout.setRefreshing(false);
			alianceShopAdapter.setEnableLoadMore(true);
		}

		@Override
		public void onResponse(String response) {
			if (num != requestNum) {
				return;
			}
			Gson gson = new Gson();
			AllianceEntity allianceEntity = gson.fromJson(response, AllianceEntity.class);
			if (allianceEntity != null) {
				if (allianceEntity.getResult()==0){
					setData(allianceEntity);
				}else if(allianceEntity.getResult()==97){
					String cardNo = PreferencesUtils.getString(AllianceActivity.this, "cardno", "");
					String cardPwd = PreferencesUtils.getString(AllianceActivity.this, "cardpwd", "");
					HelpInfo.tosumbitData(AllianceActivity.this,2, cardNo, cardPwd);
				}else {
					ToastUtil.showShort(AllianceActivity.this, allianceEntity.getMsg());
				}
			} else {
				ToastUtil.showShort(AllianceActivity.this, "网络异常，请稍后尝试");
			}
			// For load-more, a null body or any result other than 0 (97 included) counts as a
			// failed page, since setData was not reached to finish it.
			if (!isRefresh && (allianceEntity == null || allianceEntity.getResult() != 0)) {
				alianceShopAdapter.loadMoreFail();
			}
			// Runs on every branch, so the spinner stops and load-more is usable again whatever
			// the result.
			refreshLayout.setRefreshing(false);
			alianceShopAdapter.setEnableLoadMore(true);
		}
	});
}

private void setData(AllianceEntity allianceEntity) {
	// Advanced even for an empty or short page; the page just received is done either way.
	pageNum++;
	// A null list counts as 0 items.
	int size= allianceEntity.getList()==null?0:allianceEntity.getList().size();
	if (allianceEntity.getList()!=null){
		if (isRefresh){
			alianceShopAdapter.setEmptyView(emptyview);
			alianceShopAdapter.setNewData(allianceEntity.getList());
		}else {
			if (size>0){
				alianceShopAdapter.addData(allianceEntity.getList());
			}
		}
		// With pageSize 10, 7 items call loadMoreEnd and 10 items call loadMoreComplete. isRefresh
		// is passed as BaseQuickAdapter's gone flag for the end footer, so a short first page
		// hides that footer while a short later page shows it.
		if (size<pageSize){
			alianceShopAdapter.loadMoreEnd(isRefresh);
		}else{
			alianceShopAdapter.loadMoreComplete();
		}
	} else {
		// A null list is treated as the end of the data.
		alianceShopAdapter.loadMoreEnd(isRefresh);
	}
}

@Override
public void onClick(View v) {
	super.onClick(v);
	switch (v.getId()){
		case R.id.back_btn:
			finish();
			break;
		// Each type tap swaps the highlight and reloads page 1 of that type. The new request
		// number makes any earlier pending list answer be ignored.
		case R.id.address_type_ll:
			addressTxt.setTextColor(getResources().getColor(R.color.blue_8));
			shopTxt.setTextColor(getResources().getColor(R.color.gray_dark));
			isRefresh=true;
			pageNum=1;
			type="1";
			loadListData(type);
			break;
		case R.id.shop_type_ll:
			shopTxt.setTextColor(getResources().getColor(R.color.blue_8));
			addressTxt.setTextColor(getResources().getColor(R.color.gray_dark));
			isRefresh=true;
			type="2";
			pageNum=1;
			loadListData(type);
			break;
		default:
			break;
	}
}


@Override
public void onDestroy() {
	super.onDestroy();
	// stop a pending location request so it does not report into a destroyed activity
	if (mLocationClient != null && mLocationClient.isStarted()) {
		mLocationClient.stop();
	}
}


private void startLocation() {
	// Built on the application context rather than the activity.
	mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
	myListener = new LocationListener();
	mLocationClient.registerLocationListener(myListener); // 注册监听函数
	LocationClientOption option = new LocationClientOption();
	option.setIsNeedAddress(true);// 可选，是否需要地址信息，默认为不需要，即参数为false;如果开发者需要获得当前点的地址信息，此处必须为true
	option.setOpenGps(true);// 可选，默认false,设置是否使用gps
	// Keeps the location cache enabled, so the fix reported may come from the cache.
	option.disableLocCache= false;
	mLocationClient.setLocOption(option);
	mLocationClient.start();
}



/**
 * An inner class, so it can write lat and lng and read type and mLocationClient of this activity.
 */
class LocationListener extends BDAbstractLocationListener {

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stored as decimal strings, for example 31.2 becomes "31.2", because the request takes
		// string body parameters.
		lat = ""+location.getLatitude();
		lng = ""+location.getLongitude();
		// Loads with whatever isRefresh and pageNum hold; on first start these are true and 1, so
		// the located first page replaces the list.
		loadListData(type);
		// Stopping after the first fix makes the lookup one-time; onDestroy handles a lookup still
		// running.
		if(mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}

}

}
