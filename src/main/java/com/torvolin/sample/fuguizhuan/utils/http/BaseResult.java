package com.torvolin.sample.fuguizhuan.utils.http;

/**
 * The common code and message fields of a response body.
 */
public class BaseResult {

    public int code;
    /** Stays empty when the answer has no message, so a screen can always show it. */
    public String msg = "";

}
