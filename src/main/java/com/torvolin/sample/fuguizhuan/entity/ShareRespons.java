/*
 * Adds a state string and a boxed Float amount to BaseResult.
 */
package com.torvolin.sample.fuguizhuan.entity;

import com.torvolin.sample.fuguizhuan.utils.http.BaseResult;

public class ShareRespons extends BaseResult {
    public String state;
    public Float amount;
}
