/*
 * Collects form body fields in insertion order, and a repeated name replaces the earlier value.
 * getBodyParams returns the live map, so changes made through it change these params.
 */
package com.synerel.housekeeper.gcym.utils.okhttp;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }
}
