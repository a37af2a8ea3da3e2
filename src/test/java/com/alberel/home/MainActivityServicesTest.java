/*
 * Drives MainActivity's customer-service call, push alias registration and version check against
 * the shared test backend. The backend's version file is saved before each test and written back
 * after it, because serveVersion and the empty-file case overwrite it and later tests would
 * otherwise read the changed version. Dialogs are found by title among Robolectric's shown
 * dialogs. Asynchronous results are awaited with waitFor or waitForToast before any assertion.
 */
package com.alberel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alberel.AppTestCase;
import com.alberel.truck.R;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** The main screen's customer service call, push registration and version check. */
public class MainActivityServicesTest extends AppTestCase {

    private static final String VERSION_FILE = "apk/version.json";
    private static final String UPDATE_TITLE = "菜亿车发布新版本了";
    private byte[] servedVersion;

    @Before
    public void keepServedVersion() throws Exception {
        servedVersion = backend.file(VERSION_FILE);
    }

    @After
    public void restoreServedVersion() {
        backend.putFile(VERSION_FILE, servedVersion);
    }

    /**
     * The version JSON is built by string concatenation, so the version text must not contain
     * quotes. The download URL points at the backend's own apk file, whose byte length the
     * download test later compares with the progress bar.
     */
    private static void serveVersion(String version, boolean force) {
        backend.putFile(VERSION_FILE, ("{\"version\": \"" + version + "\", \"description\": \"新增冷链货源\", \"forceUpdate\": "
                + force + ", \"url\": \"" + backend.url() + "/fs/apk/alberel-truck.apk\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** The shown alert dialog with this title, or null. */
    private static AlertDialog shownDialog(String title) {
        // Only dialogs that are still showing count, so an earlier dismissed dialog with the same
        // title is skipped, and the first match in the list wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /**
     * Waits until a matching dialog is showing, then looks it up again, because the callable can
     * only report a boolean.
     */
    private static AlertDialog waitForDialog(final String title) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownDialog(title) != null;
            }
        });
        return shownDialog(title);
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * Fires the toolbar's contact item directly and idles the main looper, so whatever the item
     * posts runs before the test looks for dialogs or permission requests.
     */
    private static void contactFromMenu(MainActivity main) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_contact, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void customerServiceCallsTheHotline() throws Exception {
        // Granting CALL_PHONE before the activity starts lets the confirm dialog appear without a
        // permission request. The dialed tel: URI drops the dashes shown in the message.
        app().grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        contactFromMenu(main);
        AlertDialog dialog = waitForDialog("提示信息");
        assertEquals("确定拨打客服电话\n400-000-0000?", String.valueOf(shadowOf(dialog).getMessage()));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent call = nextStartedActivity(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void customerServiceAsksForThePhonePermissionAndToastsWhenItIsGone() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        contactFromMenu(main);
        // Without the permission, the contact action requests it under request code 2 and shows no
        // dialog until the grant result is delivered by hand.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        assertNull(shownDialog("提示信息"));
        app().grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = waitForDialog("提示信息");

        // Revoking the permission after the dialog appears but before the tap requires the click
        // itself to notice the missing permission: a toast appears and no activity starts.
        app().denyPermissions(Manifest.permission.CALL_PHONE);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(ShadowToast.showedToast("获取电话权限失败，请重试"));
        assertNull(nextStartedActivity(main));
    }

    @Test
    public void pushAliasIsAddedOnceThePermissionsAreGranted() throws Exception {
        loginAs("13800007011");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        final PushAgent push = PushAgent.getInstance(main);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // When logged in, startup requests permissions under request code 1. Answering every one
        // as denied must not set the customer alias to 7001.
        assertEquals(1, request.requestCode);
        main.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The sleep and idle give background work and posted callbacks time to run, so the
        // negative check cannot pass just because nothing has run yet.
        Thread.sleep(100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotEquals("7001", push.getAlias("customer"));

        // Back on the main screen the permissions are asked again; this time the driver grants them.
        controller.pause().stop().restart().start().resume();
        // The new request is granted in the shadow application before its result is delivered, so
        // any later permission check by the activity also passes. The alias is then polled rather
        // than read once.
        request = shadowOf(main).getLastRequestedPermission();
        app().grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "7001".equals(push.getAlias("customer"));
            }
        });
    }

    @Test
    public void newerVersionOffersTheUpdateWhoseDownloadFailsTheSignatureCheck() throws Exception {
        // Version 1.1.0 with forceUpdate false must give the optional dialog. Its message joins
        // version and description with CRLF, and its negative button stays visible.
        serveVersion("1.1.0", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = waitForDialog(UPDATE_TITLE);
        assertEquals("新版本号:1.1.0\r\n主要改动：新增冷链货源", String.valueOf(shadowOf(dialog).getMessage()));
        assertEquals("稍后再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Reading the latest dialog assumes the progress dialog is the only one shown after the
        // update tap.
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在下载更新", String.valueOf(shadowOf(progress).getMessage()));
        assertTrue(progress.isShowing());
        // The toast comes after a full download: max and progress must both equal the served apk's
        // byte length. So the failure lies in checking the file, not in fetching it, and no
        // further activity starts.
        waitForToast("下载新版本失败，请稍候重试");
        int size = backend.file("apk/alberel-truck.apk").length;
        assertEquals(size, progress.getMax());
        assertEquals(size, progress.getProgress());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !progress.isShowing();
            }
        });
        assertNull(nextStartedActivity(main));
    }

    @Test
    public void versionCheckShowsNothingForTheSameVersionForcesAndReportsAFailedCheck() throws Exception {
        // This first activity sees the backend's unchanged version file. The test waits until
        // getVersionInfo on its cv field returns non-null, then sleeps and idles so that any
        // dialog would already be posted before it asserts that none is shown.
        final MainActivity same = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return same.cv.getVersionInfo() != null;
            }
        });
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shownDialog(UPDATE_TITLE));

        // With forceUpdate true, the negative button is hidden and the dialog cannot be cancelled.
        // Neither successful check may have shown the failure toast.
        serveVersion("2.0.0", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog forced = waitForDialog(UPDATE_TITLE);
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
        assertFalse(ShadowToast.showedToast("获取版本更新信息失败"));

        // The server answers nothing usable.
        backend.putFile(VERSION_FILE, new byte[0]);
        // An empty body must be reported with the failure toast.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForToast("获取版本更新信息失败");
    }
}
