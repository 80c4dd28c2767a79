/*
 * Shows an order's payment screen and submits the payment: it reads order values from the
 * launching Intent, lets the user pick WeChat or Alipay and optionally offset the price with gold,
 * then posts the choice to the chrage endpoint. The server reply picks the route: native WeChat
 * payment, an Alipay link opened in the Alipay app, an h5 page loaded into the embedded WebView,
 * or a WeChat mini program. Completion comes back either as a PayResultEvent on the EventBus or
 * through a prompt dialog whose button returns to MainActivity. initViews reads the fields that
 * initVariables sets, so initVariables must run first.
 */
package com.synerel.housekeeper.gcym.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.MainActivity;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.MessageEvent;
import com.synerel.housekeeper.gcym.bean.PayEntity;
import com.synerel.housekeeper.gcym.bean.PayResultEvent;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.utils.AppInstallUtils;
import com.synerel.housekeeper.gcym.utils.CustomClickListener;
import com.synerel.housekeeper.gcym.utils.HelpInfo;
import com.synerel.housekeeper.gcym.utils.Logger;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;
import com.synerel.housekeeper.gcym.utils.ToastUtil;
import com.synerel.housekeeper.gcym.utils.WXPayUtils;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestParams;
import com.synerel.housekeeper.gcym.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.gcym.widgets.dialog.OneButtonAlertDialog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单支付页面
 */
