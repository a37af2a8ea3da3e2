/*
 * Robolectric tests of the driver's transport-list tab and of the state moves made from a
 * transport's detail screen, all run against the stub backend through TransportTestCase helpers.
 * They cover newest-first ordering with paging and the payment button, the toast for a driver with
 * no vehicle, and which running transport the app tracks for location. They also cover the chain
 * of states up to signing with a receipt photo, moves refused by the local agreement check or by
 * the backend, the single rating of the cargo owner, and how rows bind their dates. The move
 * helper chains a detail screen, its main button and a list refresh, so each state change is read
 * back from the list.
 */
package com.alberel.mytransportlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.alberel.AlberelApplication;
import com.alberel.home.MainActivity;
import com.alberel.mytransportlist.payment.PaymentActivity;
import com.alberel.service.LocationService;
import com.alberel.truck.R;
import com.alberel.view.EvaluatePopWindow;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;

public class MyTransportsTest extends TransportTestCase {

    @Test
    public void myTransportsNewestFirstWithLoadMoreRowsAndPayment() throws Exception {
        loginAs("13800003010");
        final MyList list = openMyTransports();
        // The first page holds 10 rows, and the newest transport, YD30106, is at position 0.
        assertEquals(10, list.count());
        assertEquals(0, list.position("YD30106"));
        assertEquals("承运方已支付保证金", list.state("YD30102"));
        // onLoadMore is called directly with the pull layout, as a drag would call it. The wait is
        // for 13 rows: the 10 already shown plus 3 more.
        list.fragment.onLoadMore(list.pull());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.count() == 13;
            }
        });
        // The oldest transport ends at the last index of the 13 rows.
        assertEquals(12, list.position("YD30113"));
        assertEquals(View.GONE, list.row("YD30103").findViewById(R.id.ll_btn_view).getVisibility());
        // The row's own action button starts payment without opening the detail.
        click(list.row("YD30101").findViewById(R.id.btn_item_action));
        Intent payment = shadowOf(list.main).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The payment screen receives the id as a long extra, so getLongExtra must be used to read
        // it.
        assertEquals(30101, payment.getLongExtra("transportId", 0));
        Intent detail = list.open("YD30103");
        assertEquals(TransportDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row passes its state as an int extra, 12 for YD30103, which the detail uses to
        // choose its header.
        assertEquals(12, detail.getIntExtra("state", 0));
    }

    @Test
    public void aDriverWithoutVehicleIsToldSo() throws Exception {
        loginAs("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rl_trans));
        MyList list = new MyList(main);
        // A driver with no vehicle gets no rows. The toast is the only sign that the reply came
        // back.
        list.refresh();
        assertEquals("尚未提交车辆信息，没有运单信息！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.count());
    }

    @Test
    public void theFirstRunningTransportIsTrackedOnResume() throws Exception {
        // The fix is given before login and before the main screen starts, so that tracking on
        // resume can read it.
        giveLocationFix();
        loginAs("13800003010");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The ongoing transport id is set only after a reply, so the check waits until it is no
        // longer 0.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AlberelApplication.getInstance().getOngoingTransportId() != 0;
            }
        });
        // YD30106 (signed), YD30107 (completed) and YD30109 (quote failed) are newer but not running
        assertEquals(30102, AlberelApplication.getInstance().getOngoingTransportId());
        Context app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The listener must be the LocationService singleton for this test's application, which
        // newProcess clears before each test.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().contains(LocationService.getInstance(app)));
        // 121.6 is the longitude that giveLocationFix planted.
        assertEquals("121.6", AlberelApplication.getInstance().getCurrentLongitude());
    }

    /** Opens the row's detail, presses its button and waits for the toast of the move. */
    static TransportDetailActivity move(MyList list, String button, String toast) throws Exception {
        // This always opens YD30201. The button text is asserted first, so each call checks the
        // state that the previous move left.
        TransportDetailActivity detail = openDetail(list.open("YD30201"));
        assertEquals(button, text(detail, R.id.btn_transport_one));
        // The agreement box is visible only in some states. Ticking it downloads the PDF and opens
        // a dialog offering to view it, which is closed before the main button is pressed.
        if (shown(detail, R.id.cb_read_xieyi)) {
            click(detail.findViewById(R.id.cb_read_xieyi));
            waitForToast("下载成功");
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        click(detail.findViewById(R.id.btn_transport_one));
        // A null toast means the move continues in a dialog, the receipt choice when signing, so
        // the detail stays open, the list is not refreshed and the caller finishes the move.
        if (toast != null) {
            waitForToast(toast);
            assertTrue(detail.isFinishing());
            list.refresh();
        }
        return detail;
    }

    @Test
    public void aWonTransportGoesFrom11To15WithAReceipt() throws Exception {
        loginAs("13800003020");
        // Read permission lets the screen open the picture that the gallery hands back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MyList list = openMyTransports();
        assertEquals("承运方已支付保证金", list.state("YD30201"));
        move(list, "到达提货点确认", "到达提货点已确认");
        assertEquals("已到达提货点", list.state("YD30201"));
        move(list, "发车确认", "发货已确认");
        assertEquals("已提货", list.state("YD30201"));
        move(list, "到达收货点确认", "货物到达收货地已确认");
        assertEquals("已到达", list.state("YD30201"));

        TransportDetailActivity detail = move(list, "签收", null);
        // Item 0 of the receipt dialog is the gallery choice, as the ACTION_PICK check confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = nextStartedActivity(detail);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // the gallery app hands back the picture the driver chose
        File photo = File.createTempFile("receipt", ".png");
        Files.write(photo.toPath(), Files.readAllBytes(new File("stubs/backend/fs/d10/receipt30107.png").toPath()));
        // This stands in for the gallery returning: RESULT_OK with the temp file's Uri as data.
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitForToast("货物已签收");
        list.refresh();
        assertEquals("已签收", list.state("YD30201"));

        // Index 3 is the fourth trace entry, the signing, which comes after the three earlier
        // moves.
        JsonObject signed = transport("30201").getAsJsonArray("transportStateTraceList").get(3).getAsJsonObject();
        assertEquals(3002, signed.get("stateChangedBy").getAsInt());
        String receipt = signed.get("evidenceImgpath").getAsString();
        // The uploaded receipt is stored under d10 using the file name that the trace entry
        // records.
        assertNotNull(backend.file("d10/" + receipt));
        detail = openDetail(list.open("YD30201"));
        click(header(detail, R.id.iv_receive_receipt));
        // Tapping the receipt in the header opens a viewer whose imgUrl points at that stored
        // file.
        assertTrue(nextStartedActivity(detail).getStringExtra("imgUrl").endsWith("/fs/d10/" + receipt));
    }

    @Test
    public void aMoveIsRefusedWithoutAgreementOutOfTurnOrByAnotherDriver() throws Exception {
        loginAs("13800003010");
        // The box is not ticked, so the move is refused by a toast before any request is sent.
        click(openDetail(30102, 11).findViewById(R.id.btn_transport_one));
        assertEquals("请勾选已下载并阅读电子协议！", ShadowToast.getTextOfLatestToast());
        // another driver signs with a receipt from the camera: it writes where the screen asked, hands back no data
        loginAs("13800000001");
        cameraReady();
        TransportDetailActivity detail = openDetail(30105, 14);
        click(detail.findViewById(R.id.btn_transport_one));
        // Item 1 is the camera choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = nextStartedActivity(detail);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen chose the output Uri. The receipt is written there, and the result carries no
        // data, so the screen must read back its own file.
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File("stubs/backend/fs/d10/receipt30107.png").toPath(), new File(shot.getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        waitForToast("您不是该运单的承运人，不能变更运单状态");
        // The backend refused the move, so the stub's state stays 14 and the detail stays open.
        assertEquals("14", transport("30105").get("orderStateSubCode").getAsString());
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
        // In state 5 the main button is the rating button.
        TransportDetailActivity detail = openDetail(30301, 5);
        assertEquals("评价", text(detail, R.id.btn_transport_one));
        click(detail.findViewById(R.id.btn_transport_one));
        // The popup is held in a private field and is reached by reflection.
        EvaluatePopWindow popup = ReflectionHelpers.getField(detail, "popWindow");
        final View content = popup.getContentView();
        // Taps the middle rating, two tags and then submit, in the order the popup expects.
        for (String choice : new String[]{"中评", "装货准时", "付款及时", "提交评价"}) {
            click(find(content, choice));
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(content, "评价成功，感谢您的评价！") != null;
            }
        });
        // Running the main looper 2 seconds ahead lets the popup's delayed close take effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(popup.isShowing());
        assertEquals("已提交评价", text(detail, R.id.btn_transport_one));
        assertFalse(detail.findViewById(R.id.btn_transport_one).isEnabled());

        JsonObject appraisal = backend.find("appraisals", "transportId", "30301");
        // The middle choice is stored as level 2, and the tags are stored joined by a comma in the
        // order they were tapped.
        assertEquals(2, appraisal.get("appraisalLevel").getAsInt());
        assertEquals("装货准时,付款及时", appraisal.get("appraisalTags").getAsString());
        assertEquals(3090, appraisal.get("appraisedUserId").getAsInt());
        assertEquals("Y", transport("30301").get("vechicleOwnerAppraised").getAsString());
        // A freshly opened detail also keeps the button disabled, because the stub's appraised
        // flag is now Y.
        assertFalse(openDetail(30301, 5).findViewById(R.id.btn_transport_one).isEnabled());
    }

    @Test
    public void rowsShowTheirOwnDatesAndARefreshDropsOrdersNoLongerListed() throws Exception {
        loginAs("13800000001");
        // Both copies carry the vehicle the login uses, so after login they are the only two rows.
        JsonObject dated = copyOf("30102", 30903, "京A12345");
        JsonObject undated = copyOf("30102", 30904, "京A12345");
        undated.remove("loadingDate");
        undated.remove("expectedArrivalDate");
        MyList list = openMyTransports();
        assertEquals(2, list.count());
        View row = list.row("YD30903");
        assertEquals("06月10日", ((TextView) row.findViewById(R.id.tv_loading_date)).getText().toString());
        // The dated row is passed back as convertView for the undated item. The adapter must
        // therefore blank all four date fields and not leave the old text in them.
        list.listView.getAdapter().getView(list.position("YD30904"), row, list.listView);
        for (int id : new int[]{R.id.tv_loading_date, R.id.tv_loading_time, R.id.tv_arrival_date, R.id.tv_arrival_time}) {
            assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
        }
        // both handed over to another vehicle
        dated.addProperty("vechicleRegistryNumber", "沪B30099");
        undated.addProperty("vechicleRegistryNumber", "沪B30099");
        list.refresh();
        assertEquals(0, list.count());
    }
}
