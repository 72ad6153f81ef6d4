/*
 * Integer codes for HTTP methods, numbered in sequence from GET as 0, with -1 set apart.
 */
package com.torvolin.sample.fuguizhuan.utils.http;

public interface HttpMethod {
    int DEPRECATED_GET_OR_POST = -1;

    int GET = 0;
    int POST = GET + 1;
    int PUT = POST + 1;
    int DELETE = PUT + 1;
    int HEAD = DELETE + 1;
    int OPTIONS = HEAD + 1;
    int TRACE = OPTIONS + 1;
    int PATCH = TRACE + 1;
}
