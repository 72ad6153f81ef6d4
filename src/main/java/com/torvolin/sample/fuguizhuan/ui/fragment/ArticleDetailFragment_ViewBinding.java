/*
 * Assigns the article detail fragment's WebView, error page and progress panel from a root view,
 * and unbind sets them back to null. Each lookup fails at once on a missing or wrongly typed view.
 * A second unbind throws, because the first clears the target reference.
 */
package com.torvolin.sample.fuguizhuan.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolin.sample.fuguizhuan.R;

public class ArticleDetailFragment_ViewBinding implements Unbinder {
  private ArticleDetailFragment target;

  public ArticleDetailFragment_ViewBinding(ArticleDetailFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.show_detail_wv, "field 'mWebView'", WebView.class);
    target.errorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'errorPage'", RelativeLayout.class);
    target.progressPanel = Utils.findRequiredViewAsType(source, R.id.progressPanel, "field 'progressPanel'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ArticleDetailFragment target = this.target;
    // The target is cleared before the fields, so the binding drops its reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.errorPage = null;
    target.progressPanel = null;
  }
}
