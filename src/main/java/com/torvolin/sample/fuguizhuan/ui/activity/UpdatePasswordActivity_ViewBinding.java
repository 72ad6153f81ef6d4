/*
 * Binds an UpdatePasswordActivity to its layout. The constructor copies each required view from
 * source into the activity's fields and attaches debounced listeners that forward update and
 * cancel clicks to onUpdateButtonClick and onCancelButtonClick. unbind clears those fields and
 * listeners and may be called only once.
 */
package com.torvolin.sample.fuguizhuan.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.widget.ClearEditText;
import com.torvolin.sample.fuguizhuan.widget.VerifyCode;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  private UpdatePasswordActivity target;

  /**
   * Kept only so unbind can remove the listeners; neither button has a field in the activity.
   */
  private View updateView;

  private View cancelView;

  public UpdatePasswordActivity_ViewBinding(final UpdatePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTv'", TextView.class);
    target.oldPasswordEdt = Utils.findRequiredViewAsType(source, R.id.old_password_edt, "field 'oldPasswordEdt'", ClearEditText.class);
    target.newPasswordEdt = Utils.findRequiredViewAsType(source, R.id.new_password_edt, "field 'newPasswordEdt'", ClearEditText.class);
    target.cpmfirmPasswordEdt = Utils.findRequiredViewAsType(source, R.id.cpmfirm_password_edt, "field 'cpmfirmPasswordEdt'", ClearEditText.class);
    target.captchaCodeEdt = Utils.findRequiredViewAsType(source, R.id.captcha_code_edt, "field 'captchaCodeEdt'", ClearEditText.class);
    target.captchaCodeImg = Utils.findRequiredViewAsType(source, R.id.captcha_code_img, "field 'captchaCodeImg'", VerifyCode.class);
    // A missing view makes findRequiredView throw, and the description string names the method the
    // view was needed for.
    view = Utils.findRequiredView(source, R.id.update_button, "method 'onUpdateButtonClick'");
    updateView = view;
    // Debouncing drops a second click that arrives before the first has been dispatched, so one
    // tap sends at most one update request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_update_button, "method 'onCancelButtonClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is moved to a local and this.target nulled first, so a repeated call hits the
    // null check and throws IllegalStateException.
    UpdatePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.tipTv = null;
    target.oldPasswordEdt = null;
    target.newPasswordEdt = null;
    target.cpmfirmPasswordEdt = null;
    target.captchaCodeEdt = null;
    target.captchaCodeImg = null;

    // Listeners are detached before the references are dropped, so the views stop holding
    // listeners that capture the activity.
    updateView.setOnClickListener(null);
    updateView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
