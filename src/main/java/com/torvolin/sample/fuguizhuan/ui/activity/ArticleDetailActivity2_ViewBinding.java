package com.torvolin.sample.fuguizhuan.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.torvolin.sample.fuguizhuan.R;

public class ArticleDetailActivity2_ViewBinding implements Unbinder {
  private ArticleDetailActivity2 activity;

  public ArticleDetailActivity2_ViewBinding(ArticleDetailActivity2 activity, View view) {
    this.activity = activity;
    activity.toolbar = b.a(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.title = b.a(view, R.id.title, "field 'title'", TextView.class);
    activity.webview = b.a(view, R.id.webview, "field 'webview'", WebView.class);
    activity.momentShareIv = b.a(view, R.id.moment_share_iv, "field 'momentShareIv'", ImageView.class);
    activity.momentShareTv = b.a(view, R.id.moment_share_tv, "field 'momentShareTv'", TextView.class);
    activity.wechatShareIv = b.a(view, R.id.wechat_share_iv, "field 'wechatShareIv'", ImageView.class);
    activity.wechatShareTv = b.a(view, R.id.wechat_share_tv, "field 'wechatShareTv'", TextView.class);
  }

}
