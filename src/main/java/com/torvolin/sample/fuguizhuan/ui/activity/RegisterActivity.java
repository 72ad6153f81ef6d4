/*
 * Runs the sign-up form. The user requests an SMS code for a phone number, waits out a 60-second
 * resend countdown, and submits phone, password and SMS code once the form passes local checks,
 * including a match against the on-screen captcha. Network callbacks and the countdown thread
 * never touch views; they post messages to handler, whose what value selects the action. The
 * destroyed flag set in onDestroy stops the countdown thread.
 */
package com.torvolin.sample.fuguizhuan.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.base.BaseActivity;
import com.torvolin.sample.fuguizhuan.entity.MessageCode;
import com.torvolin.sample.fuguizhuan.entity.RegisterInfo;
import com.torvolin.sample.fuguizhuan.utils.PhoneUtils;
import com.torvolin.sample.fuguizhuan.utils.http.BaseCallBack;
import com.torvolin.sample.fuguizhuan.utils.http.HttpMethod;
import com.torvolin.sample.fuguizhuan.utils.http.RequestParam;
import com.torvolin.sample.fuguizhuan.widget.ClearEditText;
import com.torvolin.sample.fuguizhuan.widget.VerifyCode;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tip_tv)
    TextView tipTv;
    @BindView(R.id.username_edt)
    ClearEditText usernameEdt;
    @BindView(R.id.phone_edt)
    ClearEditText phoneEdt;
    @BindView(R.id.password_edt)
    ClearEditText passwordEdt;
    @BindView(R.id.cpmfirm_password_edt)
    ClearEditText cpmfirmPasswordEdt;
    @BindView(R.id.captcha_code_edt)
    ClearEditText captchaCodeEdt;
    @BindView(R.id.captcha_code_img)
    VerifyCode captchaCodeImg;
    @BindView(R.id.message_code_edt)
    ClearEditText messageCodeEdt;
    @BindView(R.id.sendMessageBtn)
    Button sendMessageBtn;

    /**
     * Seconds left before the SMS button can be used again. The countdown thread decrements it,
     * and handler displays it and resets it to 60.
     */
    private int countdownSeconds = 60;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RegisterActivity.REFRESH_COUNTDOWN) {
                // 更新倒计时秒数
                sendMessageBtn.setText(countdownSeconds + "s");
            } else if (msg.what == RegisterActivity.RESET_COUNTDOWN) {
                sendMessageBtn.setText("发送验证码");
                sendMessageBtn.setClickable(true);
                countdownSeconds = 60;
            } else if (msg.what == 0) {
                showToast("短信验证码已发送，请查收");
                // The countdown starts only after the server confirms the SMS, so a failed request
                // leaves the button clickable.
                startCountdown();
            } else if (msg.what == 1) {
                showToast(msg.obj.toString());
            } else if (msg.what == 2) {
                showToast("注册成功");
                finish();
            } else if (msg.what == 3) {
                showToast(msg.obj.toString());
            }
        }
    };
    private static final int REFRESH_COUNTDOWN = -9;
    private static final int RESET_COUNTDOWN = -8;
    /**
     * Volatile because onDestroy writes it on the main thread while the countdown thread polls it.
     */
    private volatile boolean destroyed = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * Returns true only for a non-empty number that PhoneUtils accepts, and clears the tip in that
     * case. Otherwise it shows the first problem found and returns false.
     */
    private boolean validatePhone(String phone) {
        boolean valid = false;
        if (TextUtils.isEmpty(phone)) {
            showTip("请先输入您的手机号码");
        } else {
            if (!PhoneUtils.isMobileNumber(phone)) {
                showTip("请输入正确的手机号码");
            } else {
                hideTip();
                valid = true;
            }
        }
        return valid;
    }

    /**
     * 请求短信验证码
     */
    private void sendSmsCode(final String phone) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("phone", phone));
        request("http://api.sample-host.example/sms/reg", HttpMethod.GET, params, new BaseCallBack<MessageCode>() {
            @Override
            public void onSuccess(MessageCode info) {
                super.onSuccess(info);
                Message message = handler.obtainMessage();
                // Success needs code 200 and a state of exactly "ok". Anything else is reported as
                // what 1, with the server message.
                if (info.code == 200 && info.state != null && TextUtils.equals(info.state, "ok")) {
                    message.what = 0;
                } else {
                    message.what = 1;
                    message.obj = info.msg;
                }
                message.sendToTarget();
            }
        });
    }

    private void register(String phone, String password, String code) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("phone", phone));
        params.add(new RequestParam("pwd", password));
        params.add(new RequestParam("code", code));
        // Only the SMS code is sent. The captcha was already compared locally in
        // onRegisterButtonClick.
        request("https://api.sample-host.example/user/reg", HttpMethod.POST, params, new BaseCallBack<RegisterInfo>() {
            @Override
            public void onSuccess(RegisterInfo info) {
                super.onSuccess(info);
                Message message = handler.obtainMessage();
                // TextUtils.equals accepts a null reg, so a missing field counts as failure and
                // takes the what 3 branch.
                if (info.code == 200 && TextUtils.equals(info.reg, "ok")) {
                    message.what = 2;
                } else {
                    message.what = 3;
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

    @OnClick(R.id.sendMessageBtn)
    void OnSendMessageCode() {
        String phone = phoneEdt.getText().toString().trim();
        if (validatePhone(phone)) {
            sendSmsCode(phone);
        }

    }

    private void startCountdown() {
        // Disabling the button first prevents another SMS request during the countdown. The reset
        // message makes it clickable again.
        sendMessageBtn.setClickable(false);
        // 开启倒计时 1分钟
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass posts the current value, sleeps a second and decrements, so starting
                // from 60 the button shows 60s down to 1s and the inner loop ends at 0. The reset
                // is posted even if destroyed ended the loop early, and the outer body runs at
                // most once because it returns after that.
                while (!destroyed) {
                    while (countdownSeconds > 0 && !destroyed) {
                        handler.sendEmptyMessage(REFRESH_COUNTDOWN);
                        if (countdownSeconds <= 0) {
                            break;
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        countdownSeconds--;
                    }

                    // 重置发送验证码按钮状态
                    handler.sendEmptyMessage(RESET_COUNTDOWN);

                    return;
                }
            }
        }).start();
    }

    @OnClick(R.id.login_button)
    void onLoginButtonClick() {
        // Returns to the previous screen rather than starting LoginActivity.
        onBackPressed();
    }

    @OnClick(R.id.register_button)
    void onRegisterButtonClick() {
        String phone = phoneEdt.getText().toString().trim();
        String password = passwordEdt.getText().toString().trim();
        String cpmfirmPassword = cpmfirmPasswordEdt.getText().toString().trim();
        String captchaCode = captchaCodeEdt.getText().toString().trim();
        String messageCode = messageCodeEdt.getText().toString().trim();
        // All five fields are checked for emptiness first, in form order, before any format check.
        // Only the first failure is shown.
        if (TextUtils.isEmpty(phone)) {
            showTip("请先输入您的手机号码");
            return;
        } else if (TextUtils.isEmpty(password)) {
            showTip("请输入您要设置的登录密码");
            return;
        } else if (TextUtils.isEmpty(cpmfirmPassword)) {
            showTip("请再次输入登录密码");
            return;
        } else if (TextUtils.isEmpty(captchaCode)) {
            showTip("请输入图形验证码");
            return;
        } else if (TextUtils.isEmpty(messageCode)) {
            showTip("请输入短信验证码");
            return;
        } else if (!PhoneUtils.isMobileNumber(phone)) {
            showTip("请输入正确的手机号码");
            return;
        } else if (password.length() < 6 || password.length() > 15) {
            showTip("密码必须是6至15位");
            return;
        } else if (!TextUtils.equals(password, cpmfirmPassword)) {
            showTip("两次输入的密码不一致");
            return;
        } else if (!captchaCodeImg.isEqualsIgnoreCase(captchaCode)) {
            showTip("图形验证码错误");
            return;
        }
        hideTip();
        register(phone, password, messageCode);
    }
}
