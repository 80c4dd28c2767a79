/*
 * The generic callback takes the exception and a message on failure, or a result of type T on
 * success.
 */
package com.synerel.housekeeper.gcym.utils.okhttp;

public abstract class RequestCallBack<T> {
    public abstract void onFailure(Exception exception, String msg);

    public abstract void onResponse(T response);
}
