/*
 * Static helpers that call backend endpoints resolved by name through UrlConfigManager, read the
 * JSON "result" code and react on the caller's Context. Result 0 counts as success. In
 * toGoodslistLoad, toAddressLoad, toSubmitOrder and postWXId, result 97 triggers a silent re-login
 * through tosumbitData with tag 2 and the card number and password kept in PreferencesUtils, and
 * any other code toasts the server's "msg". Loaded data reaches screens as EventBus events, not
 * return values, so a screen must be subscribed before the response arrives. Login stores ssid,
 * uid and card credentials, which the re-login path and getAccessToken later read back.
 */
package com.synerel.housekeeper.gcym.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.synerel.housekeeper.gcym.CardLoginActivity;
import com.synerel.housekeeper.gcym.MainActivity;
import com.synerel.housekeeper.gcym.PhoneNumberLoginActivity;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.BaseResponse;
import com.synerel.housekeeper.gcym.bean.MessageEvent;
import com.synerel.housekeeper.gcym.bean.RefreshDataEvent;
import com.synerel.housekeeper.gcym.bean.RefreshEvent;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.bean.WXAccessTokenBean;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.gcym.utils.okhttp.OkHttpUtils;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestParams;
import com.synerel.housekeeper.gcym.utils.okhttp.StringCallback;
import com.synerel.housekeeper.gcym.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.gcym.widgets.dialog.NoButtonDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpInfo {

    /**
     * Logs in and routes by tag. Tags 1 and 3 send phone and code; tags 2, 4 and any other value
     * send cardno and cardpwd. On success, tag 1 opens card binding or the main screen, tag 3
     * opens the main screen, tag 2 only stores credentials, tag 4 posts RefreshEvent(1), and any
     * other tag posts RefreshDataEvent carrying that tag.
     */
    public static void tosumbitData(final Context context, final int tag, String cardNum, String cardPwd) {
        // each request shows and dismisses its own dialog
        final NoButtonDialog myDialog = new NoButtonDialog(context, R.style.MyDialog);
        myDialog.show();
        URLData urlData = UrlConfigManager.getURLData(context, "login");
        RequestParams params = new RequestParams();
        // The else branch repeats the card fields, so an unknown tag still logs in by card: tag 5
        // sends cardno and cardpwd and, on success, posts RefreshDataEvent(5).
        if (tag == 1 || tag == 3) {//手机号登录
            params.addBodyParameter("phone", cardNum);
            params.addBodyParameter("code", cardPwd);
        } else if (tag == 2 || tag == 4) {//卡号密码登录
            params.addBodyParameter("cardno", cardNum);
            params.addBodyParameter("cardpwd", cardPwd);
        } else {
            params.addBodyParameter("cardno", cardNum);
            params.addBodyParameter("cardpwd", cardPwd);
        }
        HttpUtilNew.send(context, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                Toast.makeText(context, "网络异常，请稍后尝试", Toast.LENGTH_SHORT).show();
                if (myDialog != null) {
                    myDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt yields 0 when "result" is absent, so such a body takes the success
                    // path and the getString("ssid") call then throws into the catch below.
                    if (object.optInt("result") == 0) {
                        // ssid and uid are stored before any tag branch runs, and checkAd starts
                        // alongside without being awaited.
                        PreferencesUtils.putString(context, "ssid", object.getString("ssid"));
                        PreferencesUtils.putString(context, "uid", object.getString("uid"));
                        checkAd(context);
                        if (tag == 1) {//1手机号-验证码登录获取到存储
                            int needBindCard = object.optInt("needBindCard");//0不需要绑定卡号,只需要将数据存储
                            // Needing a bound card opens CardLoginActivity without setting
                            // "Logged", storing card credentials or finishing the current screen.
                            if (1 == needBindCard) {//1需要绑定卡号
                                Intent intent = new Intent(context, CardLoginActivity.class);
                                context.startActivity(intent);
                            } else {
                                // This is the only place in this class that sets "Logged"; the
                                // card-login tags never touch it.
                                PreferencesUtils.putBoolean(context, "Logged", true);
                                PreferencesUtils.putString(context, "cardno", object.getString("cardno"));
                                PreferencesUtils.putString(context, "cardpwd", object.getString("cardpwd"));
                                EventBus.getDefault().post(new MessageEvent(5));
                                // context is cast to Activity to finish it, so a non-Activity
                                // context throws ClassCastException here, after the preferences
                                // were already written.
                                MainActivity.actionStart(context);
                                ((Activity) context).finish();
                            }
                        } else {
                            // Tag 3 opens the main screen without storing "cardno" or "cardpwd",
                            // so a later result-97 re-login reads whatever was stored before.
                            if (tag == 3) {
                                MainActivity.actionStart(context);
                                ((Activity) context).finish();
                            } else if (tag == 4) {
                                PreferencesUtils.putString(context, "cardno", object.getString("cardno"));
                                PreferencesUtils.putString(context, "cardpwd", object.getString("cardpwd"));
                                EventBus.getDefault().post(new RefreshEvent(1));
                                if (myDialog != null) {
                                    myDialog.dismiss();
                                }
                            } else if (tag == 2) {
                                // Tag 2 is the re-login the result-97 handlers call, so it only
                                // refreshes the stored session and credentials and shows the
                                // message, with no screen change.
                                PreferencesUtils.putString(context, "cardno", object.getString("cardno"));
                                PreferencesUtils.putString(context, "cardpwd", object.getString("cardpwd"));
                                if (myDialog != null) {
                                    myDialog.dismiss();
                                }
                            } else {
                                PreferencesUtils.putString(context, "cardno", object.getString("cardno"));
                                PreferencesUtils.putString(context, "cardpwd", object.getString("cardpwd"));
                                // RefreshDataEvent carries the caller's tag unchanged.
                                EventBus.getDefault().post(new RefreshDataEvent(tag));
                                if (myDialog != null) {
                                    myDialog.dismiss();
                                }
                            }
                        }
                        // Reached by every success branch, including those that have already
                        // started another Activity.
                        ToastUtil.showShort(context, object.getString("msg"));
                    } else {
                        // Result 89 returns to phone login and finishes this screen for any tag,
                        // including the silent tag 2 re-login.
                        if (object.optInt("result") == 89) {//回到手机号登录页
                            PhoneNumberLoginActivity.actionStart(context);
                            ((Activity) context).finish();
                        } else {
                            ToastUtil.showShort(context, object.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    // A missing field throws partway. For example, a success body with ssid and
                    // uid but no "cardno" under tag 2 keeps the new ssid and uid, fires checkAd,
                    // stores no credentials and shows no message.
                    e.printStackTrace();
                } finally {
                    // Runs after every response, parsed or not, so the dialog closes even if a
                    // branch already dismissed it or a getter threw.
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Requests the endpoint named by method with an empty body. On result 0 it posts the whole raw
     * JSON with the caller's tag, so subscribers parse it themselves and tell requests apart.
     * Result 97 re-logs in but does not repeat this request, so no MessageEvent is posted for it.
     */
    public static void toGoodslistLoad(final Context context, final int tag, final String method) {
        URLData urlData = UrlConfigManager.getURLData(context, method);
        RequestParams params = new RequestParams();
        HttpUtilNew.send(context, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(context, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("result") == 0) {
                        EventBus.getDefault().post(new MessageEvent(result, tag));
                    } else {
                        if (object.optInt("result") == 97) {
                            // Stored credentials default to "", so with nothing saved the re-login
                            // sends empty cardno and cardpwd and the server's reply decides the
                            // outcome.
                            String cardno = PreferencesUtils.getString(context, "cardno", "");
                            String cardpwd = PreferencesUtils.getString(context, "cardpwd", "");
                            tosumbitData(context, 2, cardno, cardpwd);//重新登录刷新token
                        } else {
                            ToastUtil.showShort(context, object.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as toGoodslistLoad, but with the event tag fixed at 111, so subscribers for this
     * data filter on that value.
     */
    public static void toAddressLoad(final Context context, final String method) {
        URLData urlData = UrlConfigManager.getURLData(context, method);
        RequestParams params = new RequestParams();
        HttpUtilNew.send(context, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(context, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("result") == 0) {
                        EventBus.getDefault().post(new MessageEvent(result, 111));
                    } else {
                        if (object.optInt("result") == 97) {
                            String cardno = PreferencesUtils.getString(context, "cardno", "");
                            String cardpwd = PreferencesUtils.getString(context, "cardpwd", "");
                            tosumbitData(context, 2, cardno, cardpwd);//重新登录刷新token
                        } else {
                            ToastUtil.showShort(context, object.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server to create a WeChat Pay order for orderno and hands the returned fields to
     * WXPayUtils to start payment. The dialog covers only this server call.
     */
    public static void toSubmitOrder(final Context context, String orderno) {
        final NoButtonDialog myDialog = new NoButtonDialog(context, R.style.MyDialog);
        myDialog.show();
        URLData urlData = UrlConfigManager.getURLData(context, "getwxorder");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderno", orderno);
        params.addBodyParameter("merid", "YOUR_WECHAT_MERCHANT_ID");
        HttpUtilNew.send(context, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(context, "网络异常，请稍后尝试");
                if (myDialog != null) {
                    myDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("result") == 0) {
                        // Every value comes from the server reply. If any field is missing,
                        // getString throws before build, so no payment starts and only the stack
                        // trace is printed. "Sign=WXPay" is the fixed package value the WeChat Pay
                        // app API expects.
                        new WXPayUtils.WXPayBuilder().setAppId(object.getString("appid"))
                                .setPartnerId(object.getString("sellerid"))
                                .setPrepayId(object.getString("prepay_id"))
                                .setNonceStr(object.getString("nonceStr"))
                                .setTimeStamp(object.getString("timeStamp"))
                                .setPackageValue("Sign=WXPay")
                                .build()
                                .toWXPayAndSign(context, object.getString("appid"), object.getString("merkey"), object.getString("orderno"));
                    } else {
                        if (object.optInt("result") == 97) {
                            String cardno = PreferencesUtils.getString(context, "cardno", "");
                            String cardpwd = PreferencesUtils.getString(context, "cardpwd", "");
                            tosumbitData(context, 2, cardno, cardpwd);//重新登录刷新token
                        } else {
                            ToastUtil.showShort(context, object.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Exchanges a WeChat OAuth authorization code for a token at the public sns/oauth2 endpoint,
     * then binds the returned openid to the stored uid through postWXId.
     */
    public static void getAccessToken(final Context context, String code, String secret) {
        OkHttpUtils.get()
                .addParams("appid", "YOUR_WECHAT_APP_ID")
                .addParams("secret", secret)
                .addParams("code", code)
                .addParams("grant_type", "authorization_code")
                .url("https://api.weixin.qq.com/sns/oauth2/access_token")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(context, "网络异常，请稍后尝试");
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        WXAccessTokenBean bean = new Gson().fromJson(response, WXAccessTokenBean.class);
                        // an empty body or an error object carries no open id to bind
                        if (bean == null || bean.getOpenid() == null) {
                            ToastUtil.showShort(context, "网络异常，请稍后尝试");
                            return;
                        }
                        String openId = bean.getOpenid();
                        Log.i("sssss", "onResponse: " + openId + "  " + PreferencesUtils.getString(context, "uid", ""));
                        // uid comes from the last successful login; with none stored it falls back
                        // to "" and the binding request is still sent.
                        postWXId(context, openId, PreferencesUtils.getString(context, "uid", ""));
                    }
                });
    }

    //绑定微信信息
    public static void postWXId(final Context context, final String openId, String uid) {
        // Sends the openid with the stored uid under the "id" field.
        URLData urlData = UrlConfigManager.getURLData(context, "addappopenid");
        RequestParams params = new RequestParams();
        params.addBodyParameter("openid", openId);
        params.addBodyParameter("id", uid);

        HttpUtilNew.send(context, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(context, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optInt("result") == 0) {
                        ToastUtil.showShort(context, "绑定成功");
                        // "appopenid" is written only after the server accepts the binding; this
                        // is its only write site in this class.
                        PreferencesUtils.putString(context, "appopenid", openId);
                    } else {
                        if (obj.optInt("result") == 97) {
                            String cardno = PreferencesUtils.getString(context, "cardno", "");
                            String cardpwd = PreferencesUtils.getString(context, "cardpwd", "");
                            tosumbitData(context, 2, cardno, cardpwd);//重新登录刷新token
                        } else {
                            ToastUtil.showShort(context, obj.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    //查询广告状态并保存
    public static void checkAd(final Context context) {
        // Called after each successful login. A non-zero result or a missing "status" leaves the
        // previously stored "adstatus" unchanged.
        URLData urlData = UrlConfigManager.getURLData(context, "adstatus");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(context, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(context, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optInt("result") == 0) {
                        int status = obj.getInt("status");
                        // Saved as text, so a status of 1 is read back as "1" and must be parsed
                        // by readers.
                        PreferencesUtils.putString(context, "adstatus", "" + status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Reports a category for an order. Success is silent; only a non-zero result toasts the server
     * message.
     */
    public static void report(final Context context, String cate, String orderno) {
        URLData urlData = UrlConfigManager.getURLData(context, "report");
        RequestParams params = new RequestParams();
        params.addBodyParameter("cate", cate);
        params.addBodyParameter("orderno", orderno);
        HttpUtilNew.send(context, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(context, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                // Gson returns null for an empty body, which shows the network-error toast;
                // malformed JSON instead throws JsonSyntaxException out of this callback.
                BaseResponse response = new Gson().fromJson(result, BaseResponse.class);
                if (response != null) {
                    if (response.getResult() != 0) {
                        ToastUtil.showShort(context, response.getMsg());
                    }
                } else {
                    ToastUtil.showShort(context, "网络异常，请稍后尝试");
                }
            }
        });
    }
}
