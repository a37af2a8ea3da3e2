/*
 * Robolectric tests of the transport detail screen and of the quote screen it opens. They cover
 * the header and main button for each state, contact calls and map navigation, the agreement PDF
 * download and its failure, the quoting checks and fees, and the reload after a deposit is paid.
 * pressQuote, openQuotes, commit and typeEarly drive the quote flow in that order. commit passes
 * the quote screen's result back to the detail with receiveResult. Some tests use blocks
 * synchronized on the backend to act on a screen before its data has arrived.
 */
package com.alberel.mytransportlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alberel.goodsource.QuotesActivity;
import com.alberel.login.LoginActivity;
import com.alberel.mytransportlist.payment.PaymentActivity;
import com.alberel.truck.R;
import com.alberel.utils.FileUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

public class TransportDetailActivityTest extends TransportTestCase {

    @Test
    public void detailShowsTheWonTransportWithContactsAndTheNextStep() throws Exception {
        loginAs("13800003010");
        TransportDetailActivity activity = openDetail(30102, 11);
        // headerText reads from the topmost header, the one that is visible.
        assertEquals("YD30102", headerText(activity, R.id.tv_transport_number));
        assertEquals("3115.0", headerText(activity, R.id.tv_driver_quotation));
        assertEquals("赵大勇", headerText(activity, R.id.tv_driver_name));
        assertEquals("上海市上海市浦东新区", text(activity, R.id.tv_loading_area));
        assertEquals("13800003092", text(activity, R.id.tv_loading_contact_number));
        assertEquals("上海市闵行区", text(activity, R.id.tv_loading_area2));
        // After the deposit is paid, the loading and destination contact sections are both
        // visible.
        assertTrue(shown(activity, R.id.ll_loading_info_detail2) && shown(activity, R.id.ll_destinate_info_detail));
        assertEquals("重货", text(activity, R.id.tv_cargo_type));
        assertEquals("纸箱", text(activity, R.id.tv_cargo_package_type));
        assertEquals("常温", text(activity, R.id.tv_vechile_temperature));
        // In state 11 the agreement box is shown, and the main button confirms arrival at pickup.
        assertTrue(shown(activity, R.id.cb_read_xieyi));
        assertEquals("到达提货点确认", text(activity, R.id.btn_transport_one));
    }

