/*
 * Holds a list of child types, each a pair of type and text strings.
 */
package com.torvolin.sample.fuguizhuan.entity;

import com.torvolin.sample.fuguizhuan.utils.http.BaseResult;

import java.util.List;

public class ArticleType extends BaseResult {
    public List<ChildType> list;

    public class ChildType {
        public String type;
        public String text;
    }
}
