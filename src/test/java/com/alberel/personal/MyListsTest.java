/*
 * Tests the personal tab's coupon, message and route lists and the route editor against the stub
 * backend. A test either logs in and opens a screen through openFromPersonalTab, or builds the
 * screen from a hand-made intent. It then waits for the adapter to reach an exact row count. Rows
 * are read either by binding them with row or, after idling the main looper, from the laid-out
 * children. Paging is driven with drag on the pull-to-refresh layout, address choices go through
 * pickAddress, and routes reads the backend route list to confirm what a change stored. Several
 * tests add entries to backend lists before opening a screen.
 */
package com.alberel.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alberel.AppTestCase;
import com.alberel.home.MainActivity;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.mytransportlist.TransportDetailActivity;
import com.alberel.stub.StubBackend;
import com.alberel.truck.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class MyListsTest extends AppTestCase {

    /** Logs the driver in, opens the personal tab, taps a row there and builds the screen it starts. */
    static <T extends Activity> ActivityController<T> openFromPersonalTab(String phone, int row, Class<T> screen)
            throws Exception {
        loginAs(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rl_my));
        click(main.findViewById(row));
        Intent next = nextStartedActivity(main);
        // The started intent must name the expected screen before that screen is built from it;
        // the controller is returned so callers can pause, resume or destroy the screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    static void waitForRows(final ListView list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Equality rather than at-least, so waits also end on a list that shrinks after a
                // deletion or a refresh.
                return list.getAdapter().getCount() == count;
            }
        });
    }

    /** A row as the list binds it. */
    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, which needs no layout pass,
        // unlike getChildAt used after idling the looper.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    /** A finger drag on the layout: positive dy pulls down, negative pulls up. */
    static void drag(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        // A pull down starts 10 px from the top, a pull up 10 px above the bottom.
        float y = dy > 0 ? 10 : layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // Ten moves 20 ms apart each cover a tenth of dy; for dy -600 on a layout of height h, the
        // finger goes from h-10 to h-610 and lifts at 220 ms.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    @Test
    public void couponsShowByStateAndExpiryAndPageOnPull() throws Exception {
        MyCouponActivity activity = openFromPersonalTab("13800006041", R.id.rl_cash_coupon, MyCouponActivity.class).get();
        ListView list = (ListView) activity.findViewById(R.id.my_coupon_list_item);
        waitForRows(list, 10);

        View soon = row(list, 0);
        assertEquals("邀请好友奖励", text(soon, R.id.tv_coupon_name));
        assertEquals("No.6001", text(soon, R.id.tv_coupon_id));
        assertEquals("100", text(soon, R.id.tv_coupon_amount));
        assertEquals("7天内过期", text(soon, R.id.tv_overdue_time));
        // Row colours follow state: the soon-expiring and valid rows use their own colours, while
        // used and expired rows share 0xFF949494.
        assertEquals(0xFFFF8C1A, color(soon, R.id.tv_coupon_name));
        assertEquals(View.GONE, soon.findViewById(R.id.tv_no_certify_tip).getVisibility());
        View valid = row(list, 1);
        assertEquals("有效期至", text(valid, R.id.tv_overdue));
        assertEquals("2099年12月31日", text(valid, R.id.tv_overdue_time));
        assertEquals(0xFF1CC8B2, color(valid, R.id.tv_coupon_amount));
        assertEquals("已使用", text(row(list, 2), R.id.tv_overdue_time));
        assertEquals(0xFF949494, color(row(list, 2), R.id.tv_coupon_name));
        assertEquals("已过期", text(row(list, 3), R.id.tv_overdue_time));
        assertEquals(0xFF949494, color(row(list, 3), R.id.tv_coupon_name));

        PullToRefreshLayout pull = (PullToRefreshLayout) activity.findViewById(R.id.refresh_view);
        // Selecting the last row and idling puts the list at its end, where a pull up loads the
        // next page; twelve rows means two more coupons arrived.
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pull, -600);
        waitForRows(list, 12);
        assertEquals("No.6012", text(row(list, 11), R.id.tv_coupon_id));
        // At the top, a pull down reloads the first page instead of appending, giving ten rows
        // with No.6001 first again.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pull, 600);
        waitForRows(list, 10);
        assertEquals("No.6001", text(row(list, 0), R.id.tv_coupon_id));
    }

    @Test
    public void uncertifiedDriverSeesTheTipAndIsLedToCertify() throws Exception {
        MyCouponActivity activity = openFromPersonalTab("13800006051", R.id.rl_cash_coupon, MyCouponActivity.class).get();
        ListView list = (ListView) activity.findViewById(R.id.my_coupon_list_item);
        waitForRows(list, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt needs the list laid out, which the idle just above provides.
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_no_certify_tip).getVisibility());
        assertEquals("用户提交认证信息，审核通过后获得的现金券奖励", text(row, R.id.tv_no_certify_tip));
        click(row.findViewById(R.id.rl_coupon_content));
        // Tapping the coupon opens a dialog whose go-certify view starts CerifyActivity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_certify));
        assertEquals(CerifyActivity.class.getName(), nextStartedActivity(activity).getComponent().getClassName());
    }

    @Test
    public void messagesListAndOpenTheTransportTheyName() throws Exception {
        MyMessageActivity activity = openFromPersonalTab("13800006061", R.id.iv_my_message, MyMessageActivity.class).get();
        ListView list = (ListView) activity.findViewById(R.id.my_message_list_item);
        waitForRows(list, 2);
        View first = row(list, 0);
        assertEquals("中标通知", text(first, R.id.tv_message_title));
        assertEquals("您已中标运单 YD60001（上海→南京），请在30分钟内支付保证金。", text(first, R.id.tv_message_content));
        assertEquals("2024年05月06日 09:30", text(first, R.id.tv_message_time));
        assertEquals("运单已签收", text(row(list, 1), R.id.tv_message_title));

        shadowOf(Looper.getMainLooper()).idle();
        // Clicking message row 1 passes that message's transport and user ids to the detail screen
        // as long extras.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = nextStartedActivity(activity);
        assertEquals(TransportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(60002L, detail.getLongExtra("transportId", 0));
        assertEquals(6006L, detail.getLongExtra("userId", 0));
    }

    @Test
    public void emptyListsShowTheirToasts() throws Exception {
        // Each of the three screens reports an empty list for this driver with its own toast.
        openFromPersonalTab("13800006081", R.id.rl_cash_coupon, MyCouponActivity.class);
        waitForToast("暂无代金券，每邀请一个好友成功注册，将获赠100元代金券，赶快行动...");
        openFromPersonalTab("13800006081", R.id.iv_my_message, MyMessageActivity.class);
        waitForToast("暂无消息...");
        openFromPersonalTab("13800006081", R.id.rl_my_route, MyRouteActivity.class);
        waitForToast("暂无线路信息...");
    }

    /** Opens the address picker with the icon and picks the entries by name, level by level. */
    static void pickAddress(Activity activity, int icon, String... names) throws Exception {
        click(activity.findViewById(icon));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The picker's single ListView is reused for every level; after each click its adapter
        // holds the next level's entries.
        ListView levels = findList(dialog.getWindow().getDecorView());
        for (String name : names) {
            int position = 0;
            // The scan has no upper bound, so a name not present is not skipped; it runs past the
            // adapter's end.
            while (!name.equals(levels.getAdapter().getItem(position))) {
                position++;
            }
            // The screen's item listener receives a null view and the position.
            levels.performItemClick(null, position, position);
        }
        // After the last name the dialog must have closed, whether that took one, two or four
        // levels.
        assertFalse(dialog.isShowing());
    }

    static ListView findList(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        // Searches depth-first in child order and returns the first ListView met, or null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String routes(String userId) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : backend.list("routes")) {
            JsonObject r = e.getAsJsonObject();
            // Lists only this user's routes whose stateCode is not 0, each as loading>destination
            // city with spaces between them, for example 北京市>上海市 杭州市>东莞市.
            if (userId.equals(StubBackend.str(r, "userId")) && !"0".equals(StubBackend.str(r, "stateCode"))) {
                sb.append(StubBackend.str(r, "loadingAddressCity")).append('>')
                        .append(StubBackend.str(r, "destinateAddressCity")).append(' ');
            }
        }
        return sb.toString().trim();
    }

    @Test
    public void routeDeletedAndRouteAddedAreHeldAndListed() throws Exception {
        ActivityController<MyRouteActivity> controller =
                openFromPersonalTab("13800006071", R.id.rl_my_route, MyRouteActivity.class);
        MyRouteActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.my_route_list_item);
        waitForRows(list, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广州市", text(list.getChildAt(1), R.id.tv_loading_city));
        assertEquals("南京市", text(list.getChildAt(1), R.id.tv_destinate_city));

        click(list.getChildAt(1).findViewById(R.id.iv_delete_btn));
        // Confirming the positive button sends the deletion; one row remains and the backend lists
        // only 北京市>上海市 for the user.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("删除成功");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("北京市>上海市", routes("6007"));

        click(activity.findViewById(R.id.btn_add));
        Intent add = nextStartedActivity(activity);
        assertEquals(AddUserRouteActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("add", add.getStringExtra("from"));
        // The route list is paused while the add screen runs, so resuming it later reloads the
        // list.
        controller.pause();
        final AddUserRouteActivity addScreen = Robolectric.buildActivity(AddUserRouteActivity.class, add).setup().get();
        pickAddress(addScreen, R.id.iv_loading, "浙江省", "杭州市", "西湖区", "北山街道");
        pickAddress(addScreen, R.id.iv_destnate, "广东省", "东莞市");
        // The address fields show each picked level joined by slashes.
        assertEquals("浙江省/杭州市/西湖区/北山街道", text(addScreen.getWindow().getDecorView(), R.id.tv_address_loading));
        assertEquals("广东省/东莞市", text(addScreen.getWindow().getDecorView(), R.id.tv_address_destinate));
        click(addScreen.findViewById(R.id.btn_add));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return addScreen.isFinishing();
            }
        });
        // The stored route keeps only the two city names.
        assertEquals("北京市>上海市 杭州市>东莞市", routes("6007"));

        controller.resume();
        // Resuming reloads the list, now with the new route as the second row.
        waitForRows(list, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("浙江省", text(list.getChildAt(1), R.id.tv_loading_province));
        assertEquals("东莞市", text(list.getChildAt(1), R.id.tv_destinate_city));
    }

    @Test
    public void addRouteNeedsBothEndsAndShowsTheServerMessage() throws Exception {
        loginAs("13800006041");
        // Built from a hand-made intent carrying the add mode and the user id, without going
        // through the personal tab.
        Intent add = new Intent().putExtra("from", "add").putExtra("userId", 6004L);
        AddUserRouteActivity activity = Robolectric.buildActivity(AddUserRouteActivity.class,
                add.setClassName("com.alberel.truck", AddUserRouteActivity.class.getName())).setup().get();
        click(activity.findViewById(R.id.btn_add));
        waitForToast("线路起点信息不完整");
        pickAddress(activity, R.id.iv_loading, "浙江省", "杭州市", "上城区", "湖滨街道");
        click(activity.findViewById(R.id.btn_add));
        // With only the start picked, the next message concerns the phone field.
        waitForToast("联系电话(手机号)不能为空");
        // Hangzhou to Chengdu is already one of this driver's routes.
        pickAddress(activity, R.id.iv_destnate, "四川省", "成都市", "锦江区", "春熙路街道");
        click(activity.findViewById(R.id.btn_add));
        waitForToast("该线路已存在");
        // The server's duplicate message keeps the screen open and leaves the user's routes
        // unchanged.
        assertFalse(activity.isFinishing());
        assertEquals("杭州市>成都市", routes("6004"));
    }

    static JsonObject stubItem(String json) {
        // The test JSON uses unquoted keys and single quotes, which JsonParser's lenient parsing
        // accepts.
        return new JsonParser().parse(json).getAsJsonObject();
    }

    @Test
    public void aRecycledCouponRowShowsItsOwnExpiry() throws Exception {
        // Three extra coupons for this driver: a used one with a future expiry, an unused one with
        // a past expiry, and an unused one with no expiry.
        backend.list("coupons").add(stubItem("{myCouponId: 6101, userId: 6003, couponName: '注册奖励', amount: 50,"
                + " couponOverdue: '2099-12-31 23:59:59', state: '2'}"));
        backend.list("coupons").add(stubItem("{myCouponId: 6102, userId: 6003, couponName: '注册奖励', amount: 50,"
                + " couponOverdue: '2020-01-01 00:00:00', state: '1'}"));
        backend.list("coupons").add(stubItem("{myCouponId: 6103, userId: 6003, couponName: '注册奖励', amount: 50, state: '1'}"));
        MyCouponActivity activity = openFromPersonalTab("13800006031", R.id.rl_cash_coupon, MyCouponActivity.class).get();
        ListView list = (ListView) activity.findViewById(R.id.my_coupon_list_item);
        waitForRows(list, 3);
        View row = row(list, 0);
        assertEquals("已使用", text(row, R.id.tv_overdue_time));
        // unused, but its time has passed
        list.getAdapter().getView(1, row, list);
        assertEquals("已过期", text(row, R.id.tv_overdue_time));
        assertEquals(0xFF949494, color(row, R.id.tv_coupon_name));
        // unused without an expiry
        list.getAdapter().getView(2, row, list);
        // Both expiry labels are empty for a coupon without couponOverdue.
        assertEquals("", text(row, R.id.tv_overdue) + text(row, R.id.tv_overdue_time));
        assertEquals(0xFF1CC8B2, color(row, R.id.tv_coupon_name));
    }

    @Test
    public void aRouteDeletedWhileAnotherDeletionIsPendingIsTheOneRemoved() throws Exception {
        String[][] cities = {{"北京市", "天津市"}, {"广州市", "深圳市"}, {"杭州市", "宁波市"}};
        for (int i = 0; i < 3; i++) {
            // Three routes with ids 6101 to 6103 for user 6003, with stateCode 1 so that routes
            // lists them.
            backend.list("routes").add(stubItem("{userRouteId: " + (6101 + i) + ", routeId: " + (6101 + i) + ", userId: 6003,"
                    + " loadingAddressProvince: 'p', loadingAddressCity: '" + cities[i][0] + "',"
                    + " destinateAddressProvince: 'p', destinateAddressCity: '" + cities[i][1] + "', stateCode: '1'}"));
        }
        MyRouteActivity activity = openFromPersonalTab("13800006031", R.id.rl_my_route, MyRouteActivity.class).get();
        ListView list = (ListView) activity.findViewById(R.id.my_route_list_item);
        waitForRows(list, 3);
        shadowOf(Looper.getMainLooper()).idle();
        synchronized (backend) { // the first deletion is answered after the second dialog has opened
            click(list.getChildAt(0).findViewById(R.id.iv_delete_btn));
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            // The second dialog is opened for row 1, the 广州市>深圳市 route, while the list still shows
            // three rows.
            click(list.getChildAt(1).findViewById(R.id.iv_delete_btn));
        }
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        // Once the first deletion lands, 广州市>深圳市 moves to row 0; confirming the older dialog must
        // still delete that route, leaving only 杭州市>宁波市.
        waitForRows(list, 2);
        click(second.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForRows(list, 1);
        assertEquals("杭州市>宁波市", routes("6003"));
        assertEquals("杭州市", text(row(list, 0), R.id.tv_loading_city));
    }

    @Test
    public void pagedListsComeBackToTheFirstPage() throws Exception {
        // Twelve messages and twelve routes for user 1903 give those lists more than one page; the
        // coupon driver reaches twelve coupons without additions.
        for (int i = 1; i <= 12; i++) {
            JsonObject message = new JsonObject();
            message.addProperty("messageId", 190300 + i);
            message.addProperty("userId", 1903);
            message.addProperty("messageTitle", "通知" + i);
            message.addProperty("createTime", "2024-05-06 09:30:00");
            backend.list("messages").add(message);
            JsonObject route = new JsonObject();
            route.addProperty("userRouteId", 190300 + i);
            route.addProperty("userId", 1903);
            route.addProperty("loadingAddressCity", "城" + i);
            backend.list("routes").add(route);
        }
        List<Class<? extends Activity>> screens = Arrays.asList(MyCouponActivity.class, MyMessageActivity.class, MyRouteActivity.class);
        String[] phones = {"13800006041", "13800019031", "13800019031"};
        int[] rows = {R.id.rl_cash_coupon, R.id.iv_my_message, R.id.rl_my_route};
        for (int i = 0; i < screens.size(); i++) {
            ActivityController<? extends Activity> controller = openFromPersonalTab(phones[i], rows[i], screens.get(i));
            // Each screen's list sits inside its refresh_view and is found by search.
            ListView list = findList(controller.get().findViewById(R.id.refresh_view));
            waitForRows(list, 10);
            list.setSelection(9);
            shadowOf(Looper.getMainLooper()).idle();
            drag(controller.get().findViewById(R.id.refresh_view), -600);
            waitForRows(list, 12);
            // back from another screen: the first page again, not appended
            controller.pause().resume();
            waitForRows(list, 10);
        }
    }

    @Test
    public void listsClosedDuringAPullStayQuiet() throws Exception {
        List<Class<? extends Activity>> screens = Arrays.asList(MyCouponActivity.class, MyMessageActivity.class, MyRouteActivity.class);
        int[] rows = {R.id.rl_cash_coupon, R.id.iv_my_message, R.id.rl_my_route};
        for (int i = 0; i < screens.size(); i++) {
            ActivityController<? extends Activity> controller = openFromPersonalTab("13800006061", rows[i], screens.get(i));
            shadowOf(Looper.getMainLooper()).idle();
            // A pull down starts a reload, and the screen is destroyed straight after.
            drag(controller.get().findViewById(R.id.refresh_view), 600);
            controller.pause().stop().destroy();
            // The sleep gives the pending answer time to return, and idling then runs whatever it
            // posted against the destroyed screen; the test passes if nothing throws.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void routeEditReplacesTheRouteAndAProvinceWithoutCitiesIsRefused() throws Exception {
        loginAs("13800019021");
        JsonObject route = new JsonObject();
        route.addProperty("userRouteId", 190201);
        route.addProperty("userId", 1902);
        route.addProperty("loadingAddressCity", "北京市");
        route.addProperty("destinateAddressCity", "上海市");
        backend.list("routes").add(route);
        // Edit mode names the existing route by its userRouteId.
        Intent edit = new Intent().putExtra("from", "edit").putExtra("userId", 1902L).putExtra("userRouteId", 190201L);
        final AddUserRouteActivity activity = Robolectric.buildActivity(AddUserRouteActivity.class,
                edit.setClassName("com.alberel.truck", AddUserRouteActivity.class.getName())).setup().get();
        // Picking a province that offers no cities closes the picker after one level, and the
        // submit is then refused as incomplete.
        pickAddress(activity, R.id.iv_loading, "台湾省");
        assertEquals("台湾省", text(activity.getWindow().getDecorView(), R.id.tv_address_loading));
        click(activity.findViewById(R.id.btn_add));
        waitForToast("线路起点信息不完整");
        pickAddress(activity, R.id.iv_loading, "浙江省", "杭州市", "西湖区", "北山街道");
        pickAddress(activity, R.id.iv_destnate, "广东省", "东莞市");
        click(activity.findViewById(R.id.btn_add));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // Only the new route is listed for this user, so the edit replaced 北京市>上海市 rather than
        // adding a second route.
        assertEquals("杭州市>东莞市", routes("1902"));
    }
}
