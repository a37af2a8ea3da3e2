/*
 * Checks MainActivity's default goods tab and toolbar, shows that the transport and personal tabs
 * send a logged-out user to LoginActivity, and tests the double back-press exit.
 */
package com.alberel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alberel.AppTestCase;
import com.alberel.login.LoginActivity;
import com.alberel.truck.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

public class MainActivityTest extends AppTestCase {

    @Test
    public void mainScreenShowsGoodsTabToolbarAndBottomBar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals("货运司机", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("货源", ((TextView) activity.findViewById(R.id.tv_main)).getText().toString());
        assertTrue(activity.findViewById(R.id.content_view).isShown());
    }

    @Test
    public void transportAndPersonalTabsAskForLoginWhileLoggedOut() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity.findViewById(R.id.rl_trans));
        Intent next = nextStartedActivity(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        click(activity.findViewById(R.id.rl_my));
        next = nextStartedActivity(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Each tab tap starts LoginActivity, yet the content view stays shown, so a logged-out tap
        // does not switch the displayed content.
        assertTrue(activity.findViewById(R.id.content_view).isShown());
    }

    @Test
    public void backTwiceExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次，将退出APP", ShadowToast.getTextOfLatestToast());
        // A temporary SecurityManager throws in checkExit and allows every other permission check.
        // The second back press therefore shows up as an exception carrying the exit status,
        // instead of stopping the JVM.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // This line runs only if the second press returns normally, which counts as a failure.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restoring the previous manager in finally keeps the override from leaking into other
            // tests, even when an assertion fails.
            System.setSecurityManager(before);
        }
        // The exception aborts onKeyDown at the exit call, so isFinishing being true shows that
        // finish ran before exit.
        assertTrue(activity.isFinishing());
    }
}
