/*
 * Binds a ResetPasswordActivity to its layout. The constructor fetches each required view from
 * source into the activity's fields. It installs debounced listeners on the send-code, reset and
 * login buttons that call OnSendMessageCode, onResetButtonClick and onLoginButtonClick. Those
 * three clickable views are kept so unbind can detach the listeners, and unbind clears every field
 * it assigned, throwing IllegalStateException if called a second time.
 */
package com.torvolin.sample.fuguizhuan.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.widget.ClearEditText;
import com.torvolin.sample.fuguizhuan.widget.VerifyCode;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null as its already-cleared marker.
   */
  private ResetPasswordActivity target;

  private View sendMessageView;

  private View resetView;

  private View loginView;

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTv'", TextView.class);
    target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.phone_edt, "field 'phoneEdt'", ClearEditText.class);
    target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'passwordEdt'", ClearEditText.class);
    target.cpmfirmPasswordEdt = Utils.findRequiredViewAsType(source, R.id.cpmfirm_password_edt, "field 'cpmfirmPasswordEdt'", ClearEditText.class);
    target.captchaCodeEdt = Utils.findRequiredViewAsType(source, R.id.captcha_code_edt, "field 'captchaCodeEdt'", ClearEditText.class);
    target.captchaCodeImg = Utils.findRequiredViewAsType(source, R.id.captcha_code_img, "field 'captchaCodeImg'", VerifyCode.class);
    target.messageCodeEdt = Utils.findRequiredViewAsType(source, R.id.message_code_edt, "field 'messageCodeEdt'", ClearEditText.class);
    // One lookup serves both the typed sendMessageBtn field and its listener; castView checks that
    // the view is a Button before assigning it.
    view = Utils.findRequiredView(source, R.id.sendMessageBtn, "field 'sendMessageBtn' and method 'OnSendMessageCode'");
    target.sendMessageBtn = Utils.castView(view, R.id.sendMessageBtn, "field 'sendMessageBtn'", Button.class);
    sendMessageView = view;
    // The debouncing listener ignores a further click until the previous one has been dispatched,
    // so a quick double tap does not trigger two SMS requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnSendMessageCode();
      }
    });
    // Reset and login have no fields in the activity, so these views are held here only so unbind
    // can clear their listeners.
    view = Utils.findRequiredView(source, R.id.reset_button, "method 'onResetButtonClick'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "method 'onLoginButtonClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // Clearing this.target before the fields means any later unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.tipTv = null;
    target.phoneEdt = null;
    target.passwordEdt = null;
    target.cpmfirmPasswordEdt = null;
    target.captchaCodeEdt = null;
    target.captchaCodeImg = null;
    target.messageCodeEdt = null;
    target.sendMessageBtn = null;

    // Listeners are removed before the view references are dropped, since each listener captures
    // the activity as target.
    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
