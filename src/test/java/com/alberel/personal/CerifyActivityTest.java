/*
 * Drives the certification form and its photo picker under Robolectric against the stub backend.
 * The first test logs in and reaches the form from the personal tab. It then uploads each
 * certificate's photos with sendPhotos, fills the text fields and drop-downs, and submits. After
 * that it reads the stored user record field by field and reopens the form to see it refilled.
 * Other tests submit incomplete or invalid forms through refused, or deliver a camera result to a
 * recreated picker. The helpers share one pattern: click a view, take the activity, dialog or
 * popup it opened, and act on that.
 */
package com.alberel.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alberel.AppTestCase;
import com.alberel.event.CertifySuccessEvent;
import com.alberel.home.MainActivity;
import com.alberel.truck.R;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CerifyActivityTest extends AppTestCase {

    /** What the personal tab would hear. */
    public static class Listener {
        /**
         * Stays false unless an event arrives while the listener is registered, so a missing post
         * fails the assertion after submit.
         */
        boolean certified;

        @Subscribe
        public void onCertifySuccess(CertifySuccessEvent event) {
            certified = event.isCertifySuccess();
        }
    }

    @Test
    public void uncertifiedDriverSubmitsAFullCertificationWithPhotos() throws Exception {
        loginAs("13800005014");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rl_my));
        click(main.findViewById(R.id.rl_cargo_owner_auth));
        // Tapping the certification row makes MainActivity start the form; that started intent is
        // passed to buildActivity so the form gets the same extras.
        CerifyActivity cerify = Robolectric.buildActivity(CerifyActivity.class, nextStartedActivity(main)).setup().get();

        // Each call uploads one certificate and returns its stored names; a count of 2 adds a back
        // photo, and the fileCode argument is checked against the extra the form sends for that
        // row.
        String[] id = sendPhotos(cerify, R.id.rl_id_card, R.id.tv_idcard_pic, "6", 2);
        String[] qualification = sendPhotos(cerify, R.id.rl_job_card_pic, R.id.tv_job_card_pic, "4", 1);
        String[] driving = sendPhotos(cerify, R.id.rl_drive_card_pic, R.id.tv_drive_card_pic, "3", 2);
        String[] vehicle = sendPhotos(cerify, R.id.rl_xingshizheng_card, R.id.tv_xingshizheng_card, "7", 2);
        String[] operation = sendPhotos(cerify, R.id.rl_verhicle_card, R.id.tv_verhicle_card, "8", 1);
        String[] insurance = sendPhotos(cerify, R.id.rl_insurance_card, R.id.tv_insurance_card, "9", 1);
        type(cerify, R.id.et_name, "陈刚");
        type(cerify, R.id.et_IDCard_num, "440305198511207895");
        type(cerify, R.id.et_carplate_no, "粤B54321");
        type(cerify, R.id.et_max_power, "12.5");
        // choose returns every offered item in order, so this pins the whole truck-length list,
        // not just the picked entry.
        assertEquals("[4.2米, 6.8米, 7.6米, 9.6米, 13/13.5米, 15米, 16米, 17.5米]", choose(cerify, R.id.tv_truck_type, "4.2米"));
        // the dictionary narrows 4.2米 to two attributes
        assertEquals("[厢车, 高栏]", choose(cerify, R.id.tv_truck_property, "高栏"));

        // Registered only around the commit, so the listener records the event of this submission
        // and none from earlier steps.
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        click(cerify.findViewById(R.id.btn_commit));
        waitForToast("提交成功，等待平台审核");
        // Unregistering waits until after the success toast, so the listener stays on the bus
        // while the submission completes.
        EventBus.getDefault().unregister(listener);
        assertTrue(listener.certified);
        assertTrue(cerify.isFinishing());

        JsonObject user = backend.user("5004");
        JsonObject info = user.getAsJsonObject("userInfo");
        assertEquals("1", info.get("idCertified").getAsString());
        assertEquals("陈刚", info.get("realname").getAsString());
        assertEquals("440305198511207895", info.get("idNo").getAsString());
        assertEquals(id[0], info.get("idCardFront").getAsString());
        assertEquals(id[1], info.get("idCardBack").getAsString());
        JsonObject driver = user.getAsJsonObject("driverInfo");
        // The stored formats differ: both driving-licence names are joined by a comma behind the
        // backend URL and /fs/d3/, a single qualification or operation name keeps a trailing
        // comma, and the insurance name stands alone.
        assertEquals(backend.url() + "/fs/d3/" + driving[0] + "," + driving[1], driver.get("driveLicenceImgpath").getAsString());
        assertEquals(qualification[0] + ",", driver.get("qualificationImgpath").getAsString());
        JsonObject car = user.getAsJsonObject("vechicle");
        assertEquals("粤B54321", car.get("vechicleRegistryNumber").getAsString());
        // The integer field holds 13 for the typed 12.5, while the second field keeps 12.5 exactly
        // (delta 0).
        assertEquals(13, car.get("weightCapacity").getAsInt());
        assertEquals(12.5, car.get("weightCapacity2").getAsDouble(), 0);
        // These codes are what the backend stored for the 4.2米 and 高栏 choices made above.
        assertEquals("1", car.get("vechicleTypeCode").getAsString());
        assertEquals("2", car.get("vechicleAttribute").getAsString());
        assertEquals(vehicle[0] + "," + vehicle[1], car.get("driverCardImgpath").getAsString());
        assertEquals(operation[0] + ",", car.get("operationImgpath").getAsString());
        assertEquals(insurance[0], car.get("insuranceImgpath").getAsString());
        assertEquals("1", car.get("vechicleCertified").getAsString());

        // the next silent login shows the waiting state, and the form comes back filled
        click(main.findViewById(R.id.rl_main));
        click(main.findViewById(R.id.rl_my));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "待审核".equals(((TextView) main.findViewById(R.id.tv_personal_certify_status)).getText().toString());
            }
        });
        // A second form built from the new intent must read back what was submitted.
        click(main.findViewById(R.id.rl_cargo_owner_auth));
        Activity again = Robolectric.buildActivity(CerifyActivity.class, nextStartedActivity(main)).setup().get();
        String[] shown = {text(again, R.id.et_name), text(again, R.id.et_IDCard_num), text(again, R.id.et_carplate_no),
                text(again, R.id.et_max_power), text(again, R.id.tv_truck_type), text(again, R.id.tv_truck_property),
                text(again, R.id.tv_drive_card_pic), text(again, R.id.tv_xingshizheng_card)};
        // Eight fields give ten comma-separated items because each photo label itself reads
        // 已上传(2), 重新上传, the text sendPhotos checked after upload.
        assertEquals("[陈刚, 440305198511207895, 粤B54321, 12.5, 4.2米, 高栏, 已上传(2), 重新上传, 已上传(2), 重新上传]",
                java.util.Arrays.toString(shown));
    }

    @Test
    public void theScreenRefusesIncompleteOrWrongData() throws Exception {
        loginAs("13800005015");
        CerifyActivity cerify = Robolectric.buildActivity(CerifyActivity.class).setup().get();
        // Each refused call clicks commit once, so these steps follow the order in which the
        // screen checks: name, ID number, check digit, plate, capacity, truck type, attribute,
        // then the two licence photos.
        refused(cerify, "姓名不能为空");
        type(cerify, R.id.et_name, "王五");
        refused(cerify, "身份证号不能为空");
        type(cerify, R.id.et_IDCard_num, "110105198806051230");
        // Only the final digit differs from the number accepted below, so the check-digit rule is
        // what refuses it.
        refused(cerify, "身份证号码校验码错误");
        type(cerify, R.id.et_IDCard_num, "110105198806051237");
        type(cerify, R.id.et_carplate_no, "京12345");
        // A plate without the letter after the province character is refused; 京C12345 is accepted
        // next.
        refused(cerify, "车牌号不正确");
        type(cerify, R.id.et_carplate_no, "京C12345");
        refused(cerify, "请输入最大运力");
        type(cerify, R.id.et_max_power, "0");
        // Zero parses as a number but is not accepted, giving the second capacity message rather
        // than the empty-field one.
        refused(cerify, "最大运力必须为有效数值");
        type(cerify, R.id.et_max_power, "8");
        refused(cerify, "请选择车型");
        choose(cerify, R.id.tv_truck_type, "6.8米");
        refused(cerify, "请选择车辆属性");
        choose(cerify, R.id.tv_truck_property, "平板");
        refused(cerify, "无法获取驾驶证正页照片");
        sendPhotos(cerify, R.id.rl_drive_card_pic, R.id.tv_drive_card_pic, "3", 2);
        refused(cerify, "无法获取行驶证正页照片");
        sendPhotos(cerify, R.id.rl_xingshizheng_card, R.id.tv_xingshizheng_card, "7", 2);
        // the platform refuses an ID number another driver has certified with (13800005011's)
        refused(cerify, "该身份证号已被其他账号认证");
        // The refused submission stored nothing under userInfo for this user.
        assertFalse(backend.user("5005").has("userInfo"));
    }

    @Test
    public void prefilledFormRefusesAMissingLicenceAndACapacityClearedOrNoNumber() throws Exception {
        loginAs("13800019011");
        CerifyActivity cerify = Robolectric.buildActivity(CerifyActivity.class).setup().get();
        // This driver's record prefills the form, so the capacity shows 20.0 and the first refusal
        // is already the licence photo.
        assertEquals("20.0", text(cerify, R.id.et_max_power));
        refused(cerify, "无法获取驾驶证正页照片");
        type(cerify, R.id.et_max_power, "");
        refused(cerify, "请输入最大运力");
        // A lone dot is text but not a number, so it gets the invalid-value message rather than
        // the empty one.
        type(cerify, R.id.et_max_power, ".");
        refused(cerify, "最大运力必须为有效数值");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTakenWhileThePickerWasRecreatedIsNotTaken() throws Exception {
        loginAs("13800019011");
        cameraReady();
        // The picker is built directly with the fileCode and image-count extras the form would
        // send.
        Intent request = new Intent().putExtra("fileCode", "3").putExtra("imgCnt", 1)
                .setClassName("com.alberel.truck", pickIDCardActivity.class.getName());
        ActivityController<pickIDCardActivity> controller = Robolectric.buildActivity(pickIDCardActivity.class, request).setup();
        click(controller.get().findViewById(R.id.iv_idcard_front));
        // Item 1 starts the camera; the returned intent is kept so its result can be delivered
        // after recreation.
        Intent camera = choosePicture(controller.get(), 1);
        // recreate replaces the activity instance; the new instance must not count the camera
        // result, so the upload is refused with zero of one images added.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);
        click(findText(controller.get().findViewById(R.id.toolbar), "上传"));
        waitForToast("要求添加图片数量1张，已经添加0张。请补充！");
    }

    private static void refused(Activity cerify, String message) throws Exception {
        click(cerify.findViewById(R.id.btn_commit));
        waitForToast(message);
        // The screen must stay open after each refusal.
        assertFalse(cerify.isFinishing());
    }

    /**
     * Sends a certificate's photos through pickIDCardActivity: the front from the camera, the back
     * from the gallery (each an image file the test puts in place), then "上传". Returns the stored names.
     */
    private static String[] sendPhotos(CerifyActivity cerify, int row, int label, String fileCode, int count) throws Exception {
        cameraReady();
        // Read-storage permission is granted before the gallery branch hands the picker a file
        // Uri.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(cerify.findViewById(row));
        Intent pickRequest = nextStartedActivity(cerify);
        assertEquals(fileCode, pickRequest.getStringExtra("fileCode"));
        final pickIDCardActivity pick = Robolectric.buildActivity(pickIDCardActivity.class, pickRequest).setup().get();
        // One existing image file serves as both the camera photo and the gallery photo.
        File image = new File("stubs/backend/fs/d5/avatar5002.png");

        click(pick.findViewById(R.id.iv_idcard_front));
        Intent camera = choosePicture(pick, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera app runs, so the test writes the image to the path the picker put in
        // EXTRA_OUTPUT, then reports RESULT_OK with a null data intent.
        Files.copy(image.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
        // A count of 2 adds a gallery pick for the back; any other count sends only the front.
        if (count == 2) {
            click(pick.findViewById(R.id.iv_idcard_back));
            Intent gallery = choosePicture(pick, 0);
            assertEquals(Intent.ACTION_PICK, gallery.getAction());
            File picked = File.createTempFile("picked", ".png");
            Files.copy(image.toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // The gallery result carries the temp file's Uri as its data.
            shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        click(findText(pick.findViewById(R.id.toolbar), "上传"));
        // The upload completes asynchronously; once the picker is finishing, its result code and
        // intent are set.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pick.isFinishing();
            }
        });
        Intent result = shadowOf(pick).getResultIntent();
        // The picker's result goes to the form as the reply to the very intent the form started,
        // so the form's result handling updates the row label.
        shadowOf(cerify).receiveResult(pickRequest, shadowOf(pick).getResultCode(), result);
        assertEquals("已上传(" + count + "), 重新上传", text(cerify, label));
        // Names come from imagePath1 and imagePath2; with a count of 1 the second entry is
        // whatever imagePath2 holds.
        String[] names = {result.getStringExtra("imagePath1"), result.getStringExtra("imagePath2")};
        for (int i = 0; i < count; i++) {
            // Each uploaded name must exist in the backend under d plus the fileCode; for example,
            // fileCode 3 and name n give d3/n.
            assertTrue(backend.file("d" + fileCode + "/" + names[i]).length > 0);
        }
        return names;
    }

    /** Picks "从相册选取" (0) or "用相机拍照" (1) in the chooser; returns the intent for that program. */
    private static Intent choosePicture(Activity pick, int item) {
        // Idling the main looper lets the item-click handler run and start the chosen activity
        // before it is read.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        return nextStartedActivity(pick);
    }

    /** Opens a drop-down, returns its choices and picks one. */
    private static String choose(Activity cerify, int field, String choice) throws Exception {
        click(cerify.findViewById(field));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        List<String> choices = new ArrayList<>();
        int position = -1;
        // Rows are rendered through the adapter with no recycled view, so every choice is read
        // without a layout pass; with duplicate labels the last match wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            choices.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
            if (choices.get(i).equals(choice)) {
                position = i;
            }
        }
        // If the choice is not offered, position stays -1 and getView fails, so callers must pass
        // a listed item.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertFalse(popup.isShowing());
        assertEquals(choice, text(cerify, field));
        return choices.toString();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * argument, or null when none does.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
