/*
 * Robolectric tests of the personal tab of MainActivity, run against the test backend. Each test
 * logs a driver in by phone through openTab, reads the tab's texts, then taps rows and builds the
 * screen each tap started from that same intent. Texts that arrive later are awaited with waitFor
 * conditions, and other checks are asserted directly. records and assertRow read wallet-record
 * lists by rendering adapter rows. Some tests also read the backend's stored user record to check
 * what the server kept.
 */
package com.alberel.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alberel.AppTestCase;
import com.alberel.home.MainActivity;
import com.alberel.mytransportlist.payment.BankAccountListActivity;
import com.alberel.truck.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

public class PersonalFragmentNewTest extends AppTestCase {

    @Test
    public void tabShowsPhoneBalanceCertificationIncomeAndAvatar() throws Exception {
        // openTab returns only after the masked phone 138****5011 shows, so the balance and
        // certification texts are asserted directly after it, but income and avatar are waited
        // for.
        final MainActivity main = openTab("13800005011", "138****5011");
        assertEquals("1200.00", text(main, R.id.tv_money));
        assertEquals("已认证", text(main, R.id.tv_personal_certify_status));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "50.00元".equals(text(main, R.id.tv_profit));
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The avatar counts as loaded only when it is a BitmapDrawable whose bitmap is 64
                // px wide; any other drawable keeps the wait going.
                ImageView head = (ImageView) main.findViewById(R.id.iv_head);
                return head.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 64;
            }
        });
    }

    @Test
    public void withdrawalTakesTheBalanceAndShowsInTheWalletRecords() throws Exception {
        final MainActivity main = openTab("13800005012", "138****5012");
        assertEquals("300.50", text(main, R.id.tv_money));
        click(main.findViewById(R.id.rl_get_cash));
        // The dialog offers 300元 of the 300.50 balance, so 0.50 is left afterwards.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定提现 300元 到绑定的银行卡", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("提现成功");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0.50".equals(text(main, R.id.tv_money));
            }
        });
        // User 5002's stored balance reads "0.5", while the tab shows it with two decimals as
        // "0.50".
        assertEquals("0.5", backend.user("5002").getAsJsonObject("userInfo").get("userWalletBalance").getAsString());

        click(main.findViewById(R.id.ll_wallet));
        // Two records: today's withdrawal of 300元 first, then an older +20元 income from a
        // first-degree fan.
        ListView all = records(main, "我的钱包记录", 2);
        // Month and day without zero padding, the form tv_time is expected to show.
        String today = new SimpleDateFormat("M月d日").format(new Date());
        assertRow(all, 0, today, "提现到银行卡", "", "-300元");
        // A null time skips the date check for this older record.
        assertRow(all, 1, null, "张伟", "一级粉丝", "+20元");

        // The week list holds only the withdrawal row.
        click(main.findViewById(R.id.ll_profit_week));
        ListView week = records(main, "本周收益明细", 1);
        assertRow(week, 0, today, "提现到银行卡", "", "-300元");
    }

    @Test
    public void certificationStatesAndRefusedWithdrawals() throws Exception {
        MainActivity main = openTab("13800005013", "138****5013");
        // A rejected driver with a balance of 80 gets a toast asking for a bank card, and the
        // stored balance stays 80.
        assertEquals("认证驳回", text(main, R.id.tv_personal_certify_status));
        click(main.findViewById(R.id.rl_get_cash));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("msg：请先绑定提现银行卡");
        assertEquals("80", backend.user("5003").getAsJsonObject("userInfo").get("userWalletBalance").getAsString());

        // A second driver, with a fresh MainActivity. At zero balance the click gives the toast at
        // once, with no dialog to confirm.
        main = openTab("13800005015", "138****5015");
        assertEquals("未认证", text(main, R.id.tv_personal_certify_status));
        assertEquals("0", text(main, R.id.tv_money));
        click(main.findViewById(R.id.rl_get_cash));
        waitForToast("余额为零，无法提现");
    }

    @Test
    public void bankAccountsOfTheDataFileAreListed() throws Exception {
        MainActivity main = openTab("13800005011", "138****5011");
        click(main.findViewById(R.id.ll_my_bankAccount));
        // The list screen is built from the intent the tab started. Its adapter may be null until
        // data arrives, so the wait checks for null first.
        final ListView list = (ListView) Robolectric.buildActivity(BankAccountListActivity.class, started(main))
                .setup().get().findViewById(R.id.lv_bank_account);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("中国建设银行", text(row, R.id.tv_bank_name));
        assertEquals("张伟", text(row, R.id.tv_account_holder));
        // The account number is shown in groups of four digits.
        assertEquals("6217 0000 0000 5012", text(row, R.id.tv_account_number));

        loginAs("13800000002");
        // Built with no intent for another user who has no accounts. isShown waits until the empty
        // view and all its parents are visible.
        final Activity none = Robolectric.buildActivity(BankAccountListActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return none.findViewById(R.id.tv_empty).isShown();
            }
        });
        assertEquals("暂无提现账户", text(none, R.id.tv_empty));
    }

    @Test
    public void customerServiceIsCalledOnceThePermissionIsGranted() throws Exception {
        // granted earlier, so the main screen's own start-up request is not pending
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = openTab("13800005011", "138****5011");
        click(main.findViewById(R.id.rl_cus_service));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the call makes the activity request CALL_PHONE. The test then delivers the
        // result itself, with the request's own code and permission list.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // Also granted in the shadow application, so any permission check made while the result is
        // handled sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = nextStartedActivity(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes straight to the service number through ACTION_CALL, not through a dialer.
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        MainActivity main = openTab("13800005011", "138****5011");
        click(main.findViewById(R.id.iv_setting));
        Activity settings = Robolectric.buildActivity(PersonalSettingActivity.class, started(main)).setup().get();
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i].
        int[] rows = {R.id.rl_nick_name, R.id.rl_modify_password, R.id.rl_modify_portrait};
        Class<?>[] screens = {ModifyNicknameActivity.class, ModifyPasswordActivity.class, ModifyPortraitActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(settings.findViewById(rows[i]));
            assertEquals(screens[i].getName(), started(settings).getComponent().getClassName());
        }
    }

    @Test
    public void driverWithoutUserInfoSeesFractionalIncomeAndRecordsWithoutDegree() throws Exception {
        // This driver's income has a fractional part, 12.75元, and the driver shows as uncertified.
        final MainActivity main = openTab("13800019021", "138****9021");
        assertEquals("未认证", text(main, R.id.tv_personal_certify_status));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "12.75元".equals(text(main, R.id.tv_profit));
            }
        });
        click(main.findViewById(R.id.ll_wallet));
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        ActivityController<MyWalletRecordActivity> controller =
                Robolectric.buildActivity(MyWalletRecordActivity.class, started(main)).setup();
        final ListView list = (ListView) controller.get().findViewById(R.id.favor_driver_item);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // a row recycled for the record without a degree shows none
        int fan = "李师傅".equals(text(list.getAdapter().getView(0, null, list), R.id.tv_wallet_from)) ? 0 : 1;
        // The test does not fix the row order, so fan is 0 when row 0 shows 李师傅 and 1 otherwise,
        // and 1 - fan is the other record.
        View row = list.getAdapter().getView(fan, null, list);
        assertEquals("一级粉丝", text(row, R.id.tv_income_from_type));
        // The fan's row view is passed back as convertView, so the empty degree shows that the
        // reused view was cleared.
        row = list.getAdapter().getView(1 - fan, row, list);
        assertEquals("平台奖励", text(row, R.id.tv_wallet_from));
        assertEquals("", text(row, R.id.tv_income_from_type));

        // pulled while shown, then closed before the refresh ends
        shadowOf(Looper.getMainLooper()).idle();
        MyListsTest.drag(controller.get().findViewById(R.id.refresh_view), 600);
        shadowOf(Looper.getMainLooper()).idle();
        // After the pull, every adapter item has a child view; with two records, both fit.
        assertEquals(list.getAdapter().getCount(), list.getChildCount());
        controller.pause().stop().destroy();
        // Runs tasks posted with delays of up to 1100 ms after the activity is destroyed. Nothing
        // is asserted after this, so the test passes as long as none of them throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Logs the driver in, opens the personal tab and waits for the silent login to show the phone. */
    private static MainActivity openTab(String phone, final String masked) throws Exception {
        loginAs(phone);
        // setup() takes MainActivity through create, start and resume, so its views exist before
        // the rl_my tap.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rl_my));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return masked.equals(text(main, R.id.tv_contact_no));
            }
        });
        return main;
    }

    /** Opens the wallet records the tab started and waits for this many rows. */
    private static ListView records(MainActivity main, String title, final int rows) throws Exception {
        // The activity is built from the intent the tab's last tap started, so each call must
        // follow its own wallet or week tap.
        Activity activity = Robolectric.buildActivity(MyWalletRecordActivity.class, started(main)).setup().get();
        assertEquals(title, text(activity, R.id.toolbar_title));
        // favor_driver_item is the list id in the wallet-record layout, whichever records it
        // shows.
        final ListView list = (ListView) activity.findViewById(R.id.favor_driver_item);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == rows;
            }
        });
        return list;
    }

    private static void assertRow(ListView list, int position, String time, String from, String degree, String amount) {
        // Each row is rendered fresh with a null convertView, so no earlier row's text can linger
        // in it.
        View row = list.getAdapter().getView(position, null, list);
        if (time != null) {
            assertEquals(time, text(row, R.id.tv_time));
        }
        assertEquals(from, text(row, R.id.tv_wallet_from));
        // Rows without a degree are expected to show "", not to hide the field.
        assertEquals(degree, text(row, R.id.tv_income_from_type));
        assertEquals(amount, text(row, R.id.tv_wallet_amount));
    }

    private static Intent started(Activity activity) {
        Intent next = nextStartedActivity(activity);
        // Fails the test when the tap started no activity.
        assertTrue(next != null);
        return next;
    }

    private static String text(Activity activity, int id) {
        // Searches the window's decor view, so the toolbar title and any other view in the
        // activity's window are found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // A missing id gives a NullPointerException and a view that is not a TextView gives a
        // ClassCastException; either fails the test.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
