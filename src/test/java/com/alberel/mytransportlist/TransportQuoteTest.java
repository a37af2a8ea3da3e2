package com.alberel.mytransportlist;

import static com.alberel.mytransportlist.TransportDetailActivityTest.openDetail;
import static com.alberel.mytransportlist.TransportDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.alberel.AppTestCase;
import com.alberel.goodsource.QuotesActivity;
import com.alberel.login.LoginActivity;
import com.alberel.service.LocationService;
import com.alberel.truck.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

public class TransportQuoteTest extends AppTestCase {

    @Before
    public void newProcess() {
        // one app process per test: the location service binds to this test's application
        ReflectionHelpers.setStaticField(LocationService.class, "instance", null);
    }

    /** The phone has a GPS fix and the app may read it. */
    static void giveLocationFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.6);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Presses "提交报价" on a published transport: the intent of the quote screen it starts. */
    static Intent pressQuote(TransportDetailActivity detail) throws Exception {
        click(detail.findViewById(R.id.btn_transport_one));
        Intent quote = nextStartedActivity(detail);
        assertEquals(QuotesActivity.class.getName(), quote.getComponent().getClassName());
        return quote;
    }

    static QuotesActivity openQuotes(Intent quote) throws Exception {
        final QuotesActivity activity = Robolectric.buildActivity(QuotesActivity.class, quote).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.tv_charge_items).endsWith("等");
            }
        });
        return activity;
    }

    static JsonObject quoteOf(String transportId, String userId) {
        for (JsonElement e : backend.list("quotes")) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("transportId").getAsString().equals(transportId) && q.get("userId").getAsString().equals(userId)) {
                return q;
            }
        }
        return null;
    }

    /** Commits the quote and hands its result back to the detail screen, as Android does. */
    static void commit(final QuotesActivity quotes, TransportDetailActivity detail, Intent started) throws Exception {
        click(quotes.findViewById(R.id.btn_commit_quotes));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return quotes.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(quotes).getResultCode());
        shadowOf(detail).receiveResult(started, Activity.RESULT_OK, shadowOf(quotes).getResultIntent());
    }

    @Test
    public void quoteIsRecordedAndShownBackInMyTransports() throws Exception {
        giveLocationFix();
        loginAs("13800003040");
        TransportDetailActivity detail = openDetail(30001, 1);
        Intent started = pressQuote(detail);
        assertEquals(30001, started.getLongExtra("transportId", 0));
        assertEquals(50000, started.getIntExtra("cargoValue", 0));
        QuotesActivity quotes = openQuotes(started);
        assertEquals("信息服务费、货物保险费等", text(quotes, R.id.tv_charge_items));
        type(quotes, R.id.et_quotes_money, "100");
        // 100 x 3% is below the minimum of 20; 50000 x 0.05% = 25
        assertEquals("45", text(quotes, R.id.tv_charge_amount));
        assertEquals("145", text(quotes, R.id.tv_final_freight));
        type(quotes, R.id.et_quotes_money, "20000");
        // 600 is capped at 500
        assertEquals("525", text(quotes, R.id.tv_charge_amount));
        assertEquals("20,525", text(quotes, R.id.tv_final_freight));
        commit(quotes, detail, started);
        assertEquals("报价成功，请等待货主确认！", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals(20525, quoteOf("30001", "3004").get("quotationAmount").getAsInt());

        MyTransportListFragmentTest.MyList list = MyTransportListFragmentTest.openMyTransports();
        android.view.View row = list.row("YD30001");
        assertEquals("已出价", ((android.widget.TextView) row.findViewById(R.id.tv_order_is_quoted)).getText().toString());
    }

    @Test
    public void quotingNeedsAMatchingVehicleAndCertification() throws Exception {
        TransportDetailActivity detail = openDetail(30001, 1);
        click(detail.findViewById(R.id.btn_transport_one));
        assertEquals(LoginActivity.class.getName(), nextStartedActivity(detail).getComponent().getClassName());

        loginAs("13800000002");
        click(detail.findViewById(R.id.btn_transport_one));
        assertEquals("你的认证资料还未提交，认证通过才能报价哦！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        loginAs("13800003060");
        click(detail.findViewById(R.id.btn_transport_one));
        assertEquals("你的认证资料还未完成审核，请等待平台审核，通过后才能报价哦！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        loginAs("13800003040");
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
        assertEquals("无法获取当前位置信息，报价不成功！", ShadowToast.getTextOfLatestToast());

        giveLocationFix();
        quotes = openQuotes(started);
        type(quotes, R.id.et_quotes_money, "3000");
        commit(quotes, detail, started);
        assertEquals("当前已有多人报价低于您的报价，您的报价不成功！欢迎竞价其他运单！", ShadowToast.getTextOfLatestToast());
        assertNull(quoteOf("30003", "3005"));
    }
}
