/*
 * Shows one order. The order number from the intent is posted to the "maidan_detail" endpoint. A
 * result of 0 fills labelled rows with the shop or goods name, amount spent, discount, points
 * used, amount paid, order number, time and phone. setData also stores the order's local shop id,
 * which turns the shop-name row into a link to AllianceShopDetailActivity. Before a reply arrives
 * shopId is empty and the tap does nothing.
 */
package com.synerel.housekeeper.gcym.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.shop.bean.BillDetailEntity;
import com.synerel.housekeeper.gcym.utils.ToastUtil;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestParams;
import com.synerel.housekeeper.gcym.utils.okhttp.UrlConfigManager;

public class BillDetailActivity extends BaseActivity {
    private TextView mStatusTxt;
    private TextView mShopNameTxt;
    private TextView mTotalMoneyTxt;
    private TextView mDiscountTxt;
    private TextView mPointTxt;
    private TextView mPayTxt;
    private TextView mOrderNoTxt;
    private TextView mTimeTxt;
    private TextView mPhoneTxt;
    /**
     * The "" default is replaced in initVariables by the intent extra, which is null if the caller
     * did not send one.
     */
    private String orderno="";
    /**
     * Stays "" until a successful reply sets it from data.getLocal_shopid(). onClick checks it to
     * decide whether the shop row navigates.
     */
    private String shopId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        setTitleShow("订单详情");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        orderno=getIntent().getStringExtra("orderno");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mStatusTxt = (TextView)findViewById(R.id.status_txt);
        mShopNameTxt = (TextView)findViewById(R.id.shop_name_txt);
        mTotalMoneyTxt = (TextView)findViewById(R.id.total_money_txt);
        mDiscountTxt = (TextView)findViewById(R.id.discount_txt);
        mPointTxt = (TextView)findViewById(R.id.point_txt);
        mPayTxt =(TextView) findViewById(R.id.pay_txt);
        mOrderNoTxt = (TextView)findViewById(R.id.order_no_txt);
        mTimeTxt = (TextView)findViewById(R.id.time_txt);
        mPhoneTxt =(TextView) findViewById(R.id.phone_txt);
        // Only the shop-name row is wired to onClick; the other rows are display only.
        mShopNameTxt.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        URLData urlData = UrlConfigManager.getURLData(BillDetailActivity.this, "maidan_detail");
        RequestParams params=new RequestParams();
        params.addBodyParameter("orderno",orderno);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(BillDetailActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                BillDetailEntity entity= gson.fromJson(s, BillDetailEntity.class);
                if (entity!=null){
                    // Unlike the shop and coupon screens, a result of 97 gets no special handling
                    // here. Every nonzero result just shows the server's msg.
                    if (entity.getResult()==0){
                        setData(entity);
                    }else {
                        ToastUtil.showShort(BillDetailActivity.this,entity.getMsg());
                    }
                }else {
                    ToastUtil.showShort(BillDetailActivity.this,"网络异常，请稍后尝试");
                }
            }
        });
    }

    private void setData(BillDetailEntity entity) {
        // A reply without a data block leaves every row as laid out and shopId as "".
        if (entity.getData()!=null){
            BillDetailEntity.DataBean data = entity.getData();
            shopId=data.getLocal_shopid();
            mShopNameTxt.setText(data.getGoodsname());
            // Each row is label plus value plus unit; an ordermoney of "100" shows "消费金额：100元".
            mTotalMoneyTxt.setText("消费金额："+data.getOrdermoney()+"元");
            mDiscountTxt.setText("消费折扣："+data.getDiscount()+"折");
            mPointTxt.setText("消耗积分："+data.getScore()+"积分");
            mPayTxt.setText("用户支付："+data.getPaymoney()+"元");
            mOrderNoTxt.setText("订单编号："+data.getOrderno());
            mTimeTxt.setText("消费时间："+data.getPay_time());
            mPhoneTxt.setText("手机号码："+data.getPhone());
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.shop_name_txt:
                // TextUtils.isEmpty covers both the initial "" and a null local shop id from the
                // reply.
                if (!TextUtils.isEmpty(shopId)){
                    Intent intent=new Intent(this,AllianceShopDetailActivity.class);
                    // Only shopId is passed, so the shop screen gets no lat or lng extras.
                    intent.putExtra("shopId",shopId);
                    startActivity(intent);
                }
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