    @Test
    public void eachStateHasItsHeaderAndButton() throws Exception {
        TransportDetailActivity published = openDetail(30001, 1);
        // The countdown reads minutes:seconds. The pattern accepts 29 or 30 minutes, so it passes
        // whether or not a second has ticked during setup.
        assertTrue(headerText(published, R.id.tv_quote_time).matches("(29|30):\\d+"));
        assertEquals("提交报价", text(published, R.id.btn_transport_one));
        // the contacts stay hidden until the deposit is paid
        assertFalse(shown(published, R.id.ll_loading_info_detail) || shown(published, R.id.ll_destinate_info_detail));
        TransportDetailActivity cancelled = openDetail(30110, 4);
        assertEquals("发货计划变更", headerText(cancelled, R.id.tv_cancel_reason));
        // A cancelled transport has no action button row at all.
        assertFalse(shown(cancelled, R.id.ll_one_btn));
        TransportDetailActivity signed = openDetail(30106, 15);
        assertEquals("已签收", headerText(signed, R.id.tv_trans_state));
        // isShown also requires every parent to be visible, which is a stricter check than shown.
        assertTrue(header(signed, R.id.iv_receive_receipt).isShown());
        assertFalse(shown(signed, R.id.ll_one_btn));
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

        click(activity.findViewById(R.id.rl_destination_address));
        // With no map app installed, tapping an address only shows a toast.
        assertEquals("未检测到百度/高德地图APP", ShadowToast.getTextOfLatestToast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installing the package is what lets the screen detect a map app.
        shadowOf(activity.getPackageManager()).installPackage(amap);
        click(activity.findViewById(R.id.rl_loading_address2));
        // This address has no coordinates, so navigation stops at a toast even with a map app
        // present.
        assertEquals("无有效的经纬度信息，无法导航", ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.rl_destination_address));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "使用高德地图导航"));
        Intent nav = nextStartedActivity(activity);
        assertEquals("com.autonavi.minimap", nav.getPackage());
        // The intent targets the installed package. Its URI carries the destination name and
        // coordinates written with four decimals.
        assertEquals("androidamap://viewMap?sourceApplication=truckApp&poiname=江苏省南京市江宁区将军大道100号"
                + "&lat=31.9300&lon=118.8200&dev=0", nav.getDataString());
    }

    @Test
    public void tickingTheAgreementDownloadsThePdfAndOffersToOpenIt() throws Exception {
        loginAs("13800003010");
        TransportDetailActivity activity;
        synchronized (backend) { // ticked before the transport has arrived: nothing to download yet
            activity = Robolectric.buildActivity(TransportDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    TransportDetailActivity.class).putExtra("state", 11).putExtra("transportId", 30102L)).setup().get();
            click(activity.findViewById(R.id.cb_read_xieyi));
            // With no transport loaded yet the tap does nothing, and the box stays unticked.
            assertFalse(((CheckBox) activity.findViewById(R.id.cb_read_xieyi)).isChecked());
        }
        waitForText(activity, R.id.tv_cargo_name, ".+");
        click(activity.findViewById(R.id.cb_read_xieyi));
        waitForToast("下载成功");
        File pdf = new File(FileUtils.getPDFDir(), "YD30102.pdf");
        // The saved file starts with the PDF signature, so real PDF bytes were written.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "US-ASCII").startsWith("%PDF-"));
        AlertDialog open = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog names the saved file's full path.
        assertEquals("查看电子运输协议？\n文件保存在：" + pdf.getPath(), shadowOf(open).getMessage().toString());
        click(open.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent view = nextStartedActivity(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer gets a file URI of that same path, with the PDF MIME type.
        assertEquals("file://" + pdf.getPath(), view.getDataString());
    }

    @Test
    public void anAgreementTheServerLacksShowsTheDownloadError() throws Exception {
        // handed over to another driver after the stub had made the agreements
        copyOf("30102", 30901, "沪B30099");
        // The copy is carried by another vehicle, so the server has no agreement for it and
        // answers 404.
        click(openDetail(30901, 11).findViewById(R.id.cb_read_xieyi));
        waitForToast("下载出错啦：request failed, response code: 404");
        // A failed download leaves no file behind.
        assertFalse(new File(FileUtils.getPDFDir(), "YD30901.pdf").exists());
    }

    /** Presses "提交报价" on a published transport: the intent of the quote screen it starts. */
    static Intent pressQuote(TransportDetailActivity detail) throws Exception {
        click(detail.findViewById(R.id.btn_transport_one));
        return nextStartedActivity(detail);
    }

    static QuotesActivity openQuotes(Intent quote) throws Exception {
        QuotesActivity activity = Robolectric.buildActivity(QuotesActivity.class, quote).setup().get();
        // Charge items ending with the character 等 mean the server's charges have been bound, so
        // fee fields read after this are final.
        waitForText(activity, R.id.tv_charge_items, ".*等");
        return activity;
    }

    /** Commits the quote and hands its result back to the detail screen, as Android does. */
    static void commit(final QuotesActivity quotes, TransportDetailActivity detail, Intent started) throws Exception {
        // Commit finishes the quote screen when it succeeds, which is what the wait below looks
        // for.
        click(quotes.findViewById(R.id.btn_commit_quotes));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return quotes.isFinishing();
            }
        });
        // Robolectric does not pass the result back by itself. The quote screen's code and data
        // are handed to the detail under the intent that started it.
        shadowOf(detail).receiveResult(started, shadowOf(quotes).getResultCode(), shadowOf(quotes).getResultIntent());
    }

    @Test
    public void quoteIsRecordedAndShownBackInMyTransports() throws Exception {
        giveLocationFix();
        loginAs("13800003040");
        TransportDetailActivity detail = openDetail(30001, 1);
        Intent started = pressQuote(detail);
        assertEquals(QuotesActivity.class.getName(), started.getComponent().getClassName());
        QuotesActivity quotes = openQuotes(started);
        assertEquals("信息服务费、货物保险费等", text(quotes, R.id.tv_charge_items));
        type(quotes, R.id.et_quotes_money, "100");
        // 100 x 3% is below the minimum of 20; 50000 x 0.05% = 25
        assertEquals("45", text(quotes, R.id.tv_charge_amount));
        type(quotes, R.id.et_quotes_money, "20000");
        // 600 is capped at 500
        assertEquals("525", text(quotes, R.id.tv_charge_amount));
        // The final freight is the quote plus the charges, 20000 + 525, written with a thousands
        // separator.
        assertEquals("20,525", text(quotes, R.id.tv_final_freight));
        commit(quotes, detail, started);
        assertEquals("报价成功，请等待货主确认！", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // The backend stores the final freight of 20525, not the typed 20000.
        assertEquals(20525, backend.find("quotes", "userId", "3004").get("quotationAmount").getAsInt());
        assertEquals("已出价", ((android.widget.TextView) openMyTransports().row("YD30001")
                .findViewById(R.id.tv_order_is_quoted)).getText().toString());
    }

    @Test
    public void quotingNeedsALoginAMatchingVehicleAndCertification() throws Exception {
        TransportDetailActivity detail = openDetail(30001, 1);
        click(detail.findViewById(R.id.btn_transport_one));
        // Without a login, the button opens the login screen.
        assertEquals(LoginActivity.class.getName(), nextStartedActivity(detail).getComponent().getClassName());
        loginAs("13800000002");
        click(detail.findViewById(R.id.btn_transport_one));
        // A driver who has not submitted certification gets a blocking dialog and no quote screen.
        assertEquals("你的认证资料还未提交，认证通过才能报价哦！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        loginAs("13800003060");
        click(detail.findViewById(R.id.btn_transport_one));
        assertEquals("你的认证资料还未完成审核，请等待平台审核，通过后才能报价哦！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        loginAs("13800003040");
        // Transport 30002 wants another vehicle type, so this certified driver gets a toast.
        click(openDetail(30002, 1).findViewById(R.id.btn_transport_one));
        assertEquals("车辆类型不匹配，不能报价！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aQuoteNeedsALocationAndLosesToALowerOne() throws Exception {
        loginAs("13800003050");
        TransportDetailActivity detail = openDetail(30003, 1);
        Intent started = pressQuote(detail);
        QuotesActivity quotes = openQuotes(started);
        type(quotes, R.id.et_quotes_money, "3000");
        click(quotes.findViewById(R.id.btn_commit_quotes));
        // Without a location the commit is refused on the quote screen, before any result reaches
        // the detail.
        assertEquals("无法获取当前位置信息，报价不成功！", ShadowToast.getTextOfLatestToast());

        giveLocationFix();
        // The quote screen is reopened from the same intent, now with a fix.
        quotes = openQuotes(started);
        type(quotes, R.id.et_quotes_money, "3000");
        commit(quotes, detail, started);
        assertEquals("当前已有多人报价低于您的报价，您的报价不成功！欢迎竞价其他运单！", ShadowToast.getTextOfLatestToast());
        // An outbid quote leaves nothing stored for this driver.
        assertNull(backend.find("quotes", "userId", "3005"));
    }

    @Test
    public void aPaidDepositReloadsTheDetailUnderOneHeader() throws Exception {
        JsonObject won = copyOf("30101", 30902, "沪B30099");
        TransportDetailActivity detail = openDetail(30902, 2);
        assertEquals("支付保证金", text(detail, R.id.btn_transport_one));
        Intent cashier = pressQuote(detail);
        assertEquals(PaymentActivity.class.getName(), cashier.getComponent().getClassName());
        // The stub moves to state 11 before the result arrives, so the detail reloads into the
        // next step.
        won.addProperty("orderStateSubCode", "11");
        shadowOf(detail).receiveResult(cashier, Activity.RESULT_OK, new Intent());
        waitForText(detail, R.id.btn_transport_one, "到达提货点确认");
        // The reload replaces the deposit header and does not stack a second one on it.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.fl_head_view)).getChildCount());
        // the deposit's countdown went with its header
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertTrue(shown(detail, R.id.btn_transport_one));
    }

    /** Opens the quote screen and types the quote before the server's charges have arrived. */
    static QuotesActivity typeEarly(Intent quote, String money) {
        // Typing happens while the backend is held, so the amount is in place before the charges
        // are bound.
        synchronized (backend) {
            QuotesActivity activity = Robolectric.buildActivity(QuotesActivity.class, quote).setup().get();
            type(activity, R.id.et_quotes_money, money);
            return activity;
        }
    }

    @Test
    public void aQuoteTypedBeforeTheChargesOrWithoutChargesIsSentWithItsFreight() throws Exception {
        String outbid = "当前已有多人报价低于您的报价，您的报价不成功！欢迎竞价其他运单！";
        giveLocationFix();
        loginAs("13800003050");
        TransportDetailActivity detail = openDetail(30003, 1);
        Intent started = pressQuote(detail);
        QuotesActivity quotes = typeEarly(started, "3000");
        waitForText(quotes, R.id.tv_charge_items, ".*等");
        // 3000 x 3% = 90; 50000 x 0.05% = 25
        assertEquals("3,115", text(quotes, R.id.tv_final_freight));
        commit(quotes, detail, started);
        assertEquals(outbid, ShadowToast.getTextOfLatestToast());

        // The list is emptied in place, because the stub serves this same array.
        JsonArray charges = backend.list("charges");
        JsonArray all = charges.deepCopy();
        while (charges.size() > 0) {
            charges.remove(0);
        }
        try {
            quotes = typeEarly(started, "3000");
            // With no charges the final freight is just the typed 3000.
            waitForText(quotes, R.id.tv_final_freight, "3,000");
            commit(quotes, detail, started);
            assertEquals(outbid, ShadowToast.getTextOfLatestToast());
        } finally {
            // The charges are restored in finally, so later tests see them even if an assertion
            // fails.
            charges.addAll(all);
        }
    }
}
