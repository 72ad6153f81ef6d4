/*
 * Adds balance, nickname and yincome as strings, and show and tshare as boxed integers, to
 * BaseResult.
 */
package com.torvolin.sample.fuguizhuan.entity;

import com.torvolin.sample.fuguizhuan.utils.http.BaseResult;

public class UserInfo extends BaseResult {
    public String balance;
    public String nickname;
    public Integer show;
    public Integer tshare;
    public String yincome;
}
