/*
 * Assigns the article fragment's ViewPager, TabLayout and progress panel from a root view, and
 * unbind sets them back to null. Each lookup throws if the id is missing or the view has another
 * type, and a second unbind throws because the target is already cleared.
 */
package com.torvolin.sample.fuguizhuan.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolin.sample.fuguizhuan.R;

public class ArticleFragment_ViewBinding implements Unbinder {
  private ArticleFragment target;

  public ArticleFragment_ViewBinding(ArticleFragment target, View source) {
    this.target = target;

    // Fails at once, naming the field, if the layout lacks this id or holds a view that is not a
    // ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.progressPanel = Utils.findRequiredViewAsType(source, R.id.progressPanel, "field 'progressPanel'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ArticleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.progressPanel = null;
  }
}
