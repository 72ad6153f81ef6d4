package com.torvolin.sample.fuguizhuan.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.a.b;

import com.torvolin.sample.fuguizhuan.R;

public class ArticleDetailFragment_ViewBinding implements Unbinder {
  private ArticleDetailFragment target;

  public ArticleDetailFragment_ViewBinding(ArticleDetailFragment target, View source) {
    this.target = target;

    target.mWebView = b.a(source, R.id.show_detail_wv, "field 'mWebView'", WebView.class);
    target.errorPage = b.a(source, R.id.error_page, "field 'errorPage'", RelativeLayout.class);
    target.progressPanel = b.a(source, R.id.progressPanel, "field 'progressPanel'", RelativeLayout.class);
  }
}
