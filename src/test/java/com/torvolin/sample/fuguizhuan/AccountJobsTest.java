/*
 * Tests the account screens end to end against the AppServer the base class starts. The flows
 * covered are logging in from a tab that needs it, registering and resetting a password with a
 * text-message code, changing the password, and signing out, plus the phone rule and the picture
 * code. Each form test first sends bad input and checks the tip, then sends good input and waits
 * for the server's toast. A fresh login then proves the change took effect. Robolectric neither
 * starts the screens the app asks for nor delivers results, so the tests start them from the
 * recorded intents and return results with receiveResult.
 */
package com.torvolin.sample.fuguizhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.torvolin.sample.fuguizhuan.constant.UserKeys;
import com.torvolin.sample.fuguizhuan.ui.activity.LoginActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.MainActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.RegisterActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.ResetPasswordActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.UpdatePasswordActivity;
import com.torvolin.sample.fuguizhuan.utils.PhoneUtils;
import com.torvolin.sample.fuguizhuan.utils.SharedPrefsUtil;
import com.torvolin.sample.fuguizhuan.widget.ClearEditText;
import com.torvolin.sample.fuguizhuan.widget.VerifyCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestBase {

    /** The picture code as a person reads it off the image. */
    private static String pictureCode(Activity form) {
        // The view only draws its code, so the private field named code is read by reflection;
        // renaming that field breaks every test that uses this.
        return ReflectionHelpers.getField(form.findViewById(R.id.captcha_code_img), "code");
    }

    private void waitForToast(String text) {
        // Polls through waitUntil, so a toast that never comes fails after that method's 10 s
        // limit rather than hanging.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void assertTip(Activity form, String tip) {
        // isShown also checks the ancestors, so a tip hidden with its parent fails here even when
        // its text matches.
        assertTrue(form.findViewById(R.id.tip_tv).isShown());
        assertEquals(tip, text(form, R.id.tip_tv));
    }

    /**
     * Kept so the login's result can be returned to main with the same intent it was started with.
     */
    private Intent loginRequest;

    /** Opens the login screen as MainActivity does for a tab that needs a login. */
    private LoginActivity loginFor(MainActivity main, int tab) {
        tap(main, tab);
        // The tab starts the login for a result, which is recorded on the activity's shadow.
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        // Pops the application's next started intent too, so later next() and assertNextStarted
        // calls start after this login.
        shadowOf(app).getNextStartedActivity();
        loginRequest = forResult.intent;
        return start(loginRequest);
    }

    private void logIn(LoginActivity login, String phone, String pwd) {
        type(login, R.id.username_edt, phone);
        type(login, R.id.password_edt, pwd);
        tap(login, R.id.login_button);
    }

    /** Logs in on a fresh login screen and tells whether the server took the password. */
    private boolean logsIn(String phone, String pwd) {
        LoginActivity login = start(new Intent(app, LoginActivity.class));
        logIn(login, phone, pwd);
        // Stops on whichever comes first: the screen finishing, which means success, or the
        // wrong-credentials toast.
        waitUntil(() -> login.isFinishing() || "手机号码或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        return login.isFinishing();
    }

    @Test
    public void loggingInStoresTheTokenAndShowsTheTabThatAskedForIt() {
        server.addUser("13900000001", "right1");
        MainActivity main = startApp();
        LoginActivity login = loginFor(main, R.id.rb_user);

        // With both fields empty, the phone tip appears first. Once the phone is typed, the
        // password tip follows, so the fields are checked in that order before any request is
        // sent.
        tap(login, R.id.login_button);
        assertTip(login, "请输入您注册的手机号码");
        type(login, R.id.username_edt, "13900000001");
        tap(login, R.id.login_button);
        assertTip(login, "请输入您的登录密码");
        logIn(login, "13900000001", "wrong1");
        waitForToast("手机号码或密码错误");
        assertFalse(login.isFinishing());

        logIn(login, "13900000001", "right1");
        waitUntil(login::isFinishing);
        // The login screen finishes with result code 10011; the same code is returned to main
        // further down.
        assertEquals(10011, shadowOf(login).getResultCode());
        // The server records each route's scheme, which shows the login went over HTTPS.
        assertEquals("https", server.scheme("GET /user/login"));
        assertEquals(server.uid("13900000001"), SharedPrefsUtil.getInt(app, UserKeys.uidKey, 0));
        assertFalse(token().isEmpty());
        // Returns the login's result to main, which then switches to the tab that asked for the
        // login: page 1, with the user radio button checked.
        shadowOf(main).receiveResult(loginRequest, 10011, null);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("我的", text(main, R.id.title));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_user)).isChecked());
    }

    @Test
    public void aLoginRefusedWithoutAMessageStaysOnTheLoginScreen() {
        LoginActivity login = start(new Intent(app, LoginActivity.class));
        // Replaces the screen's client, so the login gets a body with a code but no message field.
        answerWith(login, "{\"code\":500}");
        logIn(login, "13900000008", "right1");
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        // A refusal with no message still shows exactly one toast, with empty text, and the screen
        // stays open.
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void leavingTheLoginScreenBringsBackTheArticleTab() {
        MainActivity main = startApp();
        LoginActivity login = loginFor(main, R.id.rb_message);
        login.onBackPressed();
        // Back leaves whatever result code the login screen holds; handing it to main sends main
        // back to page 0 and the app's own title.
        shadowOf(main).receiveResult(loginRequest, shadowOf(login).getResultCode(), null);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_article)).isChecked());
        assertEquals(main.getString(R.string.app_name), text(main, R.id.title));
    }

    private void fillRegisterForm(RegisterActivity form, String phone, String pwd, String again, String picture, String sms) {
        type(form, R.id.phone_edt, phone);
        type(form, R.id.password_edt, pwd);
        // The id cpmfirm_password_edt is the confirm field as the layout names it.
        type(form, R.id.cpmfirm_password_edt, again);
        type(form, R.id.captcha_code_edt, picture);
        type(form, R.id.message_code_edt, sms);
    }

    @Test
    public void registeringWithATextMessageCodeMakesAnAccountThatLogsIn() {
        LoginActivity login = start(new Intent(app, LoginActivity.class));
        tap(login, R.id.register_button);
        RegisterActivity form = next(RegisterActivity.class);

        // A 10-digit number starting with 2 is refused before any text message is requested.
        type(form, R.id.phone_edt, "2390000000");
        tap(form, R.id.sendMessageBtn);
        assertTip(form, "请输入正确的手机号码");
        type(form, R.id.phone_edt, "13900000002");
        tap(form, R.id.sendMessageBtn);
        waitForToast("短信验证码已发送，请查收");
        // Either 60s or 59s is accepted, depending on whether the countdown has ticked once when
        // the check runs; the button stays unclickable during the countdown.
        waitUntil(() -> text(form, R.id.sendMessageBtn).matches("(60|59)s"));
        assertFalse(form.findViewById(R.id.sendMessageBtn).isClickable());
        String sms = server.smsCode("reg", "13900000002");

        // "????" can never match, because the picture code uses only letters and digits.
        fillRegisterForm(form, "13900000002", "pass12", "pass12", "????", sms);
        tap(form, R.id.register_button);
        assertTip(form, "图形验证码错误");
        // The lowercased code is accepted because the comparison ignores case.
        fillRegisterForm(form, "13900000002", "pass12", "pass12", pictureCode(form).toLowerCase(), sms);
        tap(form, R.id.register_button);
        waitForToast("注册成功");
        assertTrue(form.isFinishing());
        assertEquals("https", server.scheme("POST /user/reg"));
        // A login through a fresh screen proves the account exists with this password.
        assertTrue(logsIn("13900000002", "pass12"));
    }

    @Test
    public void theRegisterFormChecksEmptyFieldsFirstThenPhonePasswordRulesAndPictureCode() {
        RegisterActivity form = start(new Intent(app, RegisterActivity.class));
        String picture = pictureCode(form);
        // Each row holds phone, password, confirm, picture, text-message code and the expected
        // tip. The first five rows leave fields empty, which shows the order in which empty fields
        // are reported. The last four fill every field and show that phone format, password length
        // (3 and 16 characters, outside 6 to 15) and the password match are checked before the
        // picture code.
        String[][] cases = {
                {"", "pass12", "pass12", picture, "123456", "请先输入您的手机号码"},
                {"13900000003", "", "", picture, "123456", "请输入您要设置的登录密码"},
                {"13900000003", "pass12", "", "", "", "请再次输入登录密码"},
                {"13900000003", "pass12", "pass12", "", "", "请输入图形验证码"},
                {"13900000003", "pass12", "pass12", picture, "", "请输入短信验证码"},
                {"1390000000x", "p", "q", "zzzz", "123456", "请输入正确的手机号码"},
                {"13900000003", "p12", "p12", "zzzz", "123456", "密码必须是6至15位"},
                {"13900000003", "pass12pass12pass", "pass12pass12pass", "zzzz", "123456", "密码必须是6至15位"},
                {"13900000003", "pass12", "pass13", "zzzz", "123456", "两次输入的密码不一致"},
        };
        for (String[] c : cases) {
            fillRegisterForm(form, c[0], c[1], c[2], c[3], c[4]);
            tap(form, R.id.register_button);
            assertTip(form, c[5]);
        }
        // None of these submits made the server issue a registration code for this phone.
        assertNull(server.smsCode("reg", "13900000003"));
    }

    @Test
    public void resettingThePasswordWithATextMessageCodeReplacesTheOldOne() {
        server.addUser("13900000004", "old123");
        LoginActivity login = start(new Intent(app, LoginActivity.class));
        tap(login, R.id.forget_pwd_btn);
        ResetPasswordActivity form = next(ResetPasswordActivity.class);

        // Ten digits fail the eleven-digit phone rule.
        type(form, R.id.phone_edt, "1390000000");
        tap(form, R.id.sendMessageBtn);
        assertTip(form, "请输入正确的手机号码");
        type(form, R.id.phone_edt, "13900000004");
        tap(form, R.id.sendMessageBtn);
        waitForToast("短信验证码已发送，请查收");
        type(form, R.id.password_edt, "new123");
        type(form, R.id.cpmfirm_password_edt, "new124");
        type(form, R.id.captcha_code_edt, pictureCode(form));
        type(form, R.id.message_code_edt, server.smsCode("reset", "13900000004"));
        tap(form, R.id.reset_button);
        // The mismatch is caught even though the picture and text-message codes are right.
        assertTip(form, "两次输入的密码不一致");
        type(form, R.id.cpmfirm_password_edt, "new123");
        tap(form, R.id.reset_button);
        waitForToast("重置密码成功");
        assertTrue(form.isFinishing());
        assertEquals("https", server.scheme("PUT /user/pwd/reset"));

        assertTrue(logsIn("13900000004", "new123"));
        // After the reset, the new password works and the old one is refused.
        assertFalse(logsIn("13900000004", "old123"));
    }

    private UpdatePasswordActivity openChangePassword() {
        MainActivity main = startApp();
        tap(main, R.id.rb_user);
        // Lets the smooth scroll to the user page finish before its panel is tapped.
        settle((ViewPager) main.findViewById(R.id.viewpager));
        tap(main, R.id.updatePasswordPanel);
        return next(UpdatePasswordActivity.class);
    }

    private void fillChangeForm(UpdatePasswordActivity form, String old, String pwd, String again, String picture) {
        type(form, R.id.old_password_edt, old);
        type(form, R.id.new_password_edt, pwd);
        type(form, R.id.cpmfirm_password_edt, again);
        type(form, R.id.captcha_code_edt, picture);
        tap(form, R.id.update_button);
    }

    @Test
    public void changingThePasswordChecksTheFormThenReplacesIt() {
        // loggedIn gives the account the password secret1, which the form cases below depend on.
        loggedIn("13900000005");
        UpdatePasswordActivity form = openChangePassword();
        String picture = pictureCode(form);
        // All fields are otherwise valid, so the same-password tip comes first. Then come the
        // mismatch, the length rule and the picture code, each shown locally.
        fillChangeForm(form, "secret1", "secret1", "secret1", picture);
        assertTip(form, "新旧密码相同");
        fillChangeForm(form, "secret1", "secret2", "secret3", picture);
        assertTip(form, "两次输入的密码不一致");
        fillChangeForm(form, "secret1", "s2", "s2", picture);
        assertTip(form, "密码必须是6至15位");
        fillChangeForm(form, "secret1", "secret2", "secret2", "????");
        assertTip(form, "图形验证码错误");
        // A wrong old password passes every local check, and the server refuses it with a toast.
        fillChangeForm(form, "wrong1", "secret2", "secret2", picture);
        waitForToast("旧密码错误");

        fillChangeForm(form, "secret1", "secret2", "secret2", picture);
        waitForToast("修改密码成功");
        assertTrue(form.isFinishing());
        assertEquals("https", server.scheme("PUT /user/pwd/modify"));
        assertTrue(logsIn("13900000005", "secret2"));
    }

    @Test
    public void changingThePasswordWithAnExpiredTokenOpensTheLoginScreen() {
        loggedIn("13900000006");
        UpdatePasswordActivity form = openChangePassword();
        // Overwriting the stored token after the form opens means the server rejects the change
        // request itself.
        SharedPrefsUtil.putString(app, UserKeys.tokenKey, "expired");
        fillChangeForm(form, "secret1", "secret2", "secret2", pictureCode(form));
        waitUntil(form::isFinishing);
        // A rejected token closes the form and opens the login screen.
        assertNextStarted(LoginActivity.class);
    }

    @Test
    public void signingOutClearsTheAccountAndStartsTheAppAgain() {
        loggedIn("13900000007");
        MainActivity main = startApp();
        tap(main, R.id.rb_user);
        settle((ViewPager) main.findViewById(R.id.viewpager));
        // Waits until the user page shows the sign-out row, which may depend on a request coming
        // back.
        waitUntil(() -> main.findViewById(R.id.signOutLayout).isShown());
        tap(main, R.id.signOutLayout);
        assertEquals("", token());
        // A default of -1 that comes back as 0 shows the uid was written as 0, not removed.
        assertEquals(0, SharedPrefsUtil.getInt(app, UserKeys.uidKey, -1));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The app restarts at the splash screen with CLEAR_TOP set, so the screens above it are
        // cleared.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aMainlandMobileNumberHasElevenDigitsStartingWithOne() {
        assertTrue(PhoneUtils.isMobileNumber("13912345678"));
        assertTrue(PhoneUtils.isMobileNumber("19912345678"));
        // The whole string must match, so 10 and 12 digits both fail, as do a leading 2, a letter
        // and the empty string.
        assertFalse(PhoneUtils.isMobileNumber("1391234567"));
        assertFalse(PhoneUtils.isMobileNumber("139123456789"));
        assertFalse(PhoneUtils.isMobileNumber("23912345678"));
        assertFalse(PhoneUtils.isMobileNumber("1391234567a"));
        assertFalse(PhoneUtils.isMobileNumber(""));
    }

    @Test
    public void thePictureCodeComparesIgnoringCaseAndAClearIconEmptiesAField() {
        RegisterActivity form = start(new Intent(app, RegisterActivity.class));
        VerifyCode picture = (VerifyCode) form.findViewById(R.id.captcha_code_img);
        String code = pictureCode(form);
        assertEquals(4, code.length());
        assertTrue(picture.isEqualsIgnoreCase(code.toLowerCase()));
        assertTrue(picture.isEqualsIgnoreCase(code));
        assertFalse(picture.isEqualsIgnoreCase(code.substring(1)));

        ClearEditText phone = (ClearEditText) form.findViewById(R.id.phone_edt);
        // An empty field starts without the clear icon.
        assertNull(phone.getCompoundDrawables()[2]);
        phone.setText("139");
        assertTrue(phone.getCompoundDrawables()[2] != null);
        // A touch in the middle misses the icon, so the text stays.
        touch(phone, phone.getWidth() / 2f);
        assertEquals("139", phone.getText().toString());
        // Two pixels inside the right padding falls within the icon's hit area, so the field is
        // cleared and the icon goes away.
        touch(phone, phone.getWidth() - phone.getPaddingRight() - 2);
        assertEquals("", phone.getText().toString());
        assertNull(phone.getCompoundDrawables()[2]);
    }

    private static void touch(View view, float x) {
        long t = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same x, halfway down the view, because
        // ClearEditText acts only on the up.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }
}
