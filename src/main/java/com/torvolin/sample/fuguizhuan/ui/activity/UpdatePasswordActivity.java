/*
 * Changes the signed-in user's password from the old one to a new one. The update button validates
 * the old, new and confirmation passwords and the image captcha locally. It then sends a PUT
 * carrying the stored token with both passwords. The response callback posts an integer to
 * handler, which, on the thread that created the activity, shows a success toast and finishes,
 * shows the server message, or opens LoginActivity when the server reports code 600.
 */
package com.torvolin.sample.fuguizhuan.ui.activity;

import android.annotation.SuppressLint;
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
import com.torvolin.sample.fuguizhuan.constant.UserKeys;
import com.torvolin.sample.fuguizhuan.base.BaseActivity;
import com.torvolin.sample.fuguizhuan.entity.UpdateInfo;
import com.torvolin.sample.fuguizhuan.utils.SharedPrefsUtil;
import com.torvolin.sample.fuguizhuan.utils.http.BaseCallBack;
import com.torvolin.sample.fuguizhuan.utils.http.HttpMethod;
import com.torvolin.sample.fuguizhuan.utils.http.RequestParam;
import com.torvolin.sample.fuguizhuan.widget.ClearEditText;
import com.torvolin.sample.fuguizhuan.widget.VerifyCode;

import java.util.ArrayList;
import java.util.List;

public class UpdatePasswordActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tip_tv)
    TextView tipTv;
    @BindView(R.id.old_password_edt)
    ClearEditText oldPasswordEdt;
    @BindView(R.id.new_password_edt)
    ClearEditText newPasswordEdt;
    @BindView(R.id.cpmfirm_password_edt)
    ClearEditText cpmfirmPasswordEdt;
    @BindView(R.id.captcha_code_edt)
    ClearEditText captchaCodeEdt;
    @BindView(R.id.captcha_code_img)
    VerifyCode captchaCodeImg;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 means success; 1 carries the server message in obj; 2 opens the login screen and
            // closes this one.
            if (msg.what == 0) {
                showToast("修改密码成功");
                finish();
            } else if (msg.what == 1) {
                showToast(msg.obj.toString());
            } else if (msg.what == 2) {
                startActivity(new Intent(UpdatePasswordActivity.this, LoginActivity.class));
                finish();
            }
        }
    };
    private boolean destroyed = false;

    private void showTip(String tipText) {
        tipTv.setVisibility(View.VISIBLE);
        tipTv.setText(tipText);
    }

    private void hideTip() {
        tipTv.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_password;
    }

    @Override
    public void initView() {
        // The empty title hides the default action bar title, and the navigation icon acts like
        // the back key.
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

    @OnClick(R.id.update_button)
    void onUpdateButtonClick() {
        String oldPassword = oldPasswordEdt.getText().toString().trim();
        String newPassword = newPasswordEdt.getText().toString().trim();
        String cpmfirmPassword = cpmfirmPasswordEdt.getText().toString().trim();
        String captchaCode = captchaCodeEdt.getText().toString().trim();
        // Checks stop at the first failure and show a single tip. Old and new passwords are
        // compared before the confirmation is looked at, so entering the old password as the new
        // one gives that tip even while the confirmation is still empty.
        if (TextUtils.isEmpty(oldPassword)) {
            showTip("请先输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            showTip("请输入您要设置的新密码");
            return;
        }
        if (TextUtils.equals(oldPassword, newPassword)) {
            showTip("新旧密码相同");
            return;
        }
        if (TextUtils.isEmpty(cpmfirmPassword)) {
            showTip("请再次输入密码");
            return;
        }
        if (!TextUtils.equals(newPassword, cpmfirmPassword)) {
            showTip("两次输入的密码不一致");
            return;
        }
        if (TextUtils.isEmpty(captchaCode)) {
            showTip("请输入图形验证码");
            return;
        }
        // The bound applies to the trimmed new password, 6 to 15 characters inclusive; the old
        // password is not length-checked.
        if (newPassword.length() < 6 || newPassword.length() > 15) {
            showTip("密码必须是6至15位");
            return;
        }
        // The captcha is matched on the device only after every other check passes, and it is not
        // sent with the request.
        if (!captchaCodeImg.isEqualsIgnoreCase(captchaCode)) {
            showTip("图形验证码错误");
            return;
        }
        hideTip();
        requestPasswordUpdate(oldPassword, newPassword);
    }

    private void requestPasswordUpdate(String oldPassword, String newPassword) {
        List<RequestParam> requestParams = new ArrayList<>();
        // The token is read from shared preferences under UserKeys.tokenKey, with an empty string
        // when none is stored.
        requestParams.add(new RequestParam("token", SharedPrefsUtil.getString(this.getApplication(), UserKeys.tokenKey, "")));
        requestParams.add(new RequestParam("oldPwd", oldPassword));
        requestParams.add(new RequestParam("pwd", newPassword));
        request("https://api.service.example/user/pwd/modify", HttpMethod.PUT, requestParams, new BaseCallBack<UpdateInfo>() {
            public void handleUpdateResponse(UpdateInfo updateInfo) {
                super.onSuccess(updateInfo);
                Message message = handler.obtainMessage();
                // Order matters: a reply with code 200 but a state other than "ok" falls to the
                // last branch and posts 1, and only code 600 leads to login.
                if (updateInfo.code == 200 && updateInfo.state != null && TextUtils.equals(updateInfo.state, "ok")) {
                    message.what = 0;
                } else if (updateInfo.code == 600) {
                    // token no longer valid: send the user back to login
                    message.what = 2;
                } else {
                    message.what = 1;
                    message.obj = updateInfo.msg;
                }
                message.sendToTarget();
            }

            @Override
            public void onSuccess(UpdateInfo updateInfo) {
                handleUpdateResponse(updateInfo);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * Cancel behaves like the back key and sends no request.
     */
    @OnClick(R.id.cancel_update_button)
    void onCancelButtonClick() {
        onBackPressed();
    }
}
