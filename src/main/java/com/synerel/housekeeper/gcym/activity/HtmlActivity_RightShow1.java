/*
 * Shows a web page in a WebView and connects it to native features: app hand-offs, payments, file
 * upload, location prompts, QR scanning and a JavaScript bridge named "bridge". initVariables
 * reads the intent extras and initViews configures the WebView, then calls initData, which
 * installs both clients and loads the URL. Several fields carry state between callbacks. loadJs
 * stores the server's per-URL script in jsCodeEntity, and loadingHandler later runs it. The h5
 * payment branch stores referer, which the wx.tenpay branch reuses. The androidamap branch sets
 * amapAvailable, which the wap.amap.com branch reads. The file-chooser callbacks stay pending
 * until onActivityResult answers them.
 */
package com.synerel.housekeeper.gcym.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.MyApplication;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.JSCodeEntity;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.utils.AppInstallUtils;
import com.synerel.housekeeper.gcym.utils.HelpClass;
import com.synerel.housekeeper.gcym.utils.Logger;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;
import com.synerel.housekeeper.gcym.utils.ToastUtil;
import com.synerel.housekeeper.gcym.utils.WXPayUtils;
import com.synerel.housekeeper.gcym.utils.WeixinShareManager;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestParams;
import com.synerel.housekeeper.gcym.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.gcym.widgets.dialog.AlertDialog;
import com.synerel.housekeeper.gcym.zxing.activity.CaptureActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Implements EasyPermissions.PermissionCallbacks so that the results of the camera request in
 * requiresPermission arrive in onPermissionsGranted or onPermissionsDenied.
 */
