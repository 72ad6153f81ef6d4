/*
 * Holds a total as text and a list of share entries, each with date, content and social strings.
 */
package com.torvolin.sample.fuguizhuan.entity;

import com.torvolin.sample.fuguizhuan.utils.http.BaseResult;

import java.util.List;

public class UserShareInfo extends BaseResult {
    public String total;
    public List<ShareItem> lates;

    public class ShareItem {
        public String date;
        public String content;
        public String social;
    }
}
