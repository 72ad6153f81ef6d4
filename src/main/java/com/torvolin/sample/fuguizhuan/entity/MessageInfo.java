/*
 * Holds a list of message items, each a date string and a content string.
 */
package com.torvolin.sample.fuguizhuan.entity;

import com.torvolin.sample.fuguizhuan.utils.http.BaseResult;

import java.util.List;

public class MessageInfo extends BaseResult {
    public List<MessageItem> lates;

    public class MessageItem {
        public String date;
        public String content;

    }
}
