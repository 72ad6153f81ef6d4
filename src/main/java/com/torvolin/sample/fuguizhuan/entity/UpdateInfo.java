/*
 * Adds a single state string to BaseResult.
 */
package com.torvolin.sample.fuguizhuan.entity;

import com.torvolin.sample.fuguizhuan.utils.http.BaseResult;

public class UpdateInfo extends BaseResult {
   public String state;
}
