/*
 * A Robolectric test that logging out from PersonalSettingActivity starts LoginActivity and clears
 * the application's login flag and account. It then checks that a MainActivity built afterwards
 * sends the personal-tab tap to login as well.
 */
package com.alberel.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.alberel.AlberelApplication;
import com.alberel.AppTestCase;
import com.alberel.home.MainActivity;
import com.alberel.login.LoginActivity;
import com.alberel.truck.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PersonalSettingActivityTest extends AppTestCase {

    @Test
    public void logOutClearsTheSessionAndOpensLogin() throws Exception {
        loginAs("13800000001");
        PersonalSettingActivity activity = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        click(activity.findViewById(R.id.btn_logout));
        Intent next = nextStartedActivity(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AlberelApplication.getInstance().isLogin());
        assertNull(AlberelApplication.getInstance().getUserAccount());

        // A MainActivity built after logout shows whether the cleared session holds beyond the
        // settings screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rl_my));
        assertEquals(LoginActivity.class.getName(), nextStartedActivity(main).getComponent().getClassName());
    }
}
