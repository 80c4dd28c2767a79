/*
 * Builds a GET request from a base URL and query parameters, sends it asynchronously through
 * HttpUtilNew.client, and hands the result to a StringCallback by posting it through
 * HttpUtilNew.mainHandler. get() starts a GetBuilder, and url must be set before build(). build()
 * encodes the parameters and fixes them into a RequestCall, whose execute enqueues that request.
 * Both outcomes reach the callback with id 0.
 */
package com.synerel.housekeeper.gcym.utils.okhttp;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/** A GET request built in a chain; its answer comes to a StringCallback on the main thread. */
public class OkHttpUtils {
    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;
        /**
         * A LinkedHashMap keeps the parameters in the order of the addParams calls, so the query
         * string follows that order; a repeated key replaces the earlier value but keeps its first
         * position.
         */
        private final Map<String, String> params = new LinkedHashMap<String, String>();

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public GetBuilder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestCall build() {
            HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            return new RequestCall(new Request.Builder().url(builder.build()).get().build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public void execute(final StringCallback callback) {
            // enqueue runs the call on OkHttp's dispatcher threads, so both methods below run off
            // the caller's thread. Posting through mainHandler moves the StringCallback call onto
            // that handler's thread.
            HttpUtilNew.client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    HttpUtilNew.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    // string() blocks while it reads the whole body and then closes it, so it runs
                    // here on the network thread; only the finished text is posted.
                    final String text = response.body().string();
                    HttpUtilNew.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(text, 0);
                        }
                    });
                }
            });
        }
    }
}
