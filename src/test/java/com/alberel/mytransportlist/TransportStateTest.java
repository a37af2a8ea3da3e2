package com.alberel.mytransportlist;

import static com.alberel.mytransportlist.TransportDetailActivityTest.header;
import static com.alberel.mytransportlist.TransportDetailActivityTest.openDetail;
import static com.alberel.mytransportlist.TransportDetailActivityTest.text;
import static com.alberel.mytransportlist.TransportDetailActivityTest.textView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.alberel.AppTestCase;
import com.alberel.service.LocationService;
import com.alberel.truck.R;
import com.alberel.view.EvaluatePopWindow;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class TransportStateTest extends AppTestCase {

    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(LocationService.class, "instance", null);
    }

    /**
     * The phone's media store, as far as a camera request needs it: Android hands it the file:// output
     * of the request to scan and passes its content:// name to the camera app, which writes there.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        static final Map<String, File> SCANNED = new HashMap<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Uri uri = Uri.parse("content://media/external/images/media/" + (SCANNED.size() + 1));
            SCANNED.put(uri.toString(), new File(arg));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, uri);
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static JsonObject transport(String id) {
        return backend.find("transports", "transportId", id);
    }

    /** Opens the row's detail, presses its button and waits for the toast of the move. */
    static TransportDetailActivity move(MyTransportListFragmentTest.MyList list, String number, String button,
            String toast) throws Exception {
        TransportDetailActivity detail = openDetail(list.open(number));
        assertEquals(button, text(detail, R.id.btn_transport_one));
        click(detail.findViewById(R.id.btn_transport_one));
        if (toast != null) {
            waitForToast(toast);
            assertTrue(detail.isFinishing());
        }
        return detail;
    }

    @Test
    public void aWonTransportGoesFrom11To15WithAReceipt() throws Exception {
        loginAs("13800003020");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        MyTransportListFragmentTest.MyList list = MyTransportListFragmentTest.openMyTransports();
        assertEquals("承运方已支付保证金", list.state("YD30201"));

        TransportDetailActivity detail = openDetail(list.open("YD30201"));
        click(detail.findViewById(R.id.cb_read_xieyi));
        waitForToast("下载成功");
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        click(detail.findViewById(R.id.btn_transport_one));
        waitForToast("到达提货点已确认");
        list.refresh();
        assertEquals("已到达提货点", list.state("YD30201"));

        move(list, "YD30201", "发车确认", "发货已确认");
        list.refresh();
        assertEquals("已提货", list.state("YD30201"));
        move(list, "YD30201", "到达收货点确认", "货物到达收货地已确认");
        list.refresh();
        assertEquals("已到达", list.state("YD30201"));

        detail = move(list, "YD30201", "签收", null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = nextStartedActivity(detail);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app saves its picture in the file behind the media store's name
        File photo = MediaStoreStandIn.SCANNED.get(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        Files.copy(new File("stubs/backend/fs/d10/receipt30107.png").toPath(), photo.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        waitForToast("货物已签收");
        list.refresh();
        assertEquals("已签收", list.state("YD30201"));

        JsonArray traces = transport("30201").getAsJsonArray("transportStateTraceList");
        assertEquals(4, traces.size());
        JsonObject signed = traces.get(3).getAsJsonObject();
        assertEquals(14, signed.get("previousStateCode").getAsInt());
        assertEquals(3002, signed.get("stateChangedBy").getAsInt());
        String receipt = signed.get("evidenceImgpath").getAsString();
        assertNotNull(backend.file("d10/" + receipt));

        detail = openDetail(list.open("YD30201"));
        click(header(detail, R.id.iv_receive_receipt));
        assertTrue(nextStartedActivity(detail).getStringExtra("imgUrl").endsWith("/fs/d10/" + receipt));
    }

    @Test
    public void aMoveIsRefusedOutOfTurnOrByAnotherDriver() throws Exception {
        loginAs("13800003010");
        TransportDetailActivity detail = openDetail(30102, 11);
        click(detail.findViewById(R.id.btn_transport_one));
        assertEquals("请勾选已下载并阅读电子协议！", ShadowToast.getTextOfLatestToast());

        loginAs("13800000001");
        detail = openDetail(30103, 12);
        click(detail.findViewById(R.id.btn_transport_one));
        waitForToast("您不是该运单的承运人，不能变更运单状态");
        assertEquals("12", transport("30103").get("orderStateSubCode").getAsString());
        assertFalse(detail.isFinishing());

        loginAs("13800003020");
        detail = openDetail(30202, 12);
        // meanwhile the driver confirmed the departure on his other phone
        transport("30202").addProperty("orderStateSubCode", "13");
        click(detail.findViewById(R.id.btn_transport_one));
        waitForToast("运单状态已变更，请刷新后重试");
        assertEquals(1, transport("30202").getAsJsonArray("transportStateTraceList").size());
    }

    @Test
    public void theDriverRatesTheCargoOwnerOnce() throws Exception {
        loginAs("13800003030");
        TransportDetailActivity detail = openDetail(30301, 5);
        assertEquals("评价", text(detail, R.id.btn_transport_one));
        click(detail.findViewById(R.id.btn_transport_one));
        EvaluatePopWindow popup = ReflectionHelpers.getField(detail, "popWindow");
        final View content = popup.getContentView();
        click(textView(content, "中评"));
        click(textView(content, "装货准时"));
        click(textView(content, "付款及时"));
        click(textView(content, "提交评价"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return textView(content, "评价成功，感谢您的评价！") != null;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(popup.isShowing());
        assertEquals("已提交评价", text(detail, R.id.btn_transport_one));
        assertFalse(detail.findViewById(R.id.btn_transport_one).isEnabled());

        JsonObject appraisal = null;
        for (JsonElement e : backend.list("appraisals")) {
            if (e.getAsJsonObject().get("transportId").getAsLong() == 30301) {
                appraisal = e.getAsJsonObject();
            }
        }
        assertEquals(2, appraisal.get("appraisalLevel").getAsInt());
        assertEquals("装货准时,付款及时", appraisal.get("appraisalTags").getAsString());
        assertEquals(3090, appraisal.get("appraisedUserId").getAsInt());
        assertEquals("Y", transport("30301").get("vechicleOwnerAppraised").getAsString());
        detail = openDetail(30301, 5);
        assertFalse(detail.findViewById(R.id.btn_transport_one).isEnabled());
    }
}
