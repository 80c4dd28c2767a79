package com.synerel.housekeeper.gcym.bean;

/** One entry of the url config: a key and the server path it calls. */
public class URLData {
    /**
     * One key/path pair. Both are plain strings with setters, so entries can be built field by
     * field.
     */
    private String key;
    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
