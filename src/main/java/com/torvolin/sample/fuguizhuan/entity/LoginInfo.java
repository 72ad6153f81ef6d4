/*
 * Adds a numeric uid and a token string to BaseResult.
 */
package com.torvolin.sample.fuguizhuan.entity;

import com.torvolin.sample.fuguizhuan.utils.http.BaseResult;

public class LoginInfo extends BaseResult {
    public Integer uid;
    public String token;
}
