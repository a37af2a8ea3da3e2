/*
 * Drives the deposit cashier screen end to end under Robolectric against the stub backend. Each
 * test logs a driver in and taps the pay-deposit action on a transport row to get the
 * PaymentActivity intent. It then picks a bank from the popup list and checks the screen, the
 * toasts, the gateway WebView page it starts, and the transport and payment records the stub
 * holds. Picking row 0 leads to the bound-card and SMS path, while the named bank at row 3 leads
 * straight to a gateway page. Requests answer asynchronously, so helpers poll with waitFor. One
 * test swaps the stub's consume handler for a paying one and restores it in a finally block, so
 * later tests see the shared stub unchanged.
 */
package com.alberel.mytransportlist.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alberel.AppTestCase;
import com.alberel.event.PaySuccessEvent;
import com.alberel.home.MainActivity;
import com.alberel.mytransportlist.TransportRows;
import com.alberel.stub.StubBackend;
import com.alberel.truck.R;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

public class PaymentActivityTest extends AppTestCase {

    /**
     * Phone tied to the bound card; the SMS code is read back from the stub for this number, and
     * the sent toast shows it masked.
     */
    private static final String CARD_PHONE = "13800004012";

    @Test
    public void cashierShowsTransportDepositAndBanks() throws Exception {
        // The cashier takes the transport number and deposit from the row's intent, so transport
        // 40001 shows as YD40001 with 200元.
        PaymentActivity cashier = cashierFromRow("13800004011", 40001);
        assertEquals("YD40001", text(cashier, R.id.tv_order_id));
        assertEquals("200元", text(cashier, R.id.tv_money));
        click(cashier.findViewById(R.id.tv_bank_list));
        // The bank list is the content of the newest popup window the application shadow has seen,
        // so it must be read right after the click that opens it.
        ListView banks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // 16 rows: a catch-all entry at position 0, then 15 named banks, checked at both ends.
        assertEquals(16, banks.getAdapter().getCount());
        assertEquals("其它银行", rowText(banks, 0));
        assertEquals("中国工商银行", rowText(banks, 1));
        assertEquals("广东发展银行", rowText(banks, 15));
    }

    @Test
    public void namedBankShowsTheGatewayPageAndTheDepositStaysUnpaid() throws Exception {
        PaymentActivity cashier = cashierFromRow("13800004011", 40001);
        // Row 3 is a named bank, so the request goes straight to a gateway page instead of the
        // card form.
        chooseBank(cashier, 3);
        assertEquals("中国建设银行", text(cashier, R.id.tv_bank_list));
        WebviewActivity page = gatewayPage(cashier);
        assertEquals("支付", text(page, R.id.toolbar_title));
        // The page is loaded from HTML data carried in the intent, not from a URL, so the
        // assertion reads getLastLoadData.
        String html = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadData().data;
        assertTrue(html, html.contains("融宝支付") && html.contains("YD40001") && html.contains("保证金未支付"));
        // Running the page-load callbacks must not close the page; nothing on this path pays, so
        // the transport keeps sub-state 2 and the stub records an UNPAID reapal payment.
        shadowOf((WebView) page.findViewById(R.id.webview)).performSuccessfulPageLoadClientCallbacks();
        assertFalse(page.isFinishing());
        assertEquals("2", transport(40001).get("orderStateSubCode").getAsString());
        assertEquals("UNPAID", lastPayment().get("status").getAsString());
        assertEquals("reapal", lastPayment().get("channel").getAsString());
    }