public class PayOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView orderNumberTv;
    private TextView orderTimeTv;
    private TextView phoneTv;
    private TextView orderMoneyTv;
    private TextView payMoneyTv;
    private CheckBox goldCheckBox;
    private CheckBox wxChoekBox;
    private CheckBox zfbChoekBox;
    private WebView charge_web;
    private LinearLayout payBtnLl;
    /**
     * Paytype sent with WeChat requests. initVariables replaces this default with the Intent's
     * type extra, and an Alipay request sets it to h5, so any later WeChat request from the same
     * screen sends h5.
     */
    private String type="app";
    private String id;
    private String bPrice;
    /**
     * Amount due, parsed from the price extra. bPrice is only shown as text and never used in
     * arithmetic.
     */
    private float price;
    /**
     * Gold balance the user may spend; 0 when the extra is missing or empty.
     */
    private float gold;
    /**
     * 1 means WeChat and 2 means Alipay, as chrageData maps them to the payway field; the screen
     * starts with WeChat selected.
     */
    private int payType=1;
    private TextView goldsTv;
    private String phone;
    private PayEntity payEntity;
    private TextView payBtnTxt;
    /**
     * 1 while the gold box is checked, otherwise 0; sent to the server as the goldpay field.
     */
    private  int goldFlag=0;
    private TextView payGoldTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so MessageEventBus receives PayResultEvent only
        // while this screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_pay_order);
        setTitleShow("支付订单");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView that loads h5 WeChat payment pages.
        charge_web.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        phone=getIntent().getStringExtra("phone");
        id=getIntent().getStringExtra("id");
        String  jPrice=getIntent().getStringExtra("price");
        bPrice=getIntent().getStringExtra("bprice");
        type=getIntent().getStringExtra("type");
        String golds=getIntent().getStringExtra("gold");
        // Missing or empty extras become 0; a non-numeric value makes Float.parseFloat throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(golds)){
            gold= Float.parseFloat(golds);
        }else {
            gold=0f;
        }
        if (!TextUtils.isEmpty(jPrice)){
            price= Float.parseFloat(jPrice);
        }else {
            price=0f;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        orderNumberTv=(TextView)findViewById(R.id.order_number_tv);
        orderTimeTv=(TextView)findViewById(R.id.order_time_tv);
        phoneTv=(TextView)findViewById(R.id.phone_tv);
        orderMoneyTv=(TextView)findViewById(R.id.order_money_tv);
        payMoneyTv=(TextView)findViewById(R.id.pay_money_tv);
        goldCheckBox=(CheckBox)findViewById(R.id.gold_check_box);
        wxChoekBox=(CheckBox)findViewById(R.id.wx_choek_box);
        zfbChoekBox=(CheckBox)findViewById(R.id.zfb_choek_box);
        charge_web=(WebView)findViewById(R.id.charge_web);
        goldsTv=(TextView)findViewById(R.id.golds_tv);
        payBtnLl=(LinearLayout)findViewById(R.id.pay_btn_ll);
        payBtnTxt=(TextView)findViewById(R.id.pay_btn_txt);
        payGoldTxt=(TextView)findViewById(R.id.pay_gold_txt);
        // Float concatenation always prints a decimal part, so a gold value of 50 shows as 50.0.
        goldsTv.setText("当前共"+gold+"金币");
        phoneTv.setText(phone);
        orderMoneyTv.setText(bPrice);
        payMoneyTv.setText(price+"");
        wxChoekBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // The box has already toggled by the time onClick runs. If it is now unchecked
                // while WeChat was the selection, the user tapped the option that was already
                // selected, so it is rechecked; any other tap makes WeChat the selection and
                // clears Alipay. The two boxes therefore act like radio buttons that can never
                // both be empty.
                if (!wxChoekBox.isChecked()&&payType==1){
                    wxChoekBox.setChecked(true);
                    zfbChoekBox.setChecked(false);
                    payType=1;
                }else {
                    payType=1;
                    zfbChoekBox.setChecked(false);
                }
            }
        });
        zfbChoekBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Mirror of the WeChat handler: tapping the already selected Alipay box rechecks
                // it, and any other tap makes Alipay the selection and clears WeChat.
                if (!zfbChoekBox.isChecked()&&payType==2){
                    wxChoekBox.setChecked(false);
                    zfbChoekBox.setChecked(true);
                    payType=2;
                }else {
                    payType=2;
                    wxChoekBox.setChecked(false);
                }
            }
        });
        goldCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if (isChecked){
                    goldFlag=1;
                   // Only the display changes here; goldFlag is what reaches the server. With
                   // price 30 and gold 50 the pay amount shows 0 and the deduction 30.0. With gold
                   // 12.5 the deduction is 12.5 and the pay amount 17.50. Equal values take the
                   // else branch and show 0.00.
                   if (gold>price){
                        payMoneyTv.setText("0");
                        payGoldTxt.setText("抵扣"+price+"金币");
                   }else {
                        payGoldTxt.setText("抵扣"+gold+"金币");
                        float zfjg=price-gold;
                        DecimalFormat df = new DecimalFormat("#0.00");
                        payMoneyTv.setText(df.format(zfjg));
                   }
                }else {
                    goldFlag=0;
                    payGoldTxt.setText("抵扣0金币");
                    // Restores the full price using float concatenation, for example 30.0, not the
                    // two-decimal DecimalFormat.
                    payMoneyTv.setText("" + price);
                }
            }
        });
        // CustomClickListener chooses which callback runs; only onSingleClick submits the order,
        // and onFastClick just shows a toast.
        payBtnLl.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(){
                chrageData(id);
            }

            @Override
            protected void onFastClick(){
                Toast.makeText(PayOrderActivity.this, "您点击太快啦！", Toast.LENGTH_SHORT).show();
            }
        });
        // Configured once here; a page is loaded into it later, and only when the server answers
        // an h5 WeChat payment.
        initWebView();
    }
    private void initWebView() {
        WebSettings mSettings = charge_web.getSettings();
        mSettings.setSupportZoom(true);
        mSettings.setBuiltInZoomControls(true);//是否显示缩放按钮，默认false
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//将网页内容适应webview大小
        mSettings.setTextZoom(100);
        //不允许文件URL跨域访问
        mSettings.setAllowFileAccess(false);
        // The file-URL access switches exist only from API 16, hence the guard.
        if (Build.VERSION.SDK_INT >= 16) {
            mSettings.setAllowFileAccessFromFileURLs(false);
            mSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        //允许访问文件
        mSettings.setAllowContentAccess(true);
        mSettings.setAppCacheEnabled(true);
        //在webview本地设置数据库路径的前提是，让webview能存数据
        mSettings.setDatabaseEnabled(true);
        // Geolocation data is stored in a private app directory named database.
        mSettings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        //启用地理定位
        mSettings.setGeolocationEnabled(true);

        mSettings.setLoadWithOverviewMode(true);//缩放至屏幕大小，默认false
        mSettings.setUseWideViewPort(true);//将图片调整到适应webview的大小,默认false
        mSettings.setPluginState(WebSettings.PluginState.ON);//设置支持插件，一般用于 Flash,默认false
        mSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        //开启DOM storage API功能,使用 HTML5提供的接口来储存较大数据量的信息,Javascript能使用它来创建database和storage
        mSettings.setDomStorageEnabled(true);
        mSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches each payment page fresh from the network.
        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //设置JS 能自动打开窗口，默认false
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许加载混合内容
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Keeps payment pages inside this WebView, with two exceptions: app-scheme links are
        // dropped, and weixin or alipays links are handed to the installed app.
        charge_web.setWebViewClient( new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Logger.i("Jstest","shouldOverrideUrlLoading: ssss="+url);

                // Payment pages redirect to these schemes to launch the WeChat or Alipay app, and
                // a VIEW intent with the URL does that. If no app handles it, startActivity throws
                // ActivityNotFoundException, which is caught here and shown as a toast. Returning
                // true stops the WebView from trying to load the scheme itself.
                if (url.startsWith("weixin://") || url.contains("alipays://platformapi")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(PayOrderActivity.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();//证书错误时停止加载
            }

            // From API 24 the WebView calls this overload instead of the String one. URLs with the
            // app scheme are swallowed. All others go to the default implementation, which calls
            // the String overload above, so weixin and alipays links are still handled there.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                Logger.i("Jstest","shouldOverrideUrlLoading: WebResourceRequest=");

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
                    return super.shouldOverrideUrlLoading(view, request);
                }else{
                    String scheme = request.getUrl().getScheme();
                    if (scheme.contentEquals("app")) { //拦截此路径
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                }
            }
        });
        charge_web.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * method desc：充转的服务器请求
     */
    private void chrageData(String id) {
        // Builds the request from the current selection. For example, Alipay with gold checked
        // sends goodsid=id, goldpay=1, payway=alipay, paytype=h5.
        URLData urlData = UrlConfigManager.getURLData(this, "chrage");
        RequestParams params = new RequestParams();
       params.addBodyParameter("goodsid", id);
       params.addBodyParameter("goldpay",""+goldFlag);
       if (payType==1) {
           params.addBodyParameter("payway", "wechart");
           params.addBodyParameter("paytype",type);
       }else {
           params.addBodyParameter("payway", "alipay");
           params.addBodyParameter("paytype","h5");
           type="h5";
       }
        // onResponse parses the body as PayEntity and branches on the result code and the paytype
        // in the reply, not on the values that were sent.
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(PayOrderActivity.this, "网络异常，请稍后尝试");
            }
            @Override
            public void onResponse(String info){
                Gson gson = new Gson();
                payEntity = gson.fromJson(info, PayEntity.class);
                if (payEntity != null) {
                    // Result 0 is success; the paytype in the reply then decides which payment
                    // route runs.
                    if (payEntity.getResult() == 0) {
                        // Native WeChat payment: the order fields from the reply fill the SDK
                        // request, and toWXPayAndSign signs it with the merkey the server
                        // returned.
                        if ("app".equals(payEntity.getPaytype())&&payType!=2) {//微信支付
                            WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder()
                                    .setAppId(payEntity.getOrder().getAppid())
                                    .setPartnerId(payEntity.getOrder().getSellerid())
                                    .setPrepayId(payEntity.getOrder().getPrepay_id())//预支付ID
                                    .setNonceStr(payEntity.getOrder().getNonce_str())
                                    .setTimeStamp(payEntity.getOrder().getTimestamp())
                                    .setPackageValue("Sign=WXPay");
                            builder.build().toWXPayAndSign(PayOrderActivity.this, payEntity.getOrder().getAppid(), payEntity.getOrder().getMerkey(), "pkgPay");
                        } else if ("h5".equals(payEntity.getPaytype())) {
                            // For Alipay the returned URL is opened by the Alipay app, and only
                            // when that app is installed.
                            if (payType==2){//支付宝
                                if (AppInstallUtils.isAliPayInstalled(PayOrderActivity.this)) {
                                    String url = payEntity.getUrl();
                                    //如果安装支付宝，使用原生支付
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(url);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                } else {
                                    ToastUtil.showShort(PayOrderActivity.this, "您未安装支付宝APP！");
                                }
                            }else if (payType==1){//微信
                                String url = payEntity.getUrl();
                                Map<String, String> map = new HashMap<>();//定义一个map集合
                                map.put("Referer","http://"+payEntity.getReferer());
                                charge_web.loadUrl(url,map);
                                PromptDialog("支付是否完成");
                            }
                        } else if ("xcx".equals(payEntity.getPaytype())) {
                            // Mini-program route, used only when WeChat is available; the origin
                            // id and rc_result come from the reply.
                            if (AppInstallUtils.isWeixinAvailable(PayOrderActivity.this)) {
                                WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder()
                                        ;
                                builder.build().gotoMiniProgram(PayOrderActivity.this,payEntity.getOrigin_id(), payEntity.getRc_result(), "pkgPay");
                            } else {
                                ToastUtil.showShort(PayOrderActivity.this, "您未安装微信APP！");
                            }
                        }
                    } else {
                        // Result 97 starts a new login using the card number and password stored
                        // in preferences.
                        if (payEntity.getResult() == 97) {//需要重新登录
                            String username = PreferencesUtils.getString(PayOrderActivity.this, "cardno", "");
                            String psw = PreferencesUtils.getString(PayOrderActivity.this, "cardpwd", "");
                            HelpInfo.tosumbitData(PayOrderActivity.this, 2, username, psw);
                        } else {
                            // Result 1 shows the server message in the dialog, so confirming it
                            // leaves the screen; any other code only shows the message as a toast.
                            if (payEntity.getResult() == 1){
                                PromptDialog(payEntity.getMsg());
                            }else {
                                ToastUtil.showShort(PayOrderActivity.this, payEntity.getMsg());
                            }
                        }
                    }
                } else {
                    // Gson returns null for an empty body, and that case ends here.
                    ToastUtil.showShort(PayOrderActivity.this, "网络异常，请稍后尝试");
                }
            }
        });

    }
    /**
     * 支付结果回调，type 为 1 时弹出提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(PayResultEvent event) {
        // Only events of type 1 show a dialog; all other types are ignored. ThreadMode.MAIN
        // delivers on the UI thread, which the dialog requires.
        if (1 == event.getType()) {
            String msg = event.getMessage();
            PromptDialog(msg);
        }
    }

    private void PromptDialog(final String msg) {
        OneButtonAlertDialog mPromptDialog= new OneButtonAlertDialog(PayOrderActivity.this).builder();
        mPromptDialog.setContent("温馨提示",msg,"我知道了");
        mPromptDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For any message except 取消支付, the button opens MainActivity with type 4, posts
                // MessageEvent(5) and closes this screen. For 取消支付 this activity stays open.
                if (!"取消支付".equals(msg)){
                    Intent intent=new Intent(PayOrderActivity.this, MainActivity.class);
                    intent.putExtra("type","4");
                    startActivity(intent);
                    EventBus.getDefault().post(new MessageEvent(5));
                    finish();
                }
            }
        });
        mPromptDialog.show();
    }
}
