/*
 * Shows one shop. The shop id and coordinates come in as intent extras. initViews binds the views
 * and then posts shopid, lat and lng to the "localshopinfo" endpoint. A successful JSON reply
 * fills the logo, name, category, area, info, opening hours, address, discount and a three-column
 * photo grid. The parsed reply is kept in entity, which the map and phone handlers read, so those
 * taps do nothing until a reply with a shop block has arrived. The buy button builds its payment
 * page URL from the stored ssid and shopId alone, so it works without the reply. Result 97 passes
 * the stored card number and password to HelpInfo.tosumbitData instead of rendering.
 */
package com.synerel.housekeeper.gcym.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.MyApplication;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.shop.adapter.ShopDetailPhotosAdapter;
import com.synerel.housekeeper.gcym.shop.bean.AllianceShopDetailEntity;
import com.synerel.housekeeper.gcym.utils.HelpClass;
import com.synerel.housekeeper.gcym.utils.HelpInfo;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;
import com.synerel.housekeeper.gcym.utils.ToastUtil;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestParams;
import com.synerel.housekeeper.gcym.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.gcym.widgets.GridDividerItemDecoration1;

import java.util.ArrayList;
import java.util.List;

public class AllianceShopDetailActivity extends BaseActivity {
private TextView backBtn;
private ImageView saveIv,shareIv;
private ImageView shopImg;
private TextView nameTxt;
private TextView cateTxt;
private TextView shopRate;
private TextView shopTag;
private TextView shopTimeTxt;
private TextView addressTxt;
private TextView mapTxt;
private TextView phoneTxt;
private RecyclerView couponRv;
private TextView goodsNameTxt;
private TextView discountTxt;
private TextView buyBtn;
/**
 * Set from the intent in initVariables. It is sent as the shopid request parameter and also
 * appended as id to the buy URL.
 */
private String shopId;
private boolean isRefresh=true;
/**
 * Backing list handed to photosAdapter. The adapter's contents are later replaced wholesale
 * through setNewData, not by editing this list.
 */
private List<AllianceShopDetailEntity.PhotolistBean.ListBean> infos;
private ShopDetailPhotosAdapter photosAdapter;
private int pageNum=1;
private int pageSize=10;
/**
 * These defaults last only until initVariables, which overwrites both with getStringExtra. A
 * caller that sends no lat or lng extra, such as BillDetailActivity, leaves both null.
 */
private String lat = "4.9E-324";
private String lng = "4.9E-324";
/**
 * Written by the network callback and read by onClick. It stays null while the request is pending
 * or after an unparseable reply.
 */
private AllianceShopDetailEntity entity;
private RelativeLayout titleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alliance_shop_detail1);
        // Hides the base activity's header. This layout supplies its own title bar and back_btn.
        ll_head.setVisibility(View.GONE);
    }



    @Override
    protected void initVariables() {
        super.initVariables();
        shopId=getIntent().getStringExtra("shopId");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        titleBar= (RelativeLayout) findViewById(R.id.title_bar);
        backBtn=(TextView) findViewById(R.id.back_btn);
        saveIv=(ImageView) findViewById(R.id.save_iv);
        shareIv=(ImageView)findViewById(R.id.share_iv);
        shopImg=(ImageView)findViewById(R.id.shop_img);
        nameTxt=(TextView)findViewById(R.id.name_txt);
        cateTxt=(TextView)findViewById(R.id.cate_txt);
        shopRate=(TextView)findViewById(R.id.shop_rate);
        shopTag=(TextView)findViewById(R.id.shop_tag);
        shopTimeTxt=(TextView)findViewById(R.id.shop_time_txt);
        addressTxt=(TextView)findViewById(R.id.address_txt);
        mapTxt=(TextView)findViewById(R.id.map_txt);
        phoneTxt=(TextView)findViewById(R.id.phone_txt);
        couponRv=(RecyclerView)findViewById(R.id.coupon_rv);
        goodsNameTxt=(TextView)findViewById(R.id.goods_name_txt);
        discountTxt=(TextView)findViewById(R.id.discount_txt);
        buyBtn=(TextView)findViewById(R.id.buy_btn);
        // The activity itself is the listener; every tap is routed through onClick's switch on the
        // view id.
        backBtn.setOnClickListener(this);
        saveIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        mapTxt.setOnClickListener(this);
        phoneTxt.setOnClickListener(this);
        buyBtn.setOnClickListener(this);

        // initData must run before loadShopData so that photosAdapter exists when the reply
        // reaches setData.
        initData();
        loadShopData(shopId);
    }
    private void initData() {
        infos = new ArrayList<>();
        photosAdapter = new ShopDetailPhotosAdapter(this, infos);
        // Three photos per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        couponRv.setLayoutManager(layoutManager);
        // The 8dp gap is converted to pixels by HelpClass.dip2px, so spacing follows screen
        // density, and it is drawn in white.
        GridDividerItemDecoration1 gridDividerItemDecoration = new GridDividerItemDecoration1
                (HelpClass.dip2px(this,8), getResources().getColor( R.color.white));
        couponRv.addItemDecoration(gridDividerItemDecoration);
        couponRv.setAdapter(photosAdapter);

    }

    private void loadShopData(String shopId) {
        // The endpoint is looked up by key rather than hard-coded.
        URLData urlData = UrlConfigManager.getURLData(AllianceShopDetailActivity.this, "localshopinfo");
        RequestParams params=new RequestParams();
        params.addBodyParameter("shopid",shopId);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lng", lng);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override

            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(AllianceShopDetailActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, which falls through to the network-error
                // toast in the outer else.
                entity = gson.fromJson(s, AllianceShopDetailEntity.class);
                if (entity != null) {
                    // 0 renders the shop, 97 goes to HelpInfo.tosumbitData with stored
                    // credentials, and any other code shows the server's msg.
                    if (entity.getResult() == 0) {
                        setData(entity);
                    }else if (entity.getResult()==97){
                        String account= PreferencesUtils.getString(AllianceShopDetailActivity.this,"cardno","");
                        String password= PreferencesUtils.getString(AllianceShopDetailActivity.this,"cardpwd","");
                        // The account and password come from preferences with "" as the fallback,
                        // so this call runs even when nothing is stored.
                        HelpInfo.tosumbitData(AllianceShopDetailActivity.this,2,account,password);
                    }else{
                        ToastUtil.showShort(AllianceShopDetailActivity.this,entity.getMsg());
                    }
                } else {
                    ToastUtil.showShort(AllianceShopDetailActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }
    private void setData(AllianceShopDetailEntity entity) {
        // Incremented once per successful reply.
        pageNum++;
        // Only a non-null list replaces the grid contents; a null list leaves whatever the adapter
        // already shows.
        if (entity.getPhotolist().getList()!=null){
            photosAdapter.setNewData(entity.getPhotolist().getList());
        }
        AllianceShopDetailEntity.ShopBean shopBean = entity.getShop();
        if (shopBean!=null){
            // The logo is loaded as a bitmap with source caching and no fade, straight into
            // shopImg.
            Glide.with(this).load(shopBean.getLogo()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(shopImg);
            nameTxt.setText(shopBean.getShopname());
            cateTxt.setText(shopBean.getCatename());
            shopRate.setText(shopBean.getArea());
            shopTag.setText(shopBean.getInfo());
            // With stime "09:00" and etime "22:00" this reads "营业时间    09:00-22:00".
            shopTimeTxt.setText("营业时间    "+shopBean.getStime()+"-"+shopBean.getEtime());
            addressTxt.setText(shopBean.getAddress());
            // A discount of "9" is shown as "全场9折".
            discountTxt.setText("全场"+shopBean.getDiscount()+"折");
            // A discount_status of "1" greys the buy button and makes it unclickable. Any other
            // value, including null, gives the black clickable style. Because setOnClickListener
            // in initViews already made the button clickable, it stays tappable until this runs.
            if ("1".equals(shopBean.getDiscount_status())){
                buyBtn.setBackgroundResource(R.drawable.btn_cicrcle_soildgray1);
                buyBtn.setClickable(false);
            }else{
                buyBtn.setBackgroundResource(R.drawable.btn_cicrcle_soildblack1);
                buyBtn.setClickable(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.map_txt:
                // shop data arrives asynchronously
                if (entity == null || entity.getShop() == null) {
                    break;
                }
                // Opens the shop's map URL from the reply in the in-app web page with an empty
                // title.
                Intent intent = new Intent(this, HtmlActivity_RightShow1.class);
                intent.putExtra("webUrl",entity.getShop().getMap());
                intent.putExtra("title","");
                startActivity(intent);
                break;
            case R.id.phone_txt:
                if (entity == null || entity.getShop() == null) {
                    break;
                }
                // ACTION_DIAL only fills in the dialer with the "tel:" number; the user still has
                // to place the call.
                startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+entity.getShop().getTel())));
                break;
            case R.id.buy_btn:
                // With ssid "abc" and shopId "12", the page loaded is MyApplication.BASE_URL
                // followed by "/html5/union/pay?ssid=abc&id=12".
                Intent intent1 = new Intent(this, HtmlActivity_RightShow1.class);
                String ssid = PreferencesUtils.getString(this, "ssid");
                intent1.putExtra("webUrl", MyApplication.BASE_URL + "/html5/union/pay?ssid="+ssid+"&id="+shopId);
                intent1.putExtra("title","");
                startActivity(intent1);
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
