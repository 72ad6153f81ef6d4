package com.torvolin.sample.fuguizhuan.utils.http;

/**
 * The common code and message fields of a response body.
 */
public class BaseResult {

    public int code;
    public String msg;

}
