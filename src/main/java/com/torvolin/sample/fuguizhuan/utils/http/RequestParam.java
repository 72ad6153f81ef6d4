package com.torvolin.sample.fuguizhuan.utils.http;

/**
 * One request parameter: a key and its value, sent as the value's string.
 */
public class RequestParam {
    private String key;
    /**
     * Kept as Object so numbers and strings share one type; nothing here converts it.
     */
    private Object obj;

    public RequestParam(String key, Object obj) {
        this.key = key;
        this.obj = obj;
    }

    public String getKey() {
        return key;
    }

    public Object getObj() {
        return obj;
    }
}
