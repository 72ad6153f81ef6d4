package com.torvolin.sample.fuguizhuan.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.torvolin.sample.fuguizhuan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Assigns each bound view to its matching field on the fragment.
 */
public class ArticleListFragment_ViewBinding implements Unbinder {
  private ArticleListFragment target;

  public ArticleListFragment_ViewBinding(ArticleListFragment target, View source) {
    this.target = target;

    // Each lookup uses the view id and a label for the field it fills, and this must run before
    // initViews touches the fields.
    target.swipeRefreshLayout = b.a(source, R.id.refreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerview = b.a(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.emptyView = b.a(source, R.id.emptyView, "field 'emptyView'", RelativeLayout.class);
    target.emptyIcon = b.a(source, R.id.empty_icon, "field 'emptyIcon'", ImageView.class);
    target.emptyTv = b.a(source, R.id.empty_text, "field 'emptyTv'", TextView.class);
    target.progressPanel = b.a(source, R.id.progressPanel, "field 'progressPanel'", RelativeLayout.class);
    target.tv = b.a(source, R.id.tv, "field 'tv'", TextView.class);
  }
}
