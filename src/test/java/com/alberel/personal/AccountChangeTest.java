/*
 * Tests the personal settings screens for nickname, password and portrait against the stub
 * backend. Each test opens a row of PersonalSettingActivity, fills in the screen and submits
 * through the toolbar's submit text. It then checks the toast, the user record the stub holds, the
 * application's account state and the events posted on EventBus. The Events subscriber is
 * registered before and unregistered after each test, so its list only holds what that test
 * caused. Changed nicknames and passwords are then confirmed by a real login through
 * LoginActivity. The portrait test feeds gallery, camera and crop results back into the screen and
 * waits until the image views show the bitmap cached for the new file.
 */
package com.alberel.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alberel.AlberelApplication;
import com.alberel.AppTestCase;
import com.alberel.backend.AlberelBackendService;
import com.alberel.event.NicknameModifyEvent;
import com.alberel.event.PortraitModifyEvent;
import com.alberel.home.MainActivity;
import com.alberel.login.LoginActivity;
import com.alberel.stub.StubBackend;
import com.alberel.truck.R;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

public class AccountChangeTest extends AppTestCase {

    /** Records the events the screens post. */
    public static class Events {
        /**
         * Nicknames and portrait file names in the order they were posted; both kinds share one
         * list, so tests look for a value with contains.
         */
        final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void on(NicknameModifyEvent event) {
            posted.add(event.getNickname());
        }

        @Subscribe
        public void on(PortraitModifyEvent event) {
            posted.add(event.getPortrait());
        }
    }

    private final Events events = new Events();

    @Before
    public void listen() {
        EventBus.getDefault().register(events);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(events);
    }

