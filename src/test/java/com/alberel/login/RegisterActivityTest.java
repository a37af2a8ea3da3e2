/*
 * Covers RegisterActivity for new registration and, when launched with the extra from=forgotpwd,
 * for password reset, using SMS codes read from the test backend. Each test first builds a
 * LoginActivity so a login screen exists behind the registration screen. A successful registration
 * is expected to finish that screen through LoginActivity.instance.
 */
package com.alberel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.alberel.AlberelApplication;
import com.alberel.AppTestCase;
import com.alberel.home.MainActivity;
import com.alberel.truck.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterActivityTest extends AppTestCase {

    /**
     * A null from sends an intent without the extra, which the tests use for plain registration.
     */
    private RegisterActivity open(String from) {
        Robolectric.buildActivity(LoginActivity.class).setup();
        Intent intent = new Intent();
        if (from != null) {
            intent.putExtra("from", from);
        }
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /**
     * Both password fields get the same value, so these tests never produce a mismatch between
     * them.
     */
    private void fill(RegisterActivity activity, String phone, String code, String password) {
        type(activity, R.id.ev_username, phone);
        type(activity, R.id.ev_verification_code, code);
        type(activity, R.id.ev_password, password);
        type(activity, R.id.ev_password_reinput, password);
    }

    @Test
    public void registerWithTheSmsCodeLogsTheDriverIn() throws Exception {
        RegisterActivity activity = open(null);
        type(activity, R.id.ev_username, "13900000011");
        click(activity.findViewById(R.id.btn_getcode));
        waitForToast("验证码已发送");

        // The code is read from the backend only after the sent toast, and for the same number it
        // was requested for, so it matches what the server expects.
        fill(activity, "13900000011", backend.smsCode("13900000011"), "abc12345");
        ((CheckBox) activity.findViewById(R.id.cb_shengming)).setChecked(true);
        click(activity.findViewById(R.id.btn_register_new));
        waitForStarted(activity, MainActivity.class);
        assertTrue(AlberelApplication.getInstance().isLogin());
        assertEquals("13900000011", AlberelApplication.getInstance().getUserAccount().getLoginAccount());
        // LoginActivity.instance refers to the login screen built in open, which a successful
        // registration must finish.
        assertTrue(LoginActivity.instance.isFinishing());
    }

    @Test
    public void wrongCodeAndTakenPhoneAreRefused() throws Exception {
        RegisterActivity activity = open(null);
        type(activity, R.id.ev_username, "13800000001");
        click(activity.findViewById(R.id.btn_getcode));
        waitForToast("该手机号已注册");

        type(activity, R.id.ev_username, "13900000012");
        click(activity.findViewById(R.id.btn_getcode));
        waitForToast("验证码已发送");
        // Picks whichever of 000000 and 111111 differs from the real code, so the submitted code
        // is wrong every time.
        fill(activity, "13900000012", "000000".equals(backend.smsCode("13900000012")) ? "111111" : "000000", "abc12345");
        ((CheckBox) activity.findViewById(R.id.cb_shengming)).setChecked(true);
        click(activity.findViewById(R.id.btn_register_new));
        waitForToast("验证码错误");
        assertFalse(AlberelApplication.getInstance().isLogin());
    }

    @Test
    public void theScreenChecksThePassword() throws Exception {
        RegisterActivity activity = open(null);
        // The three submissions are refused in this order: a password shorter than 6 characters, a
        // password containing the phone number, then the unticked declaration box, which this test
        // never ticks.
        fill(activity, "13900000013", "123456", "abc");
        click(activity.findViewById(R.id.btn_register_new));
        waitForToast("密码长度应在6-16位之间");
        fill(activity, "13900000013", "123456", "x13900000013");
        click(activity.findViewById(R.id.btn_register_new));
        waitForToast("密码不要包含用户名或与用户名相同");
        fill(activity, "13900000013", "123456", "abc12345");
        click(activity.findViewById(R.id.btn_register_new));
        waitForToast("请阅读并同意注册声明");
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // After the reset to newpass1, the old password 123456 must be rejected and the new one
        // must log in.
        RegisterActivity activity = open("forgotpwd");
        type(activity, R.id.ev_username, "13800000003");
        click(activity.findViewById(R.id.btn_getcode));
        waitForToast("验证码已发送");
        fill(activity, "13800000003", backend.smsCode("13800000003"), "newpass1");
        click(activity.findViewById(R.id.btn_register_new));
        waitForStarted(activity, MainActivity.class);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginActivityTest.logIn(login, "13800000003", "123456", false);
        waitForToast("账号或密码错误，请重试!");
        LoginActivityTest.logIn(login, "13800000003", "newpass1", false);
        waitForStarted(login, MainActivity.class);
    }
}
