/*
 * Butter Knife binding for IncomeDetailActivity. The constructor finds each view by id under
 * source, including the animated sum view, and assigns it to the activity's field. A missing or
 * wrongly typed view makes the lookup fail, and the field name in the description string appears
 * in that error. unbind nulls every bound field and may run only once.
 */
package com.torvolin.sample.fuguizhuan.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.widget.RiseNumberTextView;

public class IncomeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the binding is already released.
   */
  private IncomeDetailActivity target;

  public IncomeDetailActivity_ViewBinding(IncomeDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    // The view under sumTv must be a RiseNumberTextView for this typed lookup to succeed.
    target.numberTextView = Utils.findRequiredViewAsType(source, R.id.sumTv, "field 'numberTextView'", RiseNumberTextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", RelativeLayout.class);
    target.emptyIcon = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'emptyIcon'", ImageView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    IncomeDetailActivity target = this.target;
    // Calling unbind twice throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.recyclerView = null;
    target.numberTextView = null;
    target.emptyView = null;
    target.emptyIcon = null;
    target.emptyTv = null;
  }
}
