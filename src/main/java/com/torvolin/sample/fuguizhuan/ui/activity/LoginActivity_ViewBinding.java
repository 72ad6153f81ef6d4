/*
 * Binds LoginActivity's layout views into its annotated fields and wires three click targets to
 * its handler methods, then undoes both in unbind. The constructor needs the inflated root view.
 * unbind may run only once, since a second call finds target null and throws.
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

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View forgetPwdView;
    private View loginButtonView;
    private View registerButtonView;

    /**
     * Each lookup throws if the id is missing or the view has another type, and the quoted
     * description names the field or method in the error message. The activity's fields must be
     * non-private for these direct assignments.
     */
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTv'", TextView.class);
        target.usernameEdt = Utils.findRequiredViewAsType(source, R.id.username_edt, "field 'usernameEdt'", ClearEditText.class);
        target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'passwordEdt'", ClearEditText.class);
        View view;
        // forget_pwd_btn is both a field and a click target, so it is looked up once, cast for the
        // field, and kept in forgetPwdView for unbind.
        view = Utils.findRequiredView(source, R.id.forget_pwd_btn, "field 'forgetPwdBtn' and method 'onResetPasswordButtonClick'");
        target.forgetPwdBtn = Utils.castView(view, R.id.forget_pwd_btn, "field 'forgetPwdBtn'", TextView.class);
        forgetPwdView = view;
        // Clicks pass through Butter Knife's debouncing listener, which drops rapid repeat taps
        // before calling the activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetPasswordButtonClick();
            }
        });
        // login_button and register_button have no fields, so only the view reference is kept, and
        // only to remove the listener later.
        view = Utils.findRequiredView(source, R.id.login_button, "method 'onLoginButtonClick'");
        loginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_button, "method 'onRegisterButtonClick'");
        registerButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegisterButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated unbind reaches the exception above.
        this.target = null;

        target.toolbar = null;
        target.title = null;
        target.tipTv = null;
        target.usernameEdt = null;
        target.passwordEdt = null;
        target.forgetPwdBtn = null;

        // Removing each listener drops the anonymous listener's reference to the activity from the
        // view.
        forgetPwdView.setOnClickListener(null);
        forgetPwdView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        registerButtonView.setOnClickListener(null);
        registerButtonView = null;
    }
}
