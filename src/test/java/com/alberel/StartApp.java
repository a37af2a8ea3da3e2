/*
 * start drives the run. It builds the launcher, captures it and clicks its skip button, then
 * builds whatever activity the launcher's next intent names and captures that too. show renders
 * the decor view into a bitmap, writes the PNG and prints the visible texts that collectTexts
 * gathers depth-first.
 */
package com.alberel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alberel.home.LauncherActivity;
import com.alberel.truck.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): runs the app under Robolectric against the stub backend, from
 * the launcher through its skip button to the main screen, and saves each screen as a PNG in
 * target/screens/ with the texts on it printed. Not part of the test suite (its name ends in no "Test").
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        System.out.println("stub backend: " + backend.url());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        show(launcher, "01-launcher");
        click(launcher.vPager.findViewById(R.id.btn_immediate_experience));
        // The intent is read rather than assumed, so the second screen is whatever class the skip
        // button starts.
        Intent main = shadowOf(launcher).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(main.getComponent().getClassName())
                .asSubclass(Activity.class), main).setup().get();
        // A real-time pause lets the stub backend's replies arrive before the idle runs their
        // callbacks on the main looper.
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        show(activity, "02-main");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the qualifiers give a 360 by 640 dp
        // screen, 720 by 1280 px at xhdpi's factor of 2.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // Creates target/screens on the first run; it returns false without error when the
        // directory already exists.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + "):" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view and its whole subtree are skipped, so only what is on screen gets printed.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels are listed; empty texts are
        // left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
