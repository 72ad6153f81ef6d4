/*
 * Looks up each of ArticleListFragment's view fields by id in the inflated layout, casts it to the
 * field's type and assigns it directly. The constructor has to run before initView reads those
 * fields, and unbind later sets them back to null. findRequiredViewAsType throws when an id is
 * absent or has the wrong type, and the label it gets names the field in that error. unbind can
 * run only once per binding, because it clears target before touching the fields.
 */
package com.torvolin.sample.fuguizhuan.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolin.sample.fuguizhuan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ArticleListFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the same fragment; a null value marks the binding as already
   * released.
   */
  private ArticleListFragment target;

  public ArticleListFragment_ViewBinding(ArticleListFragment target, View source) {
    this.target = target;

    // Each lookup uses the view id and a label for the field it fills, and this must run before
    // initView touches the fields.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", RelativeLayout.class);
    target.emptyIcon = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'emptyIcon'", ImageView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyTv'", TextView.class);
    target.progressPanel = Utils.findRequiredViewAsType(source, R.id.progressPanel, "field 'progressPanel'", RelativeLayout.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any second unbind call fails the check above.
    this.target = null;

    // Each bound field is nulled so the fragment no longer holds its views after unbinding.
    target.swipeRefreshLayout = null;
    target.recyclerview = null;
    target.emptyView = null;
    target.emptyIcon = null;
    target.emptyTv = null;
    target.progressPanel = null;
    target.tv = null;
  }
}