    @Test
    public void boundCardGetsAnSmsCodeAndThePaymentAnswersUnpaid() throws Exception {
        PaymentActivity cashier = cashierFromRow("13800004011", 40001);
        // Row 0 asks the stub for the driver's bound card; this driver has one, so the payment
        // info block shows and the card-entry row stays hidden.
        chooseBank(cashier, 0);
        waitShown(cashier, R.id.ll_payment_info);
        assertEquals(View.GONE, cashier.findViewById(R.id.rl_bank_account).getVisibility());
        assertEquals("6222020200112233445", text(cashier, R.id.tv_bank_account_no));
        assertEquals(CARD_PHONE, text(cashier, R.id.tv_phone_number));

        // Asking for a code disables the button and turns its label into a countdown, hence the
        // match on digits between non-digits.
        click(cashier.findViewById(R.id.tv_get_code));
        waitForToast("验证码已发送至138****4012");
        assertFalse(cashier.findViewById(R.id.tv_get_code).isEnabled());
        assertTrue(text(cashier, R.id.tv_get_code), text(cashier, R.id.tv_get_code).matches("\\D*\\d+\\D*"));

        // The correct code is fetched from the stub for the card's phone, so the test does not
        // depend on how the stub picks codes.
        type(cashier, R.id.et_code, backend.smsCode(CARD_PHONE));
        click(cashier.findViewById(R.id.btn_pay));
        // The stub's consume endpoint does not charge; the cashier stays open and the transport
        // keeps sub-state 2.
        waitForToast("银联支付未完成：本环境不连接银联支付网关，未扣款，保证金未支付");
        assertFalse(cashier.isFinishing());
        assertEquals("2", transport(40001).get("orderStateSubCode").getAsString());
        assertEquals("unionpay", lastPayment().get("channel").getAsString());
    }

    @Test
    public void withoutABoundCardTheCardIsEnteredAndTheUnionpayPageShown() throws Exception {
        // This driver's transport 40003 has no bound card, so row 0 shows the card-number row and
        // hides the pay button.
        PaymentActivity cashier = cashierFromRow("13800004021", 40003);
        chooseBank(cashier, 0);
        waitShown(cashier, R.id.rl_bank_account);
        assertEquals(View.GONE, cashier.findViewById(R.id.btn_pay).getVisibility());
        // A 15-digit number leaves open-and-pay disabled, while 16 digits enable it.
        type(cashier, R.id.et_bank_account, "622848001122334");
        assertFalse(cashier.findViewById(R.id.btn_open_and_pay).isEnabled());
        type(cashier, R.id.et_bank_account, "6228480011223344");
        click(cashier.findViewById(R.id.btn_open_and_pay));
        WebviewActivity page = gatewayPage(cashier);
        String html = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadData().data;
        // The page masks the card to its first and last four digits, so 6228480011223344 becomes
        // 6228 **** 3344.
        assertTrue(html, html.contains("银联在线开通并支付") && html.contains("6228 **** 3344") && html.contains("未开通"));
        assertEquals("2", transport(40003).get("orderStateSubCode").getAsString());
    }

    @Test
    public void paymentMistakesAreRefusedWithTheirMessages() throws Exception {
        PaymentActivity cashier = cashierFromRow("13800004011", 40001);
        chooseBank(cashier, 0);
        waitShown(cashier, R.id.ll_payment_info);
        click(cashier.findViewById(R.id.btn_pay));
        waitForToast("请输入短信验证码");
        // Five digits keep the pay button disabled, so the code length is checked before any
        // request.
        type(cashier, R.id.et_code, "12345");
        assertFalse(cashier.findViewById(R.id.btn_pay).isEnabled());
        click(cashier.findViewById(R.id.tv_get_code));
        waitForToast("验证码已发送至138****4012");
        // Picks a six-digit code that differs from the real one, whichever of the two the stub
        // issued.
        String wrong = backend.smsCode(CARD_PHONE).equals("000000") ? "111111" : "000000";
        type(cashier, R.id.et_code, wrong);
        click(cashier.findViewById(R.id.btn_pay));
        waitForToast("短信验证码错误");

        // a transport already carried (state 15) has no deposit to pay
        Intent intent = new Intent(cashier.getIntent()).putExtra("transportId", 40011L).putExtra("transportNumber", "YD40011");
        // Reuses the cashier's intent with other extras, so this screen is built without going
        // through a row.
        PaymentActivity other = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        chooseBank(other, 1);
        waitForToast("该运单当前无需支付保证金");
    }

