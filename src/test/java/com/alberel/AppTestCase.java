package com.alberel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alberel.bean.UserAccount;
import com.alberel.stub.StubBackend;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: the stub backend runs once per JVM and the app's setting points at it
 * before the app's classes load; the main looper is idled until a reply has arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = new StubBackend(new File(StubBackend.DEFAULT_DATA));
            System.setProperty("alberel.server", backend.url());
        }
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** Waits until a toast with this text has been shown. */
    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Clicks a view as a person would: not so fast after the last click that the app drops it. */
    protected static void click(View view) throws InterruptedException {
        Thread.sleep(260);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a text field. */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The next activity intent this activity started, skipping permission requests; null if none. */
    protected static Intent nextStartedActivity(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /** Waits until this activity has started one of the given class. */
    protected static void waitForStarted(final Activity activity, final Class<?> started) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = nextStartedActivity(activity);
                return next != null && next.getComponent() != null
                        && next.getComponent().getClassName().equals(started.getName());
            }
        });
    }

    /** Logs a driver of the data file in, as a successful login leaves the session. */
    protected static void loginAs(String loginAccount) {
        UserAccount account = new Gson().fromJson(backend.find("users", "loginAccount", loginAccount), UserAccount.class);
        AlberelApplication.getInstance().setUserAccount(account);
        AlberelApplication.getInstance().setIsLogin(true);
    }
}
