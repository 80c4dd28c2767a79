/*
 * Shows one coupon. The coupon id and a status string come in as intent extras, and the id is
 * posted to the "localcouponinfo" endpoint. A result of 0 fills the order, price, points, expiry
 * and code rows and styles the coupon card by its type. The status extra alone decides whether the
 * copy button responds. The parsed reply kept in entity supplies the code that is copied, so a
 * copy tap before the reply does nothing. Result 97 passes the stored card number and password to
 * HelpInfo.tosumbitData; other nonzero results show the server message.
 */
package com.synerel.housekeeper.gcym.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.shop.bean.CouponDetailEntity;
import com.synerel.housekeeper.gcym.utils.HelpClass;
import com.synerel.housekeeper.gcym.utils.HelpInfo;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;
import com.synerel.housekeeper.gcym.utils.ToastUtil;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestParams;
import com.synerel.housekeeper.gcym.utils.okhttp.UrlConfigManager;

public class CouponDetailActivity extends BaseActivity {
    private TextView shopNameTxt;
    private TextView typeTxt;

    private TextView priceTxt;
    private TextView orderNumberTxt;
    private TextView shopPriceTxt;
    private TextView pointTxt;
    private TextView timeOutTxt;
    private TextView pwdTypeTxt;
    private TextView pwdTxt;
    private TextView copyBtn;
    private TextView backBtn;
    private String id;
    /**
     * Read only once, in initViews, to set whether the copy button is clickable. The reply never
     * changes it.
     */
    private String status;
    private TextView timeRate;
    private TextView titleTxt;
    /**
     * Written by the network callback and read by the copy handler. It stays null until a reply
     * parses.
     */
    private CouponDetailEntity entity;
    private TextView couponTxt;
    private TextView priceTipsTxt;
    private TextView couponTypeTxt;
    private RelativeLayout imgRl;
    private TextView numsTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
         // Hides the base activity's header; this layout has its own back_btn and title_txt.
         ll_head.setVisibility(View.GONE);

    }

    @Override
    protected void initVariables() {
        super.initVariables();
        id=getIntent().getStringExtra("id");
        status=getIntent().getStringExtra("status");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backBtn=(TextView)findViewById(R.id.back_btn);
        titleTxt=(TextView)findViewById(R.id.title_txt);
        shopNameTxt=(TextView)findViewById(R.id.shop_name_txt);
        typeTxt=(TextView)findViewById(R.id.type_txt);
        priceTxt=(TextView)findViewById(R.id.price_txt);
        timeRate=(TextView)findViewById(R.id.time_rate);
        numsTxt=(TextView)findViewById(R.id.nums_txt);
        orderNumberTxt=(TextView)findViewById(R.id.order_number_txt);
        shopPriceTxt=(TextView)findViewById(R.id.shop_price_txt);
        pointTxt=(TextView)findViewById(R.id.point_txt);
        timeOutTxt=(TextView)findViewById(R.id.time_out_txt);
        pwdTypeTxt=(TextView)findViewById(R.id.pwd_type_txt);
        pwdTxt=(TextView)findViewById(R.id.pwd_txt);
        copyBtn=(TextView)findViewById(R.id.copy_btn);
        couponTxt=(TextView)findViewById(R.id.coupon_txt);
        priceTipsTxt=(TextView)findViewById(R.id.price_tip_txt);
        couponTypeTxt=(TextView)findViewById(R.id.coupon_type_txt);
        imgRl=(RelativeLayout) findViewById(R.id.img_rl);
        copyBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        // setOnClickListener just above makes the button clickable, so this call after it has the
        // final say. Only a status of exactly "1" leaves it clickable; null or anything else
        // disables it.
        if ("1".equals(status)){
            copyBtn.setClickable(true);
        }else{
            copyBtn.setClickable(false);
        }
        initData();
    }

    @Override
    protected void loadData() {
        // The endpoint is resolved by key through UrlConfigManager.
        URLData urlData= UrlConfigManager.getURLData(CouponDetailActivity.this, "localcouponinfo");
        RequestParams params=new RequestParams();
        params.addBodyParameter("id",id);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(CouponDetailActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, which reaches the network-error toast in
                // the outer else.
                entity = gson.fromJson(s, CouponDetailEntity.class);
                if (entity != null) {
                    if (entity.getResult() == 0) {
                        setData(entity);
                    }else if (entity.getResult()==97){
                        String account= PreferencesUtils.getString(CouponDetailActivity.this,"cardno","");
                        String password= PreferencesUtils.getString(CouponDetailActivity.this,"cardpwd","");
                        HelpInfo.tosumbitData(CouponDetailActivity.this,2,account,password);
                    }else{
                        ToastUtil.showShort(CouponDetailActivity.this,entity.getMsg());
                    }
                } else {
                    ToastUtil.showShort(CouponDetailActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }

    private void setData(CouponDetailEntity entity) {
        CouponDetailEntity.CouponinfoBean couponinfoBean = entity.getCouponinfo();
        // Without a couponinfo block, nothing on screen changes.
        if (couponinfoBean!=null){
            shopNameTxt.setText(couponinfoBean.getShopname());
            typeTxt.setText("类型："+couponinfoBean.getTypename());
            priceTxt.setText(couponinfoBean.getCoupon_name());
            orderNumberTxt.setText("订单号："+couponinfoBean.getOrderno());
            shopPriceTxt.setText("商品总价："+"￥"+couponinfoBean.getReduce_money());
            pointTxt.setText("抵扣积分："+couponinfoBean.getReduce_money()+"积分");
            // etime is shown as received, followed by a fixed " 23：59前有效" suffix.
            timeOutTxt.setText("兑换有效期："+couponinfoBean.getEtime()+" 23：59前有效");
            // The same code value shown here is what the copy button copies.
            pwdTxt.setText("兑换码："+couponinfoBean.getCode());
            shopNameTxt.setText(couponinfoBean.getShopname());
            // Type "1" shows the reduce_money amount, for example "20". It keeps the price tip
            // visible, uses coupon_bg_1 and the largest text, 18sp.
            if ("1".equals(couponinfoBean.getType())){//代金券
                couponTxt.setText(couponinfoBean.getReduce_money());
                priceTipsTxt.setVisibility(View.VISIBLE);
                couponTypeTxt.setText(couponinfoBean.getTypename());
                imgRl.setBackgroundResource(R.mipmap.coupon_bg_1);
                RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) couponTypeTxt.getLayoutParams();
                // A -3 pixel top margin pulls the type label up against the larger amount text.
                // The other branches set 0 explicitly.
                layoutParams.topMargin=-3;
                couponTypeTxt.setLayoutParams(layoutParams);
                couponTxt.setTextSize(18f);
            }else if ("2".equals(couponinfoBean.getType())){//折扣券
                // Type "2" shows the discount with 折 appended, so "8.5" becomes "8.5折". The price
                // tip is hidden and the text is 14sp on coupon_bg_3.
                couponTxt.setText(couponinfoBean.getDiscount()+"折");
                priceTipsTxt.setVisibility(View.GONE);
                couponTypeTxt.setText(couponinfoBean.getTypename());
                imgRl.setBackgroundResource(R.mipmap.coupon_bg_3);
                couponTxt.setTextSize(14f);
                RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) couponTypeTxt.getLayoutParams();
                layoutParams.topMargin=0;
                couponTypeTxt.setLayoutParams(layoutParams);
            }else if ("3".equals(couponinfoBean.getType())){
                // Type "3" shows the short name at 11sp on coupon_bg_2. Any type other than "1",
                // "2" or "3" leaves the card text, tip, background and margin as laid out.
                couponTxt.setText(couponinfoBean.getShortname());
                priceTipsTxt.setVisibility(View.GONE);
                couponTypeTxt.setText(couponinfoBean.getTypename());
                imgRl.setBackgroundResource(R.mipmap.coupon_bg_2);
                couponTxt.setTextSize(11f);
                RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) couponTypeTxt.getLayoutParams();
                layoutParams.topMargin=0;
                couponTypeTxt.setLayoutParams(layoutParams);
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
            case R.id.copy_btn:
                // coupon data arrives asynchronously
                if (entity == null || entity.getCouponinfo() == null) {
                    break;
                }
                // Copies the code through HelpClass.CopyContext and then shows the "复制成功" toast;
                // the guard above ensures the code exists.
                HelpClass.CopyContext(CouponDetailActivity.this,entity.getCouponinfo().getCode());
                ToastUtil.show(CouponDetailActivity.this,"复制成功", Toast.LENGTH_SHORT);
                break;
        }
    }
    private void initData() {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
