/*
 * Butter Knife binding for ArticleDetailActivity. The constructor looks up each view by id under
 * source and assigns it to the matching activity field; the lookup fails when a view is missing or
 * of the wrong type. unbind nulls every field and may be called only once.
 */
package com.torvolin.sample.fuguizhuan.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolin.sample.fuguizhuan.R;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private ArticleDetailActivity target;

  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is absent or the view
    // has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.momentShareIv = Utils.findRequiredViewAsType(source, R.id.moment_share_iv, "field 'momentShareIv'", ImageView.class);
    target.momentShareTv = Utils.findRequiredViewAsType(source, R.id.moment_share_tv, "field 'momentShareTv'", TextView.class);
    target.wechatShareIv = Utils.findRequiredViewAsType(source, R.id.wechat_share_iv, "field 'wechatShareIv'", ImageView.class);
    target.wechatShareTv = Utils.findRequiredViewAsType(source, R.id.wechat_share_tv, "field 'wechatShareTv'", TextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelButton'", Button.class);
    target.progressPanel = Utils.findRequiredViewAsType(source, R.id.progressPanel, "field 'progressPanel'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ArticleDetailActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.webview = null;
    target.momentShareIv = null;
    target.momentShareTv = null;
    target.wechatShareIv = null;
    target.wechatShareTv = null;
    target.cancelButton = null;
    target.progressPanel = null;
  }
}
