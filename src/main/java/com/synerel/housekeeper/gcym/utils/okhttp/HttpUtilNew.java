/*
 * send builds a form body from the stored ssid plus every non-null parameter, posts it
 * asynchronously on a shared OkHttpClient, and hands the outcome to the main looper through one
 * Handler. Network errors and non-200 statuses both reach onFailure; only 200 reaches onResponse.
 */
package com.synerel.housekeeper.gcym.utils.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.synerel.housekeeper.gcym.MyApplication;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Posts a form to BASE_URL + the key's path, with the stored ssid; answers on the main thread. */
public class HttpUtilNew {
    static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void send(Context context, URLData urlData, RequestParams params, final RequestCallBack<String> callBack) {
        FormBody.Builder body = new FormBody.Builder();
        // Read on each call, so a newly stored ssid applies to the next request.
        String ssid = PreferencesUtils.getString(context, "ssid");
        if (ssid != null) {
            body.add("ssid", ssid);
        }
        for (Map.Entry<String, String> entry : params.getBodyParams().entrySet()) {
            // Null values are left out of the form.
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        // BASE_URL and the path are joined with no separator added.
        Request request = new Request.Builder().url(MyApplication.BASE_URL + urlData.getUrl()).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's thread because string() does blocking IO and
                // consumes the body, so only the text crosses to the main thread.
                final String text = response.body().string();
                final int code = response.code();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any other code, such as 404 or 500, goes to onFailure with the response
                        // text as the message.
                        if (code == 200) {
                            callBack.onResponse(text);
                        } else {
                            callBack.onFailure(new IOException("HTTP " + code), text);
                        }
                    }
                });
            }
        });
    }
}
