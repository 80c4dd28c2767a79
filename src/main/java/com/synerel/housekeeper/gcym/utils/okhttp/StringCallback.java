/*
 * Receives a RequestCall's outcome: either the failed call with its exception, or the body as
 * text.
 */
package com.synerel.housekeeper.gcym.utils.okhttp;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
