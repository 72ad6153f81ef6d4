/*
 * Adds a single reg string to BaseResult.
 */
package com.torvolin.sample.fuguizhuan.entity;

import com.torvolin.sample.fuguizhuan.utils.http.BaseResult;

public class RegisterInfo extends BaseResult {
    public String reg;
}
