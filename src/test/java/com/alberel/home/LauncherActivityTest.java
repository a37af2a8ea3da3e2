/*
 * Robolectric tests of the launcher's paged splash screen. They move the main looper's clock
 * forward to run its countdown, then check that tapping the skip button, or waiting until the
 * pages run out, starts MainActivity.
 */
package com.alberel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.alberel.AppTestCase;
import com.alberel.truck.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class LauncherActivityTest extends AppTestCase {

    @Test
    public void pagesCountDownAndSkipOpensTheMainScreen() throws Exception {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // After 1.1 s of posted work has run, the label must be one digit from 0 to 3 followed by
        // the skip text, so the check does not depend on exactly how many ticks have fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Button skip = (Button) activity.vPager.findViewById(R.id.btn_immediate_experience);
        assertTrue(skip.getText().toString(), skip.getText().toString().matches("[0-3]跳过广告"));

        click(skip);
        Intent next = nextStartedActivity(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterTheLastPageTheMainScreenOpens() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The first 5 s must move the pager to its second page, index 1, and another 5 s must end
        // the last page and start MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, activity.vPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = nextStartedActivity(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
