/*
 * Groups three lists: hot articles, notices and latest articles. The hot and latest record classes
 * have the same fields but are distinct types, so a list of one cannot be passed where the other
 * is expected. Notices carry only content and date.
 */
package com.torvolin.sample.fuguizhuan.entity;

import com.torvolin.sample.fuguizhuan.utils.http.BaseResult;

import java.util.List;

public class RecommendArticle extends BaseResult {
    public List<HotArticle> hotArticles;
    public List<Notice> noticeInfos;
    public List<LatesArtcle> latesArticles;

    public class HotArticle {
        public Double bprice;
        public String icon;
        public Integer id;
        public String keyword;
        public String social;
        public Double sprice;
        public String title;
        public Integer view;
    }

    public class LatesArtcle {
        public Double bprice;
        public String icon;
        public Integer id;
        public String keyword;
        public String social;
        public Double sprice;
        public String title;
        public Integer view;

    }

    public class Notice {
        public String content;
        public String date;
    }
}
