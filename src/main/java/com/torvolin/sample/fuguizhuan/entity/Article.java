/*
 * Holds a list of article records. Each record carries a title, keyword, image URL string, two
 * prices, a view count, a layout type and an isRead flag that starts false.
 */
package com.torvolin.sample.fuguizhuan.entity;

import com.torvolin.sample.fuguizhuan.utils.http.BaseResult;

import java.util.List;

public class Article extends BaseResult {

    public List<ArticleInfo> list;

    public class ArticleInfo {
        public String icon;
        public boolean isRead =false;
        public Double bprice;
        public Integer id;
        public String keyword;
        public String social;
        public Double sprice;
        public String title;
        public String ltype;
        public Integer view;

    }
}
