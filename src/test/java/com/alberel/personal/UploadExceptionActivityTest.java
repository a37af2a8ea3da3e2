/*
 * Robolectric tests of UploadExceptionActivity, reached from the personal tab's
 * rl_update_error_trans row. NATIVE graphics mode makes bitmaps hold real pixels, so photo colours
 * survive the round trip. The first test files a full report and checks the backend's stored
 * exception, the transport row and ExceptionDetailActivit. The second checks the refusals in the
 * order the screen makes them. addPhoto stands in for the camera or gallery by writing a
 * one-colour PNG and feeding the result back through the shadow activity. The last test calls
 * AlberelBackendService.postPhoto directly.
 */
package com.alberel.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;

import com.alberel.AppTestCase;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.home.MainActivity;
import com.alberel.mytransportlist.ExceptionDetailActivit;
import com.alberel.mytransportlist.ExceptionDetailActivitTest;
import com.alberel.mytransportlist.TransportRows;
import com.alberel.truck.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TreeMap;
import java.util.concurrent.Callable;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadExceptionActivityTest extends AppTestCase {

    /**
     * Two distinct solid colours tie each shown photo to its slot: red for the camera photo in
     * slot 1, green for the gallery photo in slot 2.
     */
    private static final int RED = Color.rgb(0xC6, 0x28, 0x28);
    private static final int GREEN = Color.rgb(0x2E, 0x7D, 0x32);

    @Test
    public void aNewExceptionWithTwoPhotosIsListedOnItsTransportAndShowsThemBack() throws Exception {
        loginAs("13800004011");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final UploadExceptionActivity report = openReport(main);
        final Spinner spinner = (Spinner) report.findViewById(R.id.spinner);
        // The spinner is filled after the screen opens with the vehicle's transport numbers, here
        // two.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spinner.getCount() == 2;
            }
        });
        assertEquals("YD40011", spinner.getItemAtPosition(0));
        assertEquals("YD40012", spinner.getItemAtPosition(1));
        // Position 1 is YD40012, whose transportId 40012 the backend lookups below use.
        spinner.setSelection(1);
        click(report.findViewById(R.id.rb_transport_exception));
        type(report, R.id.et_desc, "车厢侧板开裂，货物轻微受损");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        cameraReady();

        // one photo taken with the camera, one picked in the gallery
        addPhoto(report, R.id.iv_pic1, 1, RED);
        // Adding a photo makes the next slot visible, so each slot is awaited before it is tapped.
        // iv_pic3 showing confirms the second photo was taken in.
        waitShown(report, R.id.iv_pic2);
        addPhoto(report, R.id.iv_pic2, 0, GREEN);
        waitShown(report, R.id.iv_pic3);

        click(report.findViewById(R.id.btn_upload));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A successful upload finishes the screen.
                return report.isFinishing();
            }
        });
        // The transport's userReportException carries the exceptionId that keys the exceptions
        // list, and the same id appears in the toast as 工单号.
        JsonObject mark = backend.find("transports", "transportId", "40012").getAsJsonObject("userReportException");
        JsonObject exception = backend.find("exceptions", "exceptionId", mark.get("exceptionId").getAsString());
        assertEquals("异常已上报，工单号" + mark.get("exceptionId").getAsString() + "，客服将尽快处理",
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The rb_transport_exception choice is stored as code TE and shown as 运输异常 on the row.
        assertEquals("TE", exception.get("exceptionTypeCode").getAsString());
        assertEquals("车厢侧板开裂，货物轻微受损", exception.get("exceptionDesc").getAsString());
        // Evidence is stored as comma-joined file names, so two photos give two entries. Files
        // live under d13/, the folder of the /upload/13/ path used in the last test.
        String[] photos = exception.get("exceptionEvidenceUrl").getAsString().split(",");
        assertEquals(2, photos.length);
        assertNotNull(backend.file("d13/" + photos[1]));

        View row = TransportRows.row(main, 40012);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_exception).getVisibility());
        assertEquals(mark.get("exceptionId").getAsString(), ExceptionDetailActivitTest.text(row, R.id.tv_trans_number));
        assertEquals("运输异常", ExceptionDetailActivitTest.text(row, R.id.tv_exc_type));
        assertEquals("新提交", ExceptionDetailActivitTest.text(row, R.id.tv_trans_state));
        ExceptionDetailActivit detail = ExceptionDetailActivitTest.openFromRow(main, row);
        ExceptionDetailActivitTest.waitForPhoto(detail, R.id.iv_pic1, RED);
        ExceptionDetailActivitTest.waitForPhoto(detail, R.id.iv_pic2, GREEN);
        // With two photos the third slot stays hidden, and a new report has no result to show.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_pic3).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_result).getVisibility());
        assertEquals("新提交", ExceptionDetailActivitTest.text(detail.getWindow().getDecorView(), R.id.tv_trans_state));
        assertEquals("车厢侧板开裂，货物轻微受损", ExceptionDetailActivitTest.text(detail.getWindow().getDecorView(), R.id.tv_exc_desc));
    }

    @Test
    public void theReportChecksVehicleTransportAndDescription() throws Exception {
        // This account is not a certified owner, so the tap gives a toast and starts nothing.
        loginAs("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rl_my));
        click(main.findViewById(R.id.rl_update_error_trans));
        waitForToast("车主尚未通过认证，请先提交认证！");
        assertEquals(null, nextStartedActivity(main));

        // a vehicle that carries no transport yet
        loginAs("13800004021");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UploadExceptionActivity report = openReport(main);
        // The screen still opens, with a toast. A description alone is then refused because no
        // transport is selected, so the transport is checked before the description.
        waitForToast("无可上报异常之运单！");
        type(report, R.id.et_desc, "货物受潮");
        click(report.findViewById(R.id.btn_upload));
        waitForToast("请先选择异常运单号");

        loginAs("13800004011");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final UploadExceptionActivity second = openReport(main);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((Spinner) second.findViewById(R.id.spinner)).getCount() > 0;
            }
        });
        // The count is taken before the click, so a refused upload can be shown to add no
        // exception.
        int reports = backend.list("exceptions").size();
        // A transport is selected but et_desc is still empty.
        click(second.findViewById(R.id.btn_upload));
        waitForToast("请填写异常描述");
        assertFalse(second.isFinishing());
        assertEquals(reports, backend.list("exceptions").size());
    }

    /** Opens the personal tab and taps "运单异常". */
    private static UploadExceptionActivity openReport(MainActivity main) throws Exception {
        click(main.findViewById(R.id.rl_my));
        click(main.findViewById(R.id.rl_update_error_trans));
        Intent intent = nextStartedActivity(main);
        assertEquals(UploadExceptionActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent the tab started, so its extras reach it.
        return Robolectric.buildActivity(UploadExceptionActivity.class, intent).setup().get();
    }

    private static void waitShown(final Activity activity, final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks the view's own visibility, not isShown, so the visibility of its parents
                // does not matter.
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * Taps a photo slot and picks "从相册选取" (0) or "用相机拍照" (1); that program (not here) leaves a
     * photo of one colour: the camera writes it where the screen asked and hands back no data, the
     * gallery hands back the picked file's uri.
     */
    private static void addPhoto(UploadExceptionActivity report, int slot, int item, int colour) throws Exception {
        click(report.findViewById(slot));
        // The item index is 0 for the gallery and 1 for the camera, as listed in the dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Intent request = nextStartedActivity(report);
        assertEquals(item == 1 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, request.getAction());
        assertEquals(item == 1 ? null : "image/*", request.getType());
        // The camera photo goes to the path the screen put in EXTRA_OUTPUT. The gallery file is a
        // fixed DCIM name, so a second gallery pick in one test would overwrite it.
        File file = item == 1 ? new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IMG_0001.png");
        // Makes the folder first, because the stream below fails if the parent directory is
        // missing.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless and ignores the quality of 100, so the solid colour is stored exactly.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The result answers the screen's own request intent. The camera hands back null data, as
        // a capture to EXTRA_OUTPUT does, and the gallery returns the file's uri.
        shadowOf(report).receiveResult(request, Activity.RESULT_OK, item == 1 ? null : new Intent().setData(Uri.fromFile(file)));
    }

    /** An upload that carries form fields (a caller's map of parameters) hands them to the server with the photo. */
    @Test
    public void anUploadCarriesTheCallersFields() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "evidence.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // A TreeMap iterates its keys in order, index before transportNumber, as the expected
        // string lists them.
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("transportNumber", "YD40011");
        params.put("index", 2);
        // A one-element array lets the anonymous callback hand its response back to the test
        // method.
        final String[] reply = new String[1];
        new AlberelBackendService().postPhoto("/stg/user/common/upload/13/", photo.getPath(), params,
                new AlberelStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        reply[0] = response;
                    }
                });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        });
        // The reply's fname names the stored file, which lies under d13/ for the /upload/13/ path.
        String fname = new JsonParser().parse(reply[0]).getAsJsonObject().get("fname").getAsString();
        // The integer 2 is expected back as 2, with no quotes or decimal point.
        assertEquals("{index=2, transportNumber=YD40011}", String.valueOf(backend.uploadFields("d13/" + fname)));
    }
}
