/*
 * Builds the account page of the app, showing profile data, balances and shortcuts to orders,
 * recharge, coupons, feedback and logout. onCreateView inflates the layout once and caches it, and
 * onViewCreated binds the views, wires clicks and calls loadData. loadData fetches the user
 * record, parserData turns it into the getuserInfo map, and setData saves a few values to
 * preferences and fills the views from that map. Logout runs exitDialog, then logOutByUrl, then
 * returnApp. EventBus events reload the data or exchange a pushed code for a token; registration
 * starts in onCreateView and ends in onDestroy.
 */
package com.synerel.housekeeper.gcym.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.synerel.housekeeper.gcym.BaseFragment;
import com.synerel.housekeeper.gcym.MyApplication;
import com.synerel.housekeeper.gcym.PhoneNumberLoginActivity;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.activity.AboutActivity;
import com.synerel.housekeeper.gcym.activity.ChargeActivity;
import com.synerel.housekeeper.gcym.activity.FeedbackActivity;
import com.synerel.housekeeper.gcym.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.gcym.activity.OrderListActivity;
import com.synerel.housekeeper.gcym.bean.MessageEvent;
import com.synerel.housekeeper.gcym.bean.PushEvent;
import com.synerel.housekeeper.gcym.bean.RefreshDataEvent;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.utils.AppInstallUtils;
import com.synerel.housekeeper.gcym.utils.CameraFileUtil;
import com.synerel.housekeeper.gcym.utils.HelpClass;
import com.synerel.housekeeper.gcym.utils.HelpInfo;
import com.synerel.housekeeper.gcym.utils.Logger;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;
import com.synerel.housekeeper.gcym.utils.ToastUtil;
import com.synerel.housekeeper.gcym.utils.WeixinShareManager;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestParams;
import com.synerel.housekeeper.gcym.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.gcym.widgets.RewritePopwindow;
import com.synerel.housekeeper.gcym.widgets.RoundImageView;
import com.synerel.housekeeper.gcym.widgets.dialog.AlertDialog;
import com.synerel.housekeeper.gcym.widgets.dialog.DialogPicture;
import com.synerel.housekeeper.gcym.widgets.dialog.OneButtonAlertDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment1 extends BaseFragment implements View.OnClickListener {
    private View mView;
    private TextView phoneLl, textTime, text_phone;
    private TextView loginOutBtn, couponBtn, couponTv;
    private TextView orderBtn, orderBtn1, orderBtn2;
    private TextView agentBtn, serviceTxt;
    private TextView pointsBtn, feedBackBtn, aboutBtn, moneyTv;
    private SwipeRefreshLayout refreshLayout;
    private RoundImageView img_header;
    private TextView text_nickname, textGold, rechargeBtn;
    /**
     * Set to true before every load started by pull-to-refresh or by a type-8 RefreshDataEvent;
     * the initial load in onViewCreated leaves it false.
     */
    private boolean isRefresh = false;
    /**
     * Holds the flattened user record. parserData replaces it on each successful load, and setData
     * and pushEvent read it. Until the first load it is empty, so any get on it returns null.
     */
    private HashMap<String, String> getuserInfo = new HashMap<String, String>();
    private String gold;
    /**
     * qcode is filled from the "qcode" field by GetCodePicture and read as the image source by
     * setDialog and setPicData; it stays null until that request succeeds.
     */
    private String qcode,appsecret;
    private RewritePopwindow mPopwindow;
    /**
     * Request code passed to requestPermissions, and matched in onRequestPermissionsResult to
     * recognise the storage permission answer.
     */
    final int REQUEST_WRITE = 1001;
    private String withdrawExplain;
    private boolean IScroll = false;
    private RelativeLayout goldLl;
    private NestedScrollView scrollView_top;
    public LocationClient mLocationClient = null;
    private LocationListener myListener;
    /**
     * Written by LocationListener as "latitude,longitude" once a fix arrives; it stays empty until
     * then.
     */
    private String region = "";
    /**
     * Filled by setData from the "companytel" field. Until a load succeeds it is empty, so the
     * dial action opens the dialer with just "tel:". If the server omits the field it becomes
     * null.
     */
    private String companytel = "";
    private String wxCodeUrl = "";
    /**
     * Passed to RewritePopwindow in setDialog. Each click dismisses the popup and puts the
     * activity's background alpha back to 1.0, which is fully opaque.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(getActivity(), 1.0f);
            WeixinShareManager.getInstance(getActivity());
            PreferencesUtils.getString(getActivity(), "uid");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subscriber is unregistered only in onDestroy, and EventBus throws if the same object
        // is registered twice, so a second view creation without onDestroy in between (the cached
        // mView reused) keeps the registration it has.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The view is cached across view recreation, so a second call returns the same inflated
        // tree instead of inflating again.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                // A View can have only one parent, so it must be detached from the old container
                // before the fragment manager attaches it again, or adding it would throw
                // IllegalStateException.
                parent.removeView(mView);
            }
            return mView;
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mView = inflater.inflate(R.layout.layout_fragment_me, container, false);
            return mView;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        img_header = (RoundImageView) view.findViewById(R.id.img_header);
        text_nickname = (TextView) view.findViewById(R.id.text_nickname);
        textGold = (TextView) view.findViewById(R.id.text_gold);
        text_phone = (TextView) view.findViewById(R.id.text_phone);
        textTime = (TextView) view.findViewById(R.id.text_time);
        aboutBtn = (TextView) view.findViewById(R.id.about_btn);
        rechargeBtn = (TextView) view.findViewById(R.id.recharge_btn);
        orderBtn = (TextView) view.findViewById(R.id.order_btn);
        orderBtn1 = (TextView) view.findViewById(R.id.order_btn1);
        orderBtn2 = (TextView) view.findViewById(R.id.order_btn2);
        loginOutBtn = (TextView) view.findViewById(R.id.login_out_btn);
        agentBtn = (TextView) view.findViewById(R.id.agent_btn);
        phoneLl = (TextView) view.findViewById(R.id.tel_phone_tv);
        moneyTv = (TextView) view.findViewById(R.id.money_tv);
        pointsBtn = (TextView) view.findViewById(R.id.points_btn);
        feedBackBtn = (TextView) view.findViewById(R.id.feedback_btn);
        serviceTxt = (TextView) view.findViewById(R.id.service_txt);
        joinIv = (ImageView) view.findViewById(R.id.join_iv);
        goldLl = (RelativeLayout) view.findViewById(R.id.gold_ll);
        couponBtn = (TextView) view.findViewById(R.id.coupon_btn);
        couponTv = (TextView) view.findViewById(R.id.coupon_tv);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshlayout);
        // The spinner colour comes from the app palette; the fragment must already be attached for
        // getResources to work here.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.green_2));
        scrollView_top = (NestedScrollView) view.findViewById(R.id.scrollView_top);
        // The first request starts as soon as the views are bound, so its callback can fill them;
        // the listeners set below are ready long before the network reply can arrive.
        loadData();
        pointsBtn.setOnClickListener(this);
        scrollView_top.setHorizontalFadingEdgeEnabled(false);
        scrollView_top.setVerticalFadingEdgeEnabled(false);
        // Starts with the spinner hidden. It is shown only by a swipe or a type-8 event, and
        // loadData's callbacks hide it again.
        refreshLayout.setRefreshing(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // The swipe gesture already shows the spinner, and setRefreshing(true) keeps it
                // visible until loadData's callback clears it.
                isRefresh = true;
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });
        aboutBtn.setOnClickListener(this);
        rechargeBtn.setOnClickListener(this);
        text_nickname.setOnClickListener(this);
        loginOutBtn.setOnClickListener(this);
        orderBtn.setOnClickListener(this);
        orderBtn1.setOnClickListener(this);
        orderBtn2.setOnClickListener(this);
        phoneLl.setOnClickListener(this);
        feedBackBtn.setOnClickListener(this);
        textTime.setOnClickListener(this);
        textGold.setOnClickListener(this);
        moneyTv.setOnClickListener(this);
        agentBtn.setOnClickListener(this);
        serviceTxt.setOnClickListener(this);
        joinIv.setOnClickListener(this);
        goldLl.setOnClickListener(this);
        couponBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_btn:
                // The stored session id is appended to the query string as is; if nothing is
                // stored, the URL carries whatever PreferencesUtils returns for a missing key.
                String ssid4 = PreferencesUtils.getString(getActivity(), "ssid");
                Intent orderDetailIntent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                orderDetailIntent.putExtra("webUrl", MyApplication.BASE_URL + "/third/order/bid/gcym" + "?ssid=" + ssid4);
                orderDetailIntent.putExtra("title", "");
                startActivity(orderDetailIntent);
                break;
            case R.id.order_btn1:
                String ssid5 = PreferencesUtils.getString(getActivity(), "ssid");
                Intent orderDetailIntent1 = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                orderDetailIntent1.putExtra("webUrl", MyApplication.BASE_URL + "/third/oilorder/bid/gcym" + "?ssid=" + ssid5);
                orderDetailIntent1.putExtra("title", "");
                startActivity(orderDetailIntent1);
                break;
            case R.id.order_btn2:
                // Opens the native order list with argument 0 instead of a web page like the other
                // two order buttons.
                OrderListActivity.actionStart(getContext(), 0);
                break;
            case R.id.text_nickname:
                Intent intent = new Intent(getActivity(), PhoneNumberLoginActivity.class);
                // returnApp clears the Logged flag, closes the tracked activities and broadcasts
                // the reset before the login screen is launched, so login starts from a logged-out
                // state.
                returnApp();
                startActivity(intent);
                break;
            case R.id.points_btn:
                Intent intent1 = new Intent(getActivity(), ChargeActivity.class);
                startActivity(intent1);
                break;
            case R.id.feedback_btn:
                Intent feedBackIntent = new Intent(getActivity(), FeedbackActivity.class);
                getActivity().startActivity(feedBackIntent);
                break;
            case R.id.about_btn:
                Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
                // Both extras come from the last setData run; before a load succeeds they are
                // empty strings, and they are null if the server left the fields out.
                aboutIntent.putExtra("companytel", companytel);
                aboutIntent.putExtra("wxCodeUrl", wxCodeUrl);
                startActivity(aboutIntent);
                break;
            case R.id.login_out_btn:
                exitDialog();
                break;
            case R.id.tel_phone_tv:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + companytel)));
                break;
            case R.id.agent_btn:
                String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                Intent agentIntent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                // The session id is passed in the query string so the web page can identify the
                // user without a separate login.
                String agentPath = MyApplication.BASE_URL + "/api/agencyaccess?ssid=" + ssid;
                agentIntent.putExtra("webUrl", agentPath);
                agentIntent.putExtra("title", "");
                Logger.d("url===", agentPath);
                startActivity(agentIntent);
                break;
            case R.id.recharge_btn:
                Intent chargeIntent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                // The only web target here that takes no session id and does not depend on
                // BASE_URL.
                chargeIntent.putExtra("webUrl", "http://open.recharge-partner.example/oil/oilpre/bid/gcym");
                chargeIntent.putExtra("title", "");
                startActivity(chargeIntent);
                break;
            case R.id.coupon_btn:
                String ssid2 = PreferencesUtils.getString(getActivity(), "ssid");
                Intent couponIntent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                couponIntent.putExtra("webUrl", MyApplication.BASE_URL + "/third/mall_loc_order" + "?ssid=" + ssid2);
                couponIntent.putExtra("title", "");
                startActivity(couponIntent);
                break;
            // The views registered in onViewCreated that have no case above (text_time, text_gold,
            // money_tv, service_txt, join_iv, gold_ll) end up here and do nothing.
            default:
                break;
        }
    }

    /**
     * 获取用户信息
     */
    private void loadData() {
        // The endpoint address and method come from UrlConfigManager under the key "getuserinfo".
        // The request sends no parameters of its own.
        URLData data = UrlConfigManager.getURLData(getActivity(), "getuserinfo");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(getActivity(), data, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String error) {
                // On a network failure the spinner is stopped as well, so a swipe refresh never
                // stays stuck.
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String info) {
                try {
                    JSONObject object = new JSONObject(info);
                    // result 0 means success, and the whole body is passed on so parserData can
                    // parse it again into the map. optInt returns 0 when the field is missing, so
                    // a body without "result" is also treated as success.
                    if (object.optInt("result") == 0) {
                        parserData(info);
                    } else if (object.optInt("result") == 97) {
                        // Result 97 sends the stored card number and password, which default to
                        // empty strings, to HelpInfo.tosumbitData with the code 8; logOutByUrl and
                        // GetCodePicture pass 2 instead.
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 8, cardno, cardpwd);
                    } else {
                        // If "msg" is missing, getString throws JSONException, which the catch
                        // below swallows, so no toast appears.
                        ToastUtil.showShort(getActivity(), object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block stops the spinner on every response, including bodies that
                    // fail to parse as JSON.
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 解析数据
     *
     * @param content
     */
    private void parserData(String content) {
        // TextUtils.isEmpty is true for both null and "", so an empty body leaves the old map and
        // views as they were.
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject object = new JSONObject(content);
                getuserInfo = new HashMap<String, String>();
                // The map returned by HelpClass.getMap becomes the only source for setData and for
                // the appsecret used by pushEvent.
                getuserInfo = HelpClass.getMap(object);

                setData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void setData() {
        // These preference writes and field reads run before the size check, so an empty map
        // stores null for appopenid and phone and clears the four fields to null.
        PreferencesUtils.putString(getActivity(), "appopenid", getuserInfo.get("appopenid"));
        PreferencesUtils.putString(getActivity(), "phone", getuserInfo.get("phone"));
        companytel = getuserInfo.get("companytel");
        wxCodeUrl = getuserInfo.get("servicepic");
        withdrawExplain = getuserInfo.get("withdraw_explain");
        gold = getuserInfo.get("withdraw_gold");
        // Views are updated only when the map has at least one entry.
        if (getuserInfo.size() > 0) {
            if (TextUtils.isEmpty(getuserInfo.get("head"))) {
                img_header.setImageResource(R.mipmap.ic_launcher);
            } else {
                // Glide will not start a load for a destroyed activity, so the avatar is skipped
                // while the host activity is finishing.
                if (!getActivity().isFinishing()) {
                    Glide.with(getActivity()).load(getuserInfo.get("head")).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(img_header);
                }
            }
            // A phone value with no "u" is shown as a logged-in profile. The nickname is
            // preferred, with the phone as fallback, and the nickname is made non-clickable.
            // Otherwise the balances and time are hidden and the nickname becomes a clickable
            // login prompt that reaches the text_nickname case in onClick.
            if (!getuserInfo.get("phone").contains("u")) {
                text_nickname.setClickable(false);
                if (TextUtils.isEmpty(getuserInfo.get("nickname"))) {
                    text_nickname.setText(getuserInfo.get("phone"));
                } else {
                    text_nickname.setText(getuserInfo.get("nickname"));
                }
                text_phone.setText(getuserInfo.get("phone"));
                textGold.setVisibility(View.VISIBLE);
                moneyTv.setVisibility(View.VISIBLE);
            } else {
                textGold.setVisibility(View.INVISIBLE);
                moneyTv.setVisibility(View.INVISIBLE);
                textTime.setVisibility(View.INVISIBLE);
                text_nickname.setText("点击登录");
                text_nickname.setClickable(true);
            }
            // The gold, points and coupon counts are set in both branches, even when their views
            // were just made invisible.
            textGold.setText(getuserInfo.get("gold"));
            moneyTv.setText(getuserInfo.get("point"));
            couponTv.setText(getuserInfo.get("local_coupon_nums"));
        }
    }

    /**
     * 获取扫一扫图片
     */
    private void GetCodePicture() {
        URLData data = UrlConfigManager.getURLData(getActivity(), "getcode");
        RequestParams params = new RequestParams();
        // Sends the single form field app=1 with the request.
        params.addBodyParameter("app", "1");
        HttpUtilNew.send(getActivity(), data, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String error) {
                ToastUtil.showShort(getContext(), "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String info) {
                try {
                    JSONObject object = new JSONObject(info);
                    if (object.optInt("result") == 0) {
                        // Only the code is stored; showing or saving it is left to setDialog and
                        // setPicData.
                        qcode = object.getString("qcode");
                    } else if (object.optInt("result") == 97) {
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        // The fallback for result 97 is the same as in loadData, but passes code
                        // 2.
                        HelpInfo.tosumbitData(getActivity(), 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(getActivity(), object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 刷新用户信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageEvent event) {
        // Only type 5 reloads the profile here; other MessageEvent types are ignored.
        if (5 == event.getType()) {
            loadData();
        }
    }

    /**
     * 用推送的授权码获取访问令牌
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushEvent(PushEvent event) {
        // The appsecret comes from the last loaded profile. Before the first successful load the
        // map is empty, so null is passed.
        HelpInfo.getAccessToken(getActivity(), event.getCode(), getuserInfo.get("appsecret"));
    }

    /**
     * 刷新用户信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshDataEvent event) {
        // Unlike the type-5 MessageEvent, this event also shows the spinner, just as a manual
        // swipe does.
        if (8 == event.getType()) {
            isRefresh = true;
            refreshLayout.setRefreshing(true);
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the guarded register in onCreateView, so the subscriber lives until the
        // fragment itself is destroyed, not just its view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 二维码对话框
     */
    private void setDialog() {
        final DialogPicture dialogPicture = new DialogPicture(getActivity(), R.style.DialogStyleCenter);
        dialogPicture.show();
        // The image is set after show(); if GetCodePicture has not succeeded yet, qcode is still
        // null at this point.
        dialogPicture.setImageRe(qcode);
        dialogPicture.getImage_close().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPicture.dismiss();
            }
        });
        dialogPicture.getButton_keeppic().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save starts either right away or after the permission answer, and the dialog
                // closes without waiting for it.
                checkPermission();
                dialogPicture.dismiss();
            }
        });
        dialogPicture.getButton_sendfriend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share popup is built only when AppInstallUtils reports the messaging app is
                // installed; otherwise a long toast asks the user to install it first.
                if (AppInstallUtils.isWeChatAppInstalled(getActivity())) {
                    mPopwindow = new RewritePopwindow(getActivity(), itemsOnClick, 1);
                    dialogPicture.dismiss();
                } else {
                    Toast.makeText(getContext(), "请先安装微信客户端", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void checkPermission() {
        // Runtime permissions exist only from API 23; on older releases the storage permission is
        // granted at install, so the save runs directly.
        if (Build.VERSION.SDK_INT >= 23) {
            //检查是否有写文件的权限
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //申请权限       参数为：要申请的权限，申请权限后的回调码
                //该申请会判断有没有弹过用户选择框，如果选择过了那就不会弹了，直接拒绝(回调是拒绝的状态),
                //还有一点，如果用户选择不在询问后，列表将无法弹出选择框。
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE);
            } else {
                // The permission is already held, so the save starts now; otherwise it starts from
                // onRequestPermissionsResult.
                setPicData();
            }
        } else {
            setPicData();
        }
    }

    private void setPicData() {
        // Building the bitmap from qcode and writing it to the gallery both run on a new thread,
        // so the UI thread is not held during that work.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = CameraFileUtil.returnBitMap(qcode);
                CameraFileUtil.saveImageToGallery(getActivity(), bitmap);
            }
        }).start();
    }

    //回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. Any other request code, or an empty result array
        // after a cancelled dialog, also shows the denial toast.
        if (requestCode == REQUEST_WRITE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setPicData();
            //如果申请了两个权限那就在第二个参数加个判断就ok了
        } else {
            Toast.makeText(getContext(), "已拒绝SD卡读写操作，无法保存照片到本地", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 退出登录提示框
     */
    protected void exitDialog() {
        // builder() returns the dialog ready to configure; the title is shown and the message is
        // left blank.
        AlertDialog dialog = new AlertDialog(getActivity()).builder();
        dialog.setTitleVisable(true);
        dialog.setTitle("确定要退出登录?");
        dialog.setMsg("");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming only starts the server logout; local login state is cleared later, in
                // logOutByUrl's success path.
                logOutByUrl();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }

    /**
     * 提示框
     *
     * @param prompt
     */
    private void PromptDialog(String prompt) {
        // Builds a one-button notice with the given prompt and a button that has no action of its
        // own.
        OneButtonAlertDialog dialog = new OneButtonAlertDialog(getActivity()).builder();
        dialog.setContent("温馨提示", prompt, "我知道了");
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * 登出
     */
    private void logOutByUrl() {
        // Uses the same request pattern as loadData, under the key "logout" with no parameters.
        URLData data = UrlConfigManager.getURLData(getActivity(), "logout");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(getActivity(), data, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String error) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String info) {
                try {
                    JSONObject object = new JSONObject(info);
                    if (object.optInt("result") == 0) {
                        // On success the local state is cleared and the tracked activities are
                        // closed first, then the server message is shown and the login screen is
                        // started.
                        returnApp();
                        ToastUtil.showShort(getActivity(), object.getString("msg"));
                        Intent intent = new Intent(getActivity(), PhoneNumberLoginActivity.class);
                        startActivity(intent);
                    } else if (object.optInt("result") == 97) {
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        // Result 97 hands the stored card credentials to HelpInfo.tosumbitData
                        // with code 2, the same as GetCodePicture.
                        HelpInfo.tosumbitData(getActivity(), 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(getActivity(), object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 退出
     */
    private void returnApp() {
        // Marks the user as logged out in preferences before anything else, so screens opened
        // afterwards see the new state.
        PreferencesUtils.putBoolean(getActivity(), "Logged", false);
        MyApplication.getInstance().exitAllActivity();
        Intent intentBroadcastReceiver = new Intent();
        intentBroadcastReceiver.setAction("MAINACTIVITYBACKAPPTHENSETVIEW");
        // The explicit package keeps the intent inside the app.
        intentBroadcastReceiver.setPackage(getActivity().getPackageName());
        // A LocalBroadcastManager broadcast reaches only receivers registered in this process for
        // the action "MAINACTIVITYBACKAPPTHENSETVIEW".
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentBroadcastReceiver);
    }

    /**
     * Bound in onViewCreated to R.id.join_iv and wired to onClick, where no case handles it.
     */
    private ImageView joinIv;

    /***
     * 定位
     */
    private void startLocation() {
        // The client is built on the application context, so it holds no reference to the host
        // activity.
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        LocationClientOption locationOption = new LocationClientOption();
        // A new listener and client are made on every call, and the listener is kept in a field so
        // the callback can reach mLocationClient.
        myListener = new LocationListener();
        // 注册监听函数
        mLocationClient.registerLocationListener(myListener);
        //可选，设置是否需要地址信息，默认不需要
        locationOption.setIsNeedAddress(true);

        // 设置定位参数
        mLocationClient.setLocOption(locationOption);
        // 启动定位
        mLocationClient.start();

    }

    /**
     * Receives location fixes from the client started in startLocation, records the first one in
     * region, and stops the client.
     */
    class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude = location.getLatitude();    //获取纬度信息
            double longitude = location.getLongitude();    //获取经度信息
            // A fix at latitude 31.23 and longitude 121.47 gives region "31.23,121.47", using
            // Java's default double-to-string conversion.
            region = latitude + "," + longitude;
            //获取纬度和经度后，停止定位服务
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
    }

}
