package com.torvolin.sample.fuguizhuan.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolin.sample.fuguizhuan.R;

public class ArticleDetailActivity3_ViewBinding implements Unbinder {
  private ArticleDetailActivity3 target;

  public ArticleDetailActivity3_ViewBinding(ArticleDetailActivity3 target, View source) {
    this.target = target;

    target.toolbar = Utils.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.a(source, R.id.title, "field 'title'", TextView.class);
    target.webview = Utils.a(source, R.id.webview, "field 'webview'", WebView.class);
    target.progressPanel = Utils.a(source, R.id.progressPanel, "field 'progressPanel'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ArticleDetailActivity3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.webview = null;
    target.progressPanel = null;
  }
}
