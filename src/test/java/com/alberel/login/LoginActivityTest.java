/*
 * Exercises the login form in three ways. A successful login fills the application's session and
 * prefills the form the next time. A server rejection appears as a toast. Empty or malformed phone
 * and password input is refused before any login. logIn is shared with RegisterActivityTest.
 */
package com.alberel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.alberel.AlberelApplication;
import com.alberel.AppTestCase;
import com.alberel.home.MainActivity;
import com.alberel.truck.R;

import org.junit.Test;
import org.robolectric.Robolectric;


public class LoginActivityTest extends AppTestCase {

    /**
     * Types both fields, sets the remember box and taps login. It does not wait, so callers must
     * then await a toast or a started activity.
     */
    static void logIn(final LoginActivity activity, String phone, String password, boolean remember) throws Exception {
        type(activity, R.id.ev_username, phone);
        type(activity, R.id.ev_password, password);
        ((CheckBox) activity.findViewById(R.id.cb_remember_password)).setChecked(remember);
        click(activity.findViewById(R.id.btn_login));
    }

    @Test
    public void loginOpensMainScreenAndRemembersThePassword() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(activity, "13800000001", "123456", true);
        waitForStarted(activity, MainActivity.class);
        assertTrue(AlberelApplication.getInstance().isLogin());
        // The backend's fixture account is expected to carry user id 1001 and this plate number.
        assertEquals(1001, AlberelApplication.getInstance().getCurrentUserId());
        assertEquals("京A12345", AlberelApplication.getInstance().getVechicleNumber());

        // A fresh LoginActivity reads back both fields and the checked box, which shows the
        // remembered values outlive the first activity instance.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", ((TextView) again.findViewById(R.id.ev_username)).getText().toString());
        assertEquals("123456", ((TextView) again.findViewById(R.id.ev_password)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_remember_password)).isChecked());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(activity, "13800000001", "654321", false);
        waitForToast("账号或密码错误，请重试!");
        assertFalse(AlberelApplication.getInstance().isLogin());
    }

    @Test
    public void theScreenChecksPhoneAndPassword() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The cases run in order: an empty phone, a 10-digit number that fails the phone check,
        // then an empty password. Each must produce its own toast.
        logIn(activity, "", "123456", false);
        waitForToast("手机号不能为空");
        logIn(activity, "2380000000", "123456", false);
        waitForToast("手机号有误，请检查");
        logIn(activity, "13800000001", "", false);
        waitForToast("密码不能为空");
    }
}