public class HtmlActivity_RightShow1 extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private WebView webshow;
    private String title;
    private String webUrl;
    private WebChromeClient webChromeClient;
    /**
     * Pending file-chooser callback for the Uri[] form, answered in onActivityResult; it has to be
     * answered exactly once, with null when the pick is cancelled or replaced.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Request code for the Uri[] chooser; onActivityResult matches it only on API 21 and above.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    private boolean isAlipay = false;
    private LinearLayout loading_ll;
    private ImageView loading_iv1;
    private Gson gson;
    /**
     * Last successful getjscode response; loadingHandler reads it to decide whether to run its
     * onload script.
     */
    private JSCodeEntity jsCodeEntity;
    private String region;
    /**
     * Starts as the "referer" extra and is overwritten by the h5 payment branch; when non-empty it
     * is sent as the Referer header on wx.tenpay loads.
     */
    private String referer;
    /**
     * Session value read from preferences; onPageFinished writes it into the page's localStorage
     * under "ykssid".
     */
    private String ssid;
    /**
     * True once the server script has supplied a title, so onReceivedTitle stops replacing it;
     * loadJs resets it on every page finish.
     */
    private boolean isSetTitle = false;
    /**
     * Request code shared by the camera request and both permission callbacks.
     */
    private final int RC_CAMERA = 0x0004;
    private boolean amapAvailable = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with MyApplication's activity list; onDestroy removes it again.
        MyApplication.addActivity(HtmlActivity_RightShow1.this);
        setContentView(R.layout.activity_html__right_show);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        webshow = (WebView) findViewById(R.id.web_temp1);
        loading_ll = (LinearLayout) findViewById(R.id.loading_ll);
        loading_iv1 = (ImageView) findViewById(R.id.loading_iv1);
        Intent intent = getIntent();
        // initData calls contains on webUrl, so this extra has to be present.
        webUrl = intent.getStringExtra("webUrl");
        title = intent.getStringExtra("title");
        region = intent.getStringExtra("region");
        referer = intent.getStringExtra("referer");
        // A URL containing "test/service" clears the IS_Customerservice flag; onDestroy sets it
        // back to true.
        if (!TextUtils.isEmpty(webUrl) && webUrl.contains("test/service")) PreferencesUtils.putBoolean(this,"IS_Customerservice",false);
        if (intent.hasExtra("from"))
            if (intent.getStringExtra("from").equals("1")) {
                setRightBtnShow("提现");
                head_btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no stored appopenid, authorization starts instead of the withdrawal
                        // screen; otherwise the "gold" extra is passed on to WithdrawalActivity.
                        if (TextUtils.isEmpty(PreferencesUtils.getString(HtmlActivity_RightShow1.this,"appopenid",""))) {
                            WeixinShareManager.getInstance(HtmlActivity_RightShow1.this).auth();
                        }
                        else {
                            Intent intenttixian = new Intent(HtmlActivity_RightShow1.this,WithdrawalActivity.class);
                            intenttixian.putExtra("gold",getIntent().getStringExtra("gold"));
                            startActivity(intenttixian);
                        }

                    }
                });
            }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        WebSettings websettings = webshow.getSettings();
        /**
         * NARROW_COLUMNS  尽量让所有内容适应屏幕宽度
         */
        websettings.setSupportZoom(true);
        websettings.setBuiltInZoomControls(true);
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A fixed 100 percent text zoom keeps page text at the page's own size whatever the system
        // font scale is.
        websettings.setTextZoom(100);

        /**
         * 允许js执行跨域操作
         */
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            // These setters exist only from API 16, hence the version check.
            websettings.setAllowFileAccessFromFileURLs(true);
            websettings.setAllowUniversalAccessFromFileURLs(true);
        }
        /**
         * 设置为true，表明WebView可以访问内容提供程序的数据。
         */
        websettings.setAllowContentAccess(true);
        websettings.setAppCacheEnabled(true);
        websettings.setDatabaseEnabled(true);
        // The geolocation database sits in a private app directory, which the location prompt
        // below relies on.
        websettings.setGeolocationDatabasePath(getApplicationContext().getDir
                ("database", Context.MODE_PRIVATE).getPath());
        websettings.setGeolocationEnabled(true);

        websettings.setLoadWithOverviewMode(true);
        websettings.setUseWideViewPort(true);
        websettings.setPluginState(WebSettings.PluginState.ON);
        /**
         * 不显示缩放按钮
         */
        websettings.setDisplayZoomControls(false);
        websettings.setDomStorageEnabled(true);
        websettings.setJavaScriptEnabled(true);
        // Every load goes to the network and skips the HTTP cache.
        websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);

        /**
         * 允许在 HTTPS 的连接里加载 HTTP 的内容
         */
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed-content mode can be set only from API 21.
            websettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        gson = new Gson();
        // Read before initData installs the page callbacks, so it is ready when the first page
        // finishes loading.
        ssid = PreferencesUtils.getString(this, "ssid");
        initData();


        //头部左上角返回（优化返回历史，回退到上个网页）
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webshow.canGoBack()) {
                    webshow.goBack();
                } else {
                    finish();
                }
            }
        });

        // asGif plays the animated loading image, and disk caching is turned off for it.
        Glide.with(this).load(R.mipmap.loading_gif).asGif()
                .fitCenter().diskCacheStrategy(DiskCacheStrategy.NONE).into(loading_iv1);
        // Returning true while the overlay is visible consumes every touch, so the page underneath
        // can't be tapped during loading.
        loading_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return loading_ll.getVisibility() == View.VISIBLE;
            }
        });

        // Pages reach JSInterfacet as window.bridge; only its @JavascriptInterface methods are
        // callable from script.
        webshow.addJavascriptInterface(new JSInterfacet(), "bridge");

    }

    private void initData() {

        webshow.setWebViewClient(new WebViewClient() {
            /**
             * 页面开始加载时显示加载视图
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Cancels the hide message left from the previous page, so an old timer can't hide
                // the overlay for this new load.
                loadingHandler.removeCallbacksAndMessages(null);
                loading_ll.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only the app's own pages get the session; the values go in as quoted strings.
                if (url.startsWith(MyApplication.BASE_URL + "/")) {
                    // String.valueOf turns a null into the text "null" before quoting, so a
                    // missing ssid or region is stored as that string and not omitted.
                    view.loadUrl("javascript:localStorage.setItem('ykssid'," + JSONObject.quote(String.valueOf(ssid)) + ");localStorage.setItem('position'," + JSONObject.quote(String.valueOf(region)) + ");");
                }
                // Asks the server for script tied to this exact URL; the title and onload
                // behaviour depend on the reply.
                loadJs(url, view);
                // Fallback that hides the overlay 5000 ms after load; the same message also runs
                // the onload script if jsCodeEntity asks for it.
                loadingHandler.sendEmptyMessageDelayed(1, 5000);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("Jstest", "shouldOverrideUrlLoading: ssss=" + url);
                // These schemes go to whatever activity handles them; when none exists,
                // startActivity throws, and the catch shows a toast instead.
                if (url.startsWith("weixin://") || url.contains("alipays://platformapi") || url.startsWith("imeituan://") || url.startsWith("didapinche://home")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(HtmlActivity_RightShow1.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(HtmlActivity_RightShow1.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }else if(url.contains("androidamap://")){
                    if(AppInstallUtils.isAmapAvailable(HtmlActivity_RightShow1.this)){
                        amapAvailable = true;
                        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(url));
                        intent.setPackage("com.autonavi.minimap");
                        startActivity(intent);
                        return true;
                    }else{
                        amapAvailable = false;
                    }
                }else if(url.contains("wap.amap.com")){
                    if(!amapAvailable){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    view.stopLoading();
                    return false;
                } else if (url.contains("taobao://")) {
                    // Stops the WebView from loading the scheme, launches the app by package and
                    // then falls through to the checks below.
                    view.stopLoading();
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW",
                                android.net.Uri.parse(url));
                        intent.setPackage("com.taobao.taobao");
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(HtmlActivity_RightShow1.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                } else if (url.startsWith("ctrip://wireless")){
                    // Consumed without launching anything, so the WebView neither loads the URL
                    // nor passes it on.
                    return true;
                }
                if (url.contains("ykpay")) {
                    try {
                        String[] strUrl = URLDecoder.decode(url, "UTF-8").split("ykpay");
                        String verfyUrl = strUrl[1];
                        verfyUrl = verfyUrl.substring(1, verfyUrl.length());
                        JSONObject jsonObject = new JSONObject(verfyUrl);
                        Logger.i("Jstest", "jsonObject=" + jsonObject.getString("goods_status"));
                        // Only result "0" proceeds, and paytype picks one of three branches. An
                        // unknown paytype does nothing, but the URL is still consumed.
                        if ("0".equals(jsonObject.optString("result"))) {
                            if ("wecapp".equals(jsonObject.getString("paytype"))) {
                                //微信支付

                                if("1".equals(jsonObject.getString("goods_status"))){

                                    WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                                    builder.setAppId(jsonObject.getString("appid"))
                                            .setPartnerId(jsonObject.getString("sellerid"))
                                            .setPrepayId(jsonObject.getString("prepay_id"))
                                            .setNonceStr(jsonObject.getString("nonceStr"))
                                            .setTimeStamp(jsonObject.getString("timeStamp"))
                                            .setPackageValue("Sign=WXPay")
                                            .build().toWXPayAndSign(HtmlActivity_RightShow1.this, jsonObject.getString("appid"), jsonObject.getString("merkey"), jsonObject.getString("orderno")+"|billPay");
                                }else {

                                    WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                                    builder.setAppId(jsonObject.getString("appid"))
                                            .setPartnerId(jsonObject.getString("sellerid"))
                                            .setPrepayId(jsonObject.getString("prepay_id"))
                                            .setNonceStr(jsonObject.getString("nonceStr"))
                                            .setTimeStamp(jsonObject.getString("timeStamp"))
                                            .setPackageValue("Sign=WXPay")
                                            .build().toWXPayAndSign(HtmlActivity_RightShow1.this, jsonObject.getString("appid"), jsonObject.getString("merkey"), jsonObject.getString("orderno"));
                                }

                            } else if ("h5".equals(jsonObject.getString("paytype"))) {
                                //H5支付，带上Referer加载支付页

                                String url1 = jsonObject.getString("url");
                                referer = "http://" + jsonObject.get("referer");
                                Map<String, String> extraHeaders = new HashMap<String, String>();
                                extraHeaders.put("Referer", referer);
                                view.loadUrl(url1, extraHeaders);

                            } else if("xcx".equals(jsonObject.getString("paytype"))){
                                // The mini-program jump happens only if the app check passes;
                                // otherwise a toast explains why.
                                if(AppInstallUtils.isWeixinAvailable(HtmlActivity_RightShow1.this)){
                                    WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                                    builder.build().gotoMiniProgram(HtmlActivity_RightShow1.this,jsonObject.getString("origin_id"),jsonObject.getString("rc_result"),jsonObject.getString("orderno"));
                                }else{
                                    ToastUtil.showShort(HtmlActivity_RightShow1.this,"您未安装微信APP！");
                                }
                            }
                        } else {
                            Toast.makeText(HtmlActivity_RightShow1.this, "解析失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(HtmlActivity_RightShow1.this, "解析失败", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                else if (!TextUtils.isEmpty(referer) && url.contains("wx.tenpay")) {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", referer);
                    view.loadUrl(url, extraHeaders);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes any certificate error stop the load, so such a page is never
                // shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
                Logger.i("Jstest", "shouldOverrideUrlLoading: WebResourceRequest=");
                if (Build.VERSION.SDK_INT < 21) {
                    return super.shouldOverrideUrlLoading(view, request);
                } else {
                    // URLs with the "app" scheme are consumed and not loaded.
                    if (request.getUrl().getScheme().contentEquals("app")) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }
        });
        webChromeClient = new WebChromeClient() {
            //旧版本系统的隐藏文件选择回调
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                HtmlActivity_RightShow1.this.startActivityForResult(Intent.createChooser(i, "Choose"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
                openFileChooser(valueCallback);
            }

            /**
             * 打开系统图片选择器，供网页上传文件
             */
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {

                // Answers any earlier callback with null before replacing it; an unanswered
                // callback would leave the earlier file input waiting forever.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // Returning true tells the WebView that the app will answer filePathCallback
                // itself.
                startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_SELECT_FILE);
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                /**
                 * 询问用户是否授予网页定位权限
                 */
                AlertDialog dialog = new AlertDialog(HtmlActivity_RightShow1.this).builder();
                dialog.setTitleVisable(true);
                dialog.setTitle("允许该网页获取您的位置吗?");
                dialog.setMsg(origin);
                dialog.setPositiveButton("允许", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.invoke(origin, true, false);
                    }
                });
                dialog.setNegativeButton("拒绝", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.invoke(origin, false, false);
                    }
                });
                dialog.show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String titleshow) {
                // The page's own title is shown only if the server script hasn't set one and the
                // title differs from the fixed string checked here.
                if (!isSetTitle&&!"VIP公爵".equals(titleshow)) setTitleShow(titleshow);
            }
        };
        webshow.setWebChromeClient(webChromeClient);

        if(webUrl.contains("?")){
            webUrl= webUrl+"&v="+ HelpClass.getVersionInfo(this);
        }else{
            webUrl= webUrl+"?v="+ HelpClass.getVersionInfo(this);
        }
        webshow.loadUrl(webUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 11002 is the scanner launch from onPermissionsGranted; JSONObject.quote makes the
        // scanned text a JavaScript string literal before it is passed to the page's
        // showCodeResult.
        if(requestCode==11002&& resultCode == RESULT_OK){
            String content=intent.getExtras().getString("qr_scan_result");
            webshow.loadUrl("javascript:showCodeResult("+JSONObject.quote(content)+")");
            Logger.d("scanCode",content);
        } else if (resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= 21) {
                if (requestCode == HtmlActivity_RightShow1.REQUEST_SELECT_FILE) {
                    if (uploadMessage == null)
                        return;
                    uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                    uploadMessage = null;
                }
            } else if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage)
                    return;
                // A result with no intent gives the page a null Uri rather than throwing.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }else if (resultCode == Activity.RESULT_CANCELED) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Pending single-Uri callback from the older openFileChooser path.
     */
    private ValueCallback<Uri> mUploadMessage;
    private final static int FILECHOOSER_RESULTCODE = 2;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键优先回退网页历史
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webshow.canGoBack()) {
            webshow.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webshow.destroy();
        // Restores the flag that initVariables may have cleared for "test/service" pages.
        PreferencesUtils.putBoolean(this,"IS_Customerservice",true);
        MyApplication.removeActivity(HtmlActivity_RightShow1.this);
        // Removes delayed messages so that handleMessage doesn't touch the views after the
        // activity is gone.
        loadingHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Created during activity construction on the main thread, so its messages run there. Every
     * message, whatever its what value, runs the stored onload script when isonload is "1" and
     * then hides the overlay.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (jsCodeEntity != null) {
                if ("1".equals(jsCodeEntity.getIsonload())) {
                    webshow.loadUrl("javascript:" + jsCodeEntity.getJscode().getOnload());
                }
            }
            loading_ll.setVisibility(View.GONE);
        }
    };


    /**
     * Posts the page URL to the "getjscode" endpoint. A reply with result 0 replaces jsCodeEntity,
     * may set the title and, when isonload is "1", runs the onload script at once and again when
     * the 2000 ms message arrives. Any other reply keeps the earlier entity, which the 5000 ms
     * message from onPageFinished will still read.
     */
    private void loadJs(String url, final WebView view) {
        // Cleared before the request so the page's own title applies until the server supplies
        // one.
        isSetTitle = false;
        URLData urlData = UrlConfigManager.getURLData(this, "getjscode");
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("url", url);
        HttpUtilNew.send(this, urlData, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception exception, String result) {
                // Network failure only shows a toast; the overlay still hides when the 5000 ms
                // message arrives.
                ToastUtil.showShort(HtmlActivity_RightShow1.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException if "result" is absent or isn't numeric, which
                    // the catch below swallows.
                    if (jsonObject.getInt("result") == 0) {
                        jsCodeEntity = gson.fromJson(response, JSCodeEntity.class);
                        if (jsCodeEntity != null) {
                            if (!TextUtils.isEmpty(jsCodeEntity.getJscode().getTitle())) {
                                setTitleShow(jsCodeEntity.getJscode().getTitle());
                                isSetTitle= true;
                            }

                            if ("1".equals(jsCodeEntity.getIsonload())) {
                                view.loadUrl("javascript:" + jsCodeEntity.getJscode().getOnload());
                                loadingHandler.sendEmptyMessageDelayed(1, 2000);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /***
     * 与javascript的交互接口
     */
    public class JSInterfacet {

        @JavascriptInterface
        public void stopLoading() {
            // Called on the bridge's thread: the view is changed on the screen's thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading_ll.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void goRecharge() {
            // Opens the recharge screen and finishes this one, so back won't return to this page.
            Intent intent1 = new Intent(HtmlActivity_RightShow1.this, ChargeActivity.class);
            startActivity(intent1);
            finish();
        }

        @JavascriptInterface
        public void scanImg() {
            // Goes through the camera permission flow; the scanner opens from
            // onPermissionsGranted.
            requiresPermission();
        }
        @JavascriptInterface
        public void setAgent(final String seq) {
            Logger.d("scanCode","userAgentDefault==    seq=="+seq);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebSettings webSettings1=webshow.getSettings();
                    // Setting an empty string restores the system default agent, so each call
                    // replaces the earlier suffix instead of stacking them, for example "<default>
                    // " followed by seq.
                    webSettings1.setUserAgentString("");
                    String userDefault=webSettings1.getUserAgentString()+" ";
                    webSettings1.setUserAgentString(userDefault+seq);
                    Logger.d("scanCode","userAgentDefault=="+userDefault+"    seq=="+seq);
                }
            });
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Logger.d("scanCode","允许了=="+requestCode);
        if(requestCode == RC_CAMERA){
            // Launches the scanner under 11002, which onActivityResult sends to the page.
            startActivityForResult(new Intent(this, CaptureActivity.class), 11002);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Logger.d("scanCode"," 拒绝了=="+requestCode);
        if(requestCode == RC_CAMERA){
            // 相机权限被永久拒绝时，弹出对话框引导去设置
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).setRationale("需要拍照权限").setPositiveButton("确认").setNegativeButton("取消").build().show();
            }
        }
    }

    /**
     * Both branches go through EasyPermissions. When the camera permission is already held, the
     * library reports it as granted straight away, so onPermissionsGranted opens the scanner;
     * otherwise the system dialog appears with the given rationale and button texts.
     */
    private void requiresPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 有相机权限，打开相机
            EasyPermissions.requestPermissions(this, "需要拍照权限", RC_CAMERA, perms);
        } else {
            // 没有相机权限，显示权限请求
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, RC_CAMERA, perms)
                    .setRationale("需要拍照权限").setPositiveButtonText("确认").setNegativeButtonText("取消").build());
        }

    }
}
