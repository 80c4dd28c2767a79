/*
 * Shows the details of one coupon picked by the id passed in the intent, and lets the user claim
 * it. initData sets up empty adapters for the banner and the picture list. loadData posts the id
 * to the coupon-info endpoint, and setData fills the text views and the banner from the reply. The
 * buy button posts the same id to the add-coupon endpoint through getCoupon. Both requests handle
 * a reply the same way: result 0 is success, 97 resubmits the stored card credentials, and any
 * other code shows the server's message.
 */
package com.synerel.housekeeper.gcym.shop;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.TextHintView;
import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.adapter.PicintroRecyclerviewAdapter;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.shop.adapter.GifDetailBannerAdapter;
import com.synerel.housekeeper.gcym.shop.bean.GifDetailEntity;
import com.synerel.housekeeper.gcym.utils.CustomClickListener;
import com.synerel.housekeeper.gcym.utils.HelpInfo;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;
import com.synerel.housekeeper.gcym.utils.ToastUtil;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestParams;
import com.synerel.housekeeper.gcym.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.List;

public class GifDetailActivity extends BaseActivity {
    private NestedScrollView scrollViewTop;
    private RollPagerView bannerVp;
    private GifDetailBannerAdapter gifDetailBannerAdapter;
    private List<String> bannerInfos;
    private LinearLayout li2;
    private TextView textPrice;
    private TextView tvBuy;
    private RelativeLayout priceRl;
    private TextView tvSpecialPrice;
    private TextView tvPoint;
    private TextView textSoldNum;
    private ImageView privilegeImg;
    private TextView tvGoodsname;
    private TextView userTipsTxt;
    private RecyclerView picintroRecyclerview;
    private PicintroRecyclerviewAdapter adapter;

    private List<String> picintro;

    private ImageView imageBack;
    private ImageView imageShare;
    private RelativeLayout reShare;

