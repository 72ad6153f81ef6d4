/*
 * Collects a phone number and password, sends them to the login endpoint, and on success stores
 * the returned token and uid in shared preferences before finishing with result code 10011. The
 * network callback never touches views directly. It posts a Message to handler, which either shows
 * a toast or ends the activity. Taps wired by the generated binding validate the form or open the
 * reset-password or register screens.
 */
package com.torvolin.sample.fuguizhuan.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.base.BaseActivity;
import com.torvolin.sample.fuguizhuan.constant.UserKeys;
import com.torvolin.sample.fuguizhuan.entity.LoginInfo;
import com.torvolin.sample.fuguizhuan.utils.SharedPrefsUtil;
import com.torvolin.sample.fuguizhuan.utils.http.BaseCallBack;
import com.torvolin.sample.fuguizhuan.utils.http.HttpMethod;
import com.torvolin.sample.fuguizhuan.utils.http.RequestParam;
import com.torvolin.sample.fuguizhuan.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tip_tv)
    TextView tipTv;
    @BindView(R.id.username_edt)
    ClearEditText usernameEdt;
    @BindView(R.id.password_edt)
    ClearEditText passwordEdt;
    @BindView(R.id.forget_pwd_btn)
    TextView forgetPwdBtn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // The toolbar's own title is blanked. The up arrow calls onBackPressed, which finishes
        // without setResult, so the caller gets the default cancelled result rather than 10011.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Sends phone and pwd as query parameters of a GET. The callback passes its outcome to handler
     * as what 1 (logged in) or what 2 (rejected, with the server message in obj).
     */
    private void login(String username, String password) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("phone", username));
        params.add(new RequestParam("pwd", password));
        request("https://api.sample-host.example/user/login", HttpMethod.GET, params, new BaseCallBack<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                super.onSuccess(info);
                Message message = handler.obtainMessage();
                // Login counts as successful only when the code is 200, the token is non-null and
                // non-empty, and uid is present. For example, code 200 with token "" takes the
                // else branch, and the user only sees info.msg.
                if (info.code == 200 && info.token != null && !info.token.equals("") && info.uid != null) {
                    SharedPrefsUtil.putString(LoginActivity.this, UserKeys.tokenKey, info.token);
                    SharedPrefsUtil.putInt(LoginActivity.this, UserKeys.uidKey, info.uid);
                    message.what = 1;
                } else {
                    message.what = 2;
                    message.obj = info.msg;
                }
                message.sendToTarget();
            }

        });
    }

    private void showTip(String msg) {
        tipTv.setVisibility(View.VISIBLE);
        tipTv.setText(msg);
    }

    private void hideTip() {
        tipTv.setVisibility(View.GONE);
    }

    /**
     * Created while the activity is constructed, so its messages are handled on that thread's
     * looper, where finish and view calls are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // MainActivity.onActivityResult treats exactly 10011 as a successful login and any
                // other result as failure.
                setResult(10011);
                finish();
            } else if (msg.what == 2) {
                showToast(msg.obj.toString());
            }
        }
    };

    @OnClick(R.id.login_button)
    void onLoginButtonClick() {
        // Both fields are trimmed, so input of only spaces counts as empty. The phone is checked
        // before the password, and only the first missing field is reported.
        String username = usernameEdt.getText().toString().trim();
        String password = passwordEdt.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            showTip("请输入您注册的手机号码");
            return;
        } else if (TextUtils.isEmpty(password)) {
            showTip("请输入您的登录密码");
            return;
        }
        // Clears a tip left over from an earlier failed attempt before the request goes out.
        hideTip();
        login(username, password);

    }

    @OnClick(R.id.forget_pwd_btn)
    void onResetPasswordButtonClick() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.register_button)
    void onRegisterButtonClick() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }
}
