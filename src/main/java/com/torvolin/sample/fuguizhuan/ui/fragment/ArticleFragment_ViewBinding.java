package com.torvolin.sample.fuguizhuan.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.a.b;

import com.torvolin.sample.fuguizhuan.R;

public class ArticleFragment_ViewBinding implements Unbinder {
  private ArticleFragment target;

  public ArticleFragment_ViewBinding(ArticleFragment target, View source) {
    this.target = target;

    target.viewPager = b.a(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = b.a(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.progressPanel = b.a(source, R.id.progressPanel, "field 'progressPanel'", RelativeLayout.class);
  }
}