    private TextView gifTipsTxt;
    private TextView useTipsTxt;
    private TextHintView hintView;
    /**
     * Coupon id read from the intent extra "id". It is sent as the "id" body parameter of both
     * requests.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_detail);
        // This screen has its own back and share images in its layout, so the base activity's
        // shared header is hidden.
        ll_head.setVisibility(View.GONE);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        reShare = (RelativeLayout) findViewById(R.id.re_share);
        li2 = (LinearLayout) findViewById(R.id.li2);
        textPrice = (TextView) findViewById(R.id.text_price);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        scrollViewTop = (NestedScrollView) findViewById(R.id.scrollView_top);
        bannerVp = (RollPagerView) findViewById(R.id.rollpageview_commoditydetail);
        priceRl = (RelativeLayout) findViewById(R.id.price_rl);
        tvSpecialPrice = (TextView) findViewById(R.id.tv_SpecialPrice);
        tvPoint = (TextView) findViewById(R.id.tv_point);
        textSoldNum = (TextView) findViewById(R.id.text_SoldNum);
        privilegeImg = (ImageView) findViewById(R.id.privilege_img);
        tvGoodsname = (TextView) findViewById(R.id.tv_goodsname);
        userTipsTxt = (TextView) findViewById(R.id.user_tips_txt);
        picintroRecyclerview = (RecyclerView) findViewById(R.id.picintro_recyclerview);
        imageBack = (ImageView) findViewById(R.id.image_back);
        imageShare = (ImageView) findViewById(R.id.image_share);
        gifTipsTxt = (TextView) findViewById(R.id.gif_tips_txt);
        useTipsTxt = (TextView) findViewById(R.id.use_tips_txt);

        imageBack.setOnClickListener(this);
        // A click that CustomClickListener treats as a single click sends the claim request. A
        // click it reports as too fast only shows a toast, which keeps repeated taps from sending
        // several claim requests.
        tvBuy.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick() {
                getCoupon(id);
            }

            @Override
            protected void onFastClick() {
                Toast.makeText(GifDetailActivity.this, "您点击太快啦！", Toast.LENGTH_SHORT).show();
            }
        });

        // The adapters are created here, before any reply arrives, so setData always finds a
        // banner list and an adapter to refill.
        initData();
    }



    private void initData() {

        bannerInfos = new ArrayList<>();
        // The banner adapter gets the list that setData later clears, refills and signals with
        // notifyDataSetChanged.
        gifDetailBannerAdapter = new GifDetailBannerAdapter(this,bannerInfos,bannerVp);
        hintView = new TextHintView(this);
        bannerVp.setHintView(hintView);
        bannerVp.setAdapter(gifDetailBannerAdapter);

        picintro = new ArrayList<>();
        adapter = new PicintroRecyclerviewAdapter(this, picintro);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        picintroRecyclerview.setLayoutManager(linearLayoutManager);
        picintroRecyclerview.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Fetches the coupon's details by id. The reply is parsed into GifDetailEntity and only
        // result 0 reaches setData.
        URLData urlData = UrlConfigManager.getURLData(this, "membercouponinfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception ex, String failuremsg) {
                ToastUtil.showShort(GifDetailActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                // Gson returns null for an empty body, and that case falls through to the same
                // network-error toast as a failed request.
                GifDetailEntity gifDetailEntity = new Gson().fromJson(result, GifDetailEntity.class);
                if (gifDetailEntity != null) {
                    if (gifDetailEntity.getResult() == 0) {
                        setData(gifDetailEntity);
                    } else if (gifDetailEntity.getResult() == 97) {
                        String cardno = PreferencesUtils.getString(GifDetailActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(GifDetailActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(GifDetailActivity.this, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(GifDetailActivity.this, gifDetailEntity.getMsg());
                    }
                } else {
                    ToastUtil.showShort(GifDetailActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }

    private void setData(GifDetailEntity gifDetailEntity) {
        GifDetailEntity.DataBean dataInfo = gifDetailEntity.getData();
        if (dataInfo != null) {
            // The points cost of the coupon is shown in the special-price view.
            tvSpecialPrice.setText(dataInfo.getUse_point());
            tvGoodsname.setText(dataInfo.getCoupon_name());
            userTipsTxt.setText(dataInfo.getGet_explain());
            gifTipsTxt.setText(dataInfo.getCoupon_detail());
            useTipsTxt.setText(dataInfo.getUse_way());
            // Builds the sold count; for example, an outnums of 12 gives "已售 12 件".
            textSoldNum.setText("已售 "+dataInfo.getOutnums()+" 件");
            // When the reply has no picture list, the banner keeps whatever images it had before.
            if (gifDetailEntity.getData().getPiclist() != null) {
                bannerInfos.clear();
                bannerInfos.addAll(gifDetailEntity.getData().getPiclist());
                gifDetailBannerAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getCoupon(String id) {
        // Claims the coupon. The reply is parsed with the same entity type as the detail request,
        // but only its result code and message are used.
        URLData urlData = UrlConfigManager.getURLData(this, "memberaddcoupon");
        RequestParams params = new RequestParams();
        params.addBodyParameter("id",id);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception ex, String failuremsg) {
                ToastUtil.showShort(GifDetailActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                GifDetailEntity gifDetailEntity = new Gson().fromJson(result, GifDetailEntity.class);
                if (gifDetailEntity != null) {
                    if (gifDetailEntity.getResult() == 0) {
                        // On success the server's message is shown as is; the page is not
                        // reloaded, so the sold count stays as it was.
                        ToastUtil.showShort(GifDetailActivity.this, gifDetailEntity.getMsg());
                    } else if (gifDetailEntity.getResult() == 97) {
                        String cardno = PreferencesUtils.getString(GifDetailActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(GifDetailActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(GifDetailActivity.this, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(GifDetailActivity.this, gifDetailEntity.getMsg());
                    }
                } else {
                    ToastUtil.showShort(GifDetailActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back image is wired to this activity as a click listener, and it closes the
        // screen after the base class has handled the click.
        if (v.getId() == R.id.image_back){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