    @Test
    public void aPayingGatewayPostsPaySuccessAndTheTransportMovesToState11() throws Exception {
        final String path = "/stg/payment/consume";
        // StubBackend keeps its handlers in a private map named apis; reflection reads it so the
        // handler in place now can be put back afterwards.
        Field field = StubBackend.class.getDeclaredField("apis");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, StubBackend.Api> apis = (Map<String, StubBackend.Api>) field.get(backend);
        StubBackend.Api standIn = apis.get(path);
        // In this test only: a gateway that pays, as the server then moves the transport on.
        backend.on(path, new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                // The SMS code is checked against the account holder's phone before paying, and a
                // mismatch answers with the wrong-code message.
                if (!backend.checkSms(StubBackend.str(req, "accountHolder"), StubBackend.str(req, "smsCode"))) {
                    return StubBackend.fail("短信验证码错误");
                }
                transport(req.get("transportId").getAsLong()).addProperty("orderStateSubCode", "11");
                return StubBackend.ok("支付成功");
            }
        });
        // The subscriber must be registered before paying so it catches the PaySuccessEvent the
        // cashier posts.
        PaySubscriber subscriber = new PaySubscriber();
        EventBus.getDefault().register(subscriber);
        try {
            final PaymentActivity cashier = cashierFromRow("13800004011", 40002);
            chooseBank(cashier, 0);
            waitShown(cashier, R.id.ll_payment_info);
            click(cashier.findViewById(R.id.tv_get_code));
            waitForToast("验证码已发送至138****4012");
            type(cashier, R.id.et_code, backend.smsCode(CARD_PHONE));
            click(cashier.findViewById(R.id.btn_pay));
            // The cashier finishes itself after a successful payment; waiting on that keeps the
            // asserts from running before the answer arrives.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return cashier.isFinishing();
                }
            });
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            assertTrue(subscriber.paid);
            assertEquals("11", transport(40002).get("orderStateSubCode").getAsString());
        } finally {
            // Unregistering and putting the saved handler back in finally leaves the shared
            // EventBus and stub unchanged for other tests, even when an assertion fails.
            EventBus.getDefault().unregister(subscriber);
            backend.on(path, standIn);
        }
    }

    /**
     * Holds the success flag of the last PaySuccessEvent; it stays false if no event arrives.
     */
    public static class PaySubscriber {
        boolean paid;

        @Subscribe
        public void onPaid(PaySuccessEvent event) {
            paid = event.isPaySuccess();
        }
    }

    /** Logs the driver in and taps "支付保证金" on the transport's row in the transports tab. */
    private static PaymentActivity cashierFromRow(String phone, long transportId) throws Exception {
        loginAs(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = TransportRows.row(main, transportId);
        click(row.findViewById(R.id.btn_item_action));
        // The click only records the started intent; the cashier is built from it so it gets the
        // same extras the row sent.
        Intent intent = nextStartedActivity(main);
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    /** Opens the bank list and taps a row, which sends its request at once. */
    private static void chooseBank(PaymentActivity cashier, int position) throws Exception {
        click(cashier.findViewById(R.id.tv_bank_list));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView banks = (ListView) popup.getContentView();
        // performItemClick with a view from the adapter fires the list's item listener like a tap;
        // the popup must be closed afterwards.
        banks.performItemClick(banks.getAdapter().getView(position, null, banks), position, position);
        assertFalse(popup.isShowing());
    }

    /**
     * Polls until the view becomes visible, since blocks appear only after the stub answers.
     */
    private static void waitShown(final PaymentActivity cashier, final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cashier.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Waits for the cashier to open the gateway's page and opens it. */
    private static WebviewActivity gatewayPage(final PaymentActivity cashier) throws Exception {
        // A one-element array lets the anonymous Callable hand the intent it found back to this
        // method.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll takes the next started activity, and polling goes on until one
                // appears.
                started[0] = nextStartedActivity(cashier);
                return started[0] != null;
            }
        });
        Intent intent = started[0];
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("payment", intent.getStringExtra("from"));
        String html = intent.getStringExtra("html");
        // The gateway HTML must hold none of these callback or redirect markers.
        assertFalse(html, html.contains("callback.action") || html.contains("payRedirect") || html.contains("pay_redirect"));
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    private static JsonObject transport(long transportId) {
        return backend.find("transports", "transportId", String.valueOf(transportId));
    }

    private static JsonObject lastPayment() {
        // The last payment the stub recorded; with none recorded the index is -1 and the lookup
        // throws.
        return backend.list("payments").get(backend.list("payments").size() - 1).getAsJsonObject();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String rowText(ListView list, int position) {
        // Builds the row view fresh from the adapter and expects each row to be a TextView.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }
}
