/*
 * Lets a user reset a forgotten password using a phone number, an image captcha checked locally
 * and an SMS code. Sending the code validates the phone, issues a GET request and, on a successful
 * reply, starts a 60-second countdown on a background thread while the send button is unclickable.
 * Resetting validates every field in a fixed order, then issues a PUT with phone, new password and
 * SMS code. Network callbacks and the countdown thread do not touch views; they post integer codes
 * to handler, which runs on the thread that created the activity and updates the button, shows
 * toasts or finishes.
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
import com.torvolin.sample.fuguizhuan.utils.PhoneUtils;
import com.torvolin.sample.fuguizhuan.utils.http.BaseCallBack;
import com.torvolin.sample.fuguizhuan.utils.http.HttpMethod;
import com.torvolin.sample.fuguizhuan.utils.http.RequestParam;
import com.torvolin.sample.fuguizhuan.widget.ClearEditText;
import com.torvolin.sample.fuguizhuan.widget.VerifyCode;

import java.util.ArrayList;
import java.util.List;

public class ResetPasswordActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tip_tv)
    TextView tipTv;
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
     * Remaining seconds of the resend countdown. The countdown thread decrements it, handler reads
     * it to relabel the button, and handler resets it to 60 when the countdown ends.
     */
    private int countdownSeconds = 60;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: -9 and -8 come from the countdown thread (tick and finish), 0 and 1
            // from the SMS request, and 2 and 3 from the reset request.
            if (msg.what == -9) {
                sendMessageBtn.setText(countdownSeconds + "s");
            } else if (msg.what == -8) {
                sendMessageBtn.setText("发送验证码");
                sendMessageBtn.setClickable(true);
                countdownSeconds = 60;
            } else if (msg.what == 0) {
                showToast("短信验证码已发送，请查收");
                startCountdown();
            } else if (msg.what == 1) {
                showToast("短信验证码发送失败，请重试");
            } else if (msg.what == 2) {
                showToast("重置密码成功");
                finish();
            } else if (msg.what == 3) {
                showToast(msg.obj.toString());
            }
        }
    };
    /**
     * Set in onDestroy and polled by the countdown thread so it stops ticking; volatile so the
     * background thread sees the write.
     */
    private volatile boolean destroyed = false;

    /**
     * Returns false and shows the matching tip for an empty or malformed number; on success it
     * hides any earlier tip before returning true.
     */
    private boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showTip("请先输入您的手机号码");
            return false;
        } else if (!PhoneUtils.isMobileNumber(phone)) {
            showTip("请输入正确的手机号码");
            return false;
        } else {
            hideTip();
        }
        return true;
    }

    private void showTip(String tipText) {
        tipTv.setVisibility(View.VISIBLE);
        tipTv.setText(tipText);
    }

    private void hideTip() {
        tipTv.setVisibility(View.GONE);
    }

    @OnClick(R.id.sendMessageBtn)
    void OnSendMessageCode() {
        // The input is trimmed so that surrounding spaces neither fail the phone check nor reach
        // the server.
        String phone = phoneEdt.getText().toString().trim();
        if (!validatePhone(phone)) return;
        requestSmsCode(phone);
    }

    private void requestSmsCode(String phone) {
        List<RequestParam> requestParams = new ArrayList<>();
        requestParams.add(new RequestParam("phone", phone));
        // The success path is routed through handleResetResponse, which calls the base onSuccess
        // first and then posts 0 or 1 to handler.
        request("http://api.service.example/sms/pwd/reset", HttpMethod.GET, requestParams, new BaseCallBack<MessageCode>() {
            public void handleResetResponse(MessageCode messageCode) {
                super.onSuccess(messageCode);
                Message message = handler.obtainMessage();
                // A reply counts as sent only when code is 200 and state equals "ok"; for example,
                // code 200 with state "fail" posts 1.
                if (messageCode.code == 200 && messageCode.state != null && TextUtils.equals(messageCode.state, "ok")) {
                    message.what = 0;
                } else {
                    message.what = 1;
                    message.obj = messageCode.msg;
                }
                message.sendToTarget();
            }

            @Override
            public void onSuccess(MessageCode messageCode) {
                handleResetResponse(messageCode);
            }
        });
    }

    /**
     * Clicks on the button are turned off before the thread starts, so further taps are ignored
     * until message -8 makes it clickable again.
     */
    private void startCountdown() {
        sendMessageBtn.setClickable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                // Each pass posts a tick showing the current value, sleeps one second and
                // decrements. Starting from 60, the labels go 60s, 59s … 1s and then the loop
                // exits. An interrupt only cuts that second short.
                while (countdownSeconds > 0 && !destroyed) {
                    handler.sendEmptyMessage(-9);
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
                // Posted once the loop ends, whether it ran out or stopped on destroyed, so the
                // button is restored either way.
                handler.sendEmptyMessage(-8);
            }
        }).start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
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

    @OnClick(R.id.login_button)
    void onLoginButtonClick() {
        onBackPressed();
    }

    @OnClick(R.id.reset_button)
    void onResetButtonClick() {
        String phone = phoneEdt.getText().toString().trim();
        String password = passwordEdt.getText().toString().trim();
        String cpmfirmPassword = cpmfirmPasswordEdt.getText().toString().trim();
        String captchaCode = captchaCodeEdt.getText().toString().trim();
        String messageCode = messageCodeEdt.getText().toString().trim();
        // Empty checks come first, in screen order, so the tip names the first missing field;
        // format, length, match and captcha checks follow. Example: a valid phone with an
        // 8-character password and a different confirmation passes the length check and stops at
        // the mismatch tip.
        if (TextUtils.isEmpty(phone)) {
            showTip("请先输入您的手机号码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showTip("请输入您要设置的新密码");
            return;
        }
        if (TextUtils.isEmpty(cpmfirmPassword)) {
            showTip("请再次输入密码");
            return;
        }
        if (TextUtils.isEmpty(captchaCode)) {
            showTip("请输入图形验证码");
            return;
        }
        if (TextUtils.isEmpty(messageCode)) {
            showTip("请输入短信验证码");
            return;
        }
        if (!PhoneUtils.isMobileNumber(phone)) {
            showTip("请输入正确的手机号码");
            return;
        }
        // Length is measured on the trimmed text: 6 and 15 characters pass, while 5 or 16 fail.
        if (password.length() < 6 || password.length() > 15) {
            showTip("密码必须是6至15位");
            return;
        }
        if (!TextUtils.equals(password, cpmfirmPassword)) {
            showTip("两次输入的密码不一致");
            return;
        }
        // The captcha is checked only on the device through captchaCodeImg and is not among the
        // request parameters.
        if (!captchaCodeImg.isEqualsIgnoreCase(captchaCode)) {
            showTip("图形验证码错误");
            return;
        }
        hideTip();
        requestPasswordReset(phone, password, messageCode);
    }

    private void requestPasswordReset(String phone, String newPassword, String messageCode) {
        List<RequestParam> requestParams = new ArrayList<>();
        requestParams.add(new RequestParam("phone", phone));
        requestParams.add(new RequestParam("pwd", newPassword));
        requestParams.add(new RequestParam("scode", messageCode));
        // Reply handling mirrors requestSmsCode, but it posts 2 (toast and finish) on success and
        // 3, carrying the server's msg, otherwise.
        request("https://api.service.example/user/pwd/reset", HttpMethod.PUT, requestParams, new BaseCallBack<MessageCode>() {
            public void handleResetResponse(MessageCode messageCode) {
                super.onSuccess(messageCode);
                Message message = handler.obtainMessage();
                if (messageCode.code == 200 && messageCode.state != null && TextUtils.equals(messageCode.state, "ok")) {
                    message.what = 2;
                } else {
                    message.what = 3;
                    message.obj = messageCode.msg;
                }
                message.sendToTarget();
            }

            @Override
            public void onSuccess(MessageCode messageCode) {
                handleResetResponse(messageCode);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only raises the flag; a countdown thread that is asleep finishes its current second
        // before it sees the flag.
        super.onDestroy();
        destroyed = true;
    }
}