    /** The first text view under root with this text, or null. */
    static TextView findText(View root, String text) {
        // Depth-first search that checks a view before its children, so the first match in layout
        // order wins; the text must match exactly.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a setting row of PersonalSettingActivity and builds the screen it starts. */
    static <T extends Activity> T openSetting(int row, Class<T> screen) throws Exception {
        PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        click(settings.findViewById(row));
        // Fails unless the row starts exactly the expected screen; that screen is built from the
        // started intent so it sees its extras.
        Intent next = nextStartedActivity(settings);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static void submit(Activity activity) throws Exception {
        // Runs all pending main-looper tasks before searching the toolbar, so work the screen
        // posted earlier has already run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(findText(activity.findViewById(R.id.toolbar), "提交"));
    }

    static LoginActivity logIn(String phone, String password) throws Exception {
        // Returns the login screen without waiting; callers then wait for a toast or for
        // MainActivity to start.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ev_username, phone);
        type(login, R.id.ev_password, password);
        click(login.findViewById(R.id.btn_login));
        return login;
    }

    static JsonObject user(String userId) {
        return backend.user(userId);
    }

    @Test
    public void newNicknameIsHeldByTheStubAndComesBackAtLogin() throws Exception {
        loginAs("13800006011");
        ModifyNicknameActivity activity = openSetting(R.id.rl_nick_name, ModifyNicknameActivity.class);
        submit(activity);
        waitForToast("请输入昵称！");

        // Spaces around the name are trimmed before saving, so the stub and the account hold 老李
        // without them.
        type(activity, R.id.et_nickname, " 老李 ");
        submit(activity);
        waitForToast("昵称设置成功！");
        assertTrue(activity.isFinishing());
        assertEquals("老李", StubBackend.str(user("6001"), "userNickname"));
        assertEquals("老李", AlberelApplication.getInstance().getUserAccount().getUserNickname());
        assertTrue(events.posted.contains("老李"));

        // Clearing the account means the nickname checked after login can only come from the login
        // answer.
        AlberelApplication.getInstance().setUserAccount(null);
        waitForStarted(logIn("13800006011", "123456"), MainActivity.class);
        assertEquals("老李", AlberelApplication.getInstance().getUserAccount().getUserNickname());
    }

    @Test
    public void newPasswordIsTheOnlyOneThatLogsIn() throws Exception {
        loginAs("13800006021");
        ModifyPasswordActivity activity = openSetting(R.id.rl_modify_password, ModifyPasswordActivity.class);
        type(activity, R.id.et_old_pwd, "111111");
        type(activity, R.id.et_new_pwd, "654321");
        type(activity, R.id.et_confirm_pwd, "654321");
        submit(activity);
        // A wrong old password leaves the stored value unchanged; the stub keeps passwords as the
        // MD5 of the text.
        waitForToast("原密码错误，请重试!");
        assertEquals(StubBackend.md5("123456"), StubBackend.str(user("6002"), "loginPassword"));

        type(activity, R.id.et_old_pwd, "123456");
        submit(activity);
        waitForToast("密码已修改!");
        assertTrue(activity.isFinishing());
        assertEquals(StubBackend.md5("654321"), StubBackend.str(user("6002"), "loginPassword"));

        AlberelApplication.getInstance().setIsLogin(false);
        // The old password now fails and the app stays logged out; only the new one reaches
        // MainActivity.
        logIn("13800006021", "123456");
        waitForToast("账号或密码错误，请重试!");
        assertFalse(AlberelApplication.getInstance().isLogin());
        waitForStarted(logIn("13800006021", "654321"), MainActivity.class);
        assertTrue(AlberelApplication.getInstance().isLogin());
    }

    @Test
    public void passwordScreenChecksTheFieldsBeforeSending() throws Exception {
        loginAs("13800006021");
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // The confirm field starts disabled and becomes enabled once a new password is typed.
        assertFalse(activity.findViewById(R.id.et_confirm_pwd).isEnabled());
        submit(activity);
        // Fields are refused in order: old empty, new empty, confirm empty, mismatch, then a new
        // password equal to the old one.
        waitForToast("请输入旧密码！");
        type(activity, R.id.et_old_pwd, "123456");
        submit(activity);
        waitForToast("请输入新密码！");
        type(activity, R.id.et_new_pwd, "abcdef");
        assertTrue(activity.findViewById(R.id.et_confirm_pwd).isEnabled());
        submit(activity);
        waitForToast("请再次输入新密码！");
        type(activity, R.id.et_confirm_pwd, "abcdeg");
        submit(activity);
        waitForToast("两次输入新密码不一致，请重新输入！");
        type(activity, R.id.et_new_pwd, "123456");
        type(activity, R.id.et_confirm_pwd, "123456");
        submit(activity);
        waitForToast("新密码与旧密码相同，请重新输入！");
        // None of these refusals closes the screen.
        assertFalse(activity.isFinishing());
    }

    /** True once the image view shows the bitmap loaded from this URL. */
    static Callable<Boolean> shows(final ImageView view, final String url) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable d = view.getDrawable();
                // Compares the shown bitmap with the bitmaps in ImageLoader's memory cache for
                // this URL, so an earlier image does not count; any drawable that is not a
                // BitmapDrawable gives false.
                return d instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                        ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) d).getBitmap());
            }
        };
    }

    @Test
    public void newPortraitIsUploadedHeldAndShownOnTheScreenAndThePersonalTab() throws Exception {
        loginAs("13800006031");
        // Permission is granted before any screen is built, so the portrait screens find it
        // already held.
        shadowOf(AlberelApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rl_my));
        ImageView head = (ImageView) main.findViewById(R.id.iv_head);
        // The personal tab first shows the avatar file the stub holds for user 6003.
        waitFor(shows(head, AlberelBackendService.URL_IMG_HEAD + "avatar6003.png"));

        ModifyPortraitActivity activity = openSetting(R.id.rl_modify_portrait, ModifyPortraitActivity.class);
        ImageView portrait = (ImageView) activity.findViewById(R.id.iv_portrait);
        waitFor(shows(portrait, AlberelBackendService.URL_IMG_HEAD + "avatar6003.png"));
        click(activity.findViewById(R.id.tv_change_portrait));
        // Item 0 of the choice dialog is the gallery; item 1 is used below for the camera.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0); // 从相册选取
        Intent pick = nextStartedActivity(activity);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Handing back the picked URI makes the screen start the crop program, which crop() then
        // answers.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        byte[] image = crop(activity, picked);
        waitForToast("头像更新成功！");

        // The stub stores the upload under a new name in the user's userInfo, and the bytes under
        // d5/ must equal the cropped image.
        String fname = StubBackend.str(user("6003").getAsJsonObject("userInfo"), "avatarImgpath");
        assertNotEquals("avatar6003.png", fname);
        assertArrayEquals(image, backend.file("d5/" + fname));
        assertEquals(fname, AlberelApplication.getInstance().getUserAvatar());
        assertTrue(events.posted.contains(fname));
        waitFor(shows(portrait, AlberelBackendService.URL_IMG_HEAD + fname));
        waitFor(shows(head, AlberelBackendService.URL_IMG_HEAD + fname));

        // a second portrait from the camera, which writes its photo where the screen asked and hands back no data
        cameraReady();
        // Resetting the toast record makes the next wait match only the second upload's toast, not
        // the first.
        ShadowToast.reset();
        click(activity.findViewById(R.id.tv_change_portrait));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1); // 打开相机
        Intent camera = nextStartedActivity(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera by writing the earlier image where EXTRA_OUTPUT points and returning no
        // data, so the screen must read the photo from that path.
        Files.write(new File(shot.getPath()).toPath(), image);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        crop(activity, shot);
        waitForToast("头像更新成功！");
        // The second upload gets yet another file name, which the portrait view must then show.
        assertNotEquals(fname, AlberelApplication.getInstance().getUserAvatar());
        waitFor(shows(portrait, AlberelBackendService.URL_IMG_HEAD + AlberelApplication.getInstance().getUserAvatar()));
    }

    /** The crop program cuts the image at this uri and writes its result where the screen asked; returns what it wrote. */
    private static byte[] crop(Activity activity, Uri source) throws Exception {
        Intent crop = nextStartedActivity(activity);
        // The crop request must use this crop action and carry the source URI as its data.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(source, crop.getData());
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // A black 32 by 32 JPEG encoded in memory is the crop result written to the output extra's
        // path.
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "jpg", image);
        Files.write(new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath(), image.toByteArray());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        // The same bytes are returned so the caller can compare them with what the stub stored.
        return image.toByteArray();
    }
}
