package com.torvolin.sample.fuguizhuan.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.widget.RiseNumberTextView;

public class UserShareDetailActivity_ViewBinding implements Unbinder {
  private UserShareDetailActivity target;

  public UserShareDetailActivity_ViewBinding(UserShareDetailActivity target, View source) {
    this.target = target;

    target.toolbar = b.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = b.a(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = b.a(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.numberTextView = b.a(source, R.id.sumTv, "field 'numberTextView'", RiseNumberTextView.class);
    target.emptyView = b.a(source, R.id.emptyView, "field 'emptyView'", RelativeLayout.class);
    target.emptyIcon = b.a(source, R.id.empty_icon, "field 'emptyIcon'", ImageView.class);
    target.emptyTv = b.a(source, R.id.empty_text, "field 'emptyTv'", TextView.class);
  }
}
