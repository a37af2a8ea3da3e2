package com.alberel.mytransportlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alberel.AppTestCase;
import com.alberel.truck.R;
import com.alberel.utils.FileUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class TransportDetailActivityTest extends AppTestCase {

    /** Opens a transport's detail as a list row does and waits for the server's transport. */
    static TransportDetailActivity openDetail(long transportId, int state) throws Exception {
        return openDetail(new Intent(RuntimeEnvironment.getApplication(), TransportDetailActivity.class)
                .putExtra("state", state).putExtra("transportId", transportId));
    }

    static TransportDetailActivity openDetail(Intent intent) throws Exception {
        final TransportDetailActivity activity = Robolectric.buildActivity(TransportDetailActivity.class, intent)
                .setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.tv_cargo_name).length() > 0;
            }
        });
        return activity;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A view of the header on top, the one the driver sees. */
    static View header(android.app.Activity activity, int id) {
        ViewGroup heads = (ViewGroup) activity.findViewById(R.id.fl_head_view);
        return heads.getChildAt(heads.getChildCount() - 1).findViewById(id);
    }

    static String headerText(android.app.Activity activity, int id) {
        return ((TextView) header(activity, id)).getText().toString();
    }

    static boolean shown(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static TextView textView(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void detailShowsTheWonTransportWithContactsAndTheNextStep() throws Exception {
        loginAs("13800003010");
        TransportDetailActivity activity = openDetail(30102, 11);
        assertEquals("运单详情", text(activity, R.id.toolbar_title));
        assertEquals("YD30102", headerText(activity, R.id.tv_transport_number));
        assertEquals("13/13.5米", headerText(activity, R.id.tv_head_vechicle_type));
        assertEquals("3115.0", headerText(activity, R.id.tv_driver_quotation));
        assertEquals("200", headerText(activity, R.id.tv_cargo_prepaid_amt));
        assertEquals("沪B30001", headerText(activity, R.id.tv_vechicle_reg_number));
        assertEquals("赵大勇", headerText(activity, R.id.tv_driver_name));
        assertEquals("上海市上海市浦东新区", text(activity, R.id.tv_loading_area));
        assertEquals("张江路88号仓库", text(activity, R.id.tv_loading_detail));
        assertEquals("13800003092", text(activity, R.id.tv_loading_contact_number));
        assertEquals("上海市闵行区", text(activity, R.id.tv_loading_area2));
        assertEquals("陈装货", text(activity, R.id.tv_loading_contact2));
        assertEquals("孙收货", text(activity, R.id.tv_destinate_contact));
        assertTrue(shown(activity, R.id.ll_loading_info_detail) && shown(activity, R.id.ll_loading_info_detail2)
                && shown(activity, R.id.ll_destinate_info_detail));
        assertEquals("06月10日", text(activity, R.id.tv_loading_date));
        assertEquals("17:00", text(activity, R.id.tv_arrival_time));
        assertEquals("重货", text(activity, R.id.tv_cargo_type));
        assertEquals("50000", text(activity, R.id.tv_cargo_value));
        assertEquals("纸箱", text(activity, R.id.tv_cargo_package_type));
        assertEquals("厢车", text(activity, R.id.tv_vechicle_attribute));
        assertEquals("常温", text(activity, R.id.tv_vechile_temperature));
        assertEquals("轻装轻卸，防雨", text(activity, R.id.tv_vechile_remark));
        assertTrue(shown(activity, R.id.cb_read_xieyi));
        assertEquals("到达提货点确认", text(activity, R.id.btn_transport_one));
    }

    @Test
    public void eachStateHasItsHeaderAndButton() throws Exception {
        TransportDetailActivity published = openDetail(30001, 1);
        assertTrue(headerText(published, R.id.tv_quote_time).matches("(29|30):\\d+"));
        assertEquals("提交报价", text(published, R.id.btn_transport_one));
        // the contacts stay hidden until the deposit is paid
        assertFalse(shown(published, R.id.ll_loading_info_detail) || shown(published, R.id.ll_destinate_info_detail));

        TransportDetailActivity toPay = openDetail(30101, 2);
        assertEquals("支付保证金", text(toPay, R.id.btn_transport_one));
        assertTrue(headerText(toPay, R.id.tv_wait_truck_par_time).matches("(29|30):\\d+"));

        TransportDetailActivity cancelled = openDetail(30110, 4);
        assertEquals("已取消", headerText(cancelled, R.id.tv_order_state));
        assertEquals("发货计划变更", headerText(cancelled, R.id.tv_cancel_reason));
        assertFalse(shown(cancelled, R.id.ll_one_btn));

        TransportDetailActivity signed = openDetail(30106, 15);
        assertEquals("已签收", headerText(signed, R.id.tv_trans_state));
        assertFalse(shown(signed, R.id.ll_one_btn));
        click(header(signed, R.id.iv_receive_receipt));
        Intent image = nextStartedActivity(signed);
        assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("imgUrl").endsWith("/fs/d10/receipt30106.png"));
    }

    @Test
    public void callsTheContactsAndNavigatesWithAnInstalledMapApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        loginAs("13800003010");
        TransportDetailActivity activity = openDetail(30102, 11);
        click(activity.findViewById(R.id.tv_loading_contact_number));
        Intent call = nextStartedActivity(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800003092", call.getDataString());
        click(activity.findViewById(R.id.tv_destinate_contact_number));
        assertEquals("tel:13800003093", nextStartedActivity(activity).getDataString());

        click(activity.findViewById(R.id.rl_destination_address));
        assertEquals("未检测到百度/高德地图APP", ShadowToast.getTextOfLatestToast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(activity.getPackageManager()).installPackage(amap);
        click(activity.findViewById(R.id.rl_loading_address2));
        assertEquals("无有效的经纬度信息，无法导航", ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.rl_destination_address));
        click(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "使用高德地图导航"));
        Intent nav = nextStartedActivity(activity);
        assertEquals("com.autonavi.minimap", nav.getPackage());
        assertEquals("androidamap://viewMap?sourceApplication=truckApp&poiname=江苏省南京市江宁区将军大道100号"
                + "&lat=31.9300&lon=118.8200&dev=0", nav.getDataString());
    }

    @Test
    public void tickingTheAgreementDownloadsThePdfAndOffersToOpenIt() throws Exception {
        loginAs("13800003010");
        TransportDetailActivity activity = openDetail(30102, 11);
        click(activity.findViewById(R.id.cb_read_xieyi));
        waitForToast("下载成功");
        File pdf = new File(FileUtils.getPDFDir(), "YD30102.pdf");
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF-"));
        AlertDialog open = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("查看电子运输协议？\n文件保存在：" + pdf.getPath(), shadowOf(open).getMessage().toString());
        click(open.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent view = nextStartedActivity(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("file://" + pdf.getPath(), view.getDataString());
    }

    @Test
    public void anAgreementTheServerLacksShowsTheDownloadError() throws Exception {
        // a transport the cargo owner handed over after the stub had made its agreements
        JsonObject late = backend.find("transports", "transportId", "30102").deepCopy();
        late.addProperty("transportId", 30901);
        late.addProperty("transportNumber", "YD30901");
        backend.list("transports").add(late);
        TransportDetailActivity activity = openDetail(30901, 11);
        click(activity.findViewById(R.id.cb_read_xieyi));
        waitForToast("下载出错啦：request failed, response code: 404");
        assertFalse(new File(FileUtils.getPDFDir(), "YD30901.pdf").exists());
    }
}
