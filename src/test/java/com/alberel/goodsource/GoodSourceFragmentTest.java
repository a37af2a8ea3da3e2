/*
 * Tests the goods list on the main screen against the stub backend's data. It covers paging by
 * pull-up and refresh, the row texts, item clicks, the banner and hot messages loaded at start,
 * and the filter overlay's route, vehicle and reset choices. open waits for the first page and the
 * route list. list, goods and rows dig the fragment's ListView and its data out of the view tree,
 * skipping header rows. pull fakes a drag on the refresh layout, filter finds the single
 * FilterView in the window, and each step that sends a request ends in waitForReply before
 * anything is asserted.
 */
package com.alberel.goodsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alberel.AlberelApplication;
import com.alberel.AppTestCase;
import com.alberel.bean.TransportInfo;
import com.alberel.home.LauncherActivity;
import com.alberel.home.MainActivity;
import com.alberel.login.LoginActivity;
import com.alberel.mytransportlist.TransportDetailActivity;
import com.alberel.mytransportlist.payment.WebviewActivity;
import com.alberel.truck.R;
import com.alberel.view.filter.FilterView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class GoodSourceFragmentTest extends AppTestCase {

    /**
     * The toast the list shows when a pull-up finds no further page; once it appears, the paging
     * loop stops.
     */
    private static final String NO_MORE = "无更多货源信息...";

    @Test
    public void browseListsThePublishedTransportsPageByPage() throws Exception {
        // Added only if absent because the backend's lists outlive each test; this quote on
        // transport 20003 gives row YD20003 its 已出价 mark.
        JsonObject quote = new JsonObject();
        quote.addProperty("transportId", 20003);
        quote.addProperty("userId", 2001);
        quote.addProperty("quotationAmount", "2600");
        if (!backend.list("quotes").contains(quote)) {
            backend.list("quotes").add(quote);
        }
        loginAs("13800002010");
        MainActivity activity = open();
        ListView list = list(activity);
        // The first page holds ten transports; rows() leaves out header rows.
        assertEquals(10, rows(list).size());

        // pull up until nothing is left
        for (int i = 0; i < 20 && !ShadowToast.showedToast(NO_MORE); i++) {
            // Selecting the last row brings the list to its bottom before the upward drag. Capping
            // it at 20 pulls keeps the loop from running forever if the toast never appears.
            list.setSelection(list.getCount() - 1);
            pull(activity, -1);
        }
        assertTrue(ShadowToast.showedToast(NO_MORE));
        // The other toast must not have been shown at any point while paging.
        assertFalse(ShadowToast.showedToast("暂无新的货源信息，敬请定期关注..."));
        List<String> numbers = numbers(rows(list));
        // All 14 transports appear exactly once, so the pages neither overlap nor skip a row.
        for (int id = 20001; id <= 20014; id++) {
            assertEquals("YD" + id, 1, Collections.frequency(numbers, "YD" + id));
        }
        // These numbers must never reach the list.
        for (String other : new String[]{"YD20015", "YD20016", "YD20017"}) {
            assertFalse(other, numbers.contains(other));
        }

        // rowView renders the row through the adapter, so its texts are read without scrolling to
        // it.
        View row = rowView(list, "YD20003");
        assertEquals("已发布", text(row, R.id.tv_order_state));
        assertEquals("已出价", text(row, R.id.tv_order_is_quoted));
        assertEquals("浙江省杭州市 → 江苏省南京市", text(row, R.id.tv_loading_province) + text(row, R.id.tv_loading_city)
                + " → " + text(row, R.id.tv_destinate_province) + text(row, R.id.tv_destinate_city));
        assertEquals("01月06日 09:00 01月06日 16:00", text(row, R.id.tv_loading_date) + " " + text(row, R.id.tv_loading_time)
                + " " + text(row, R.id.tv_arrival_date) + " " + text(row, R.id.tv_arrival_time));
        assertEquals("4.2米 厢车 3.2t 约280公里", text(row, R.id.tv_vechicle_type) + " " + text(row, R.id.tv_vechicle_attribute)
                + " " + text(row, R.id.tv_cargo_weight) + " " + text(row, R.id.tv_transport_distance));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_2_loading).getVisibility());
        row = rowView(list, "YD20012");
        // YD20012 has no quote, so its quote text is empty.
        assertEquals("", text(row, R.id.tv_order_is_quoted));
        assertEquals("17.5米 平板", text(row, R.id.tv_vechicle_type) + " " + text(row, R.id.tv_vechicle_attribute));

        // pull down: the first page again
        list.setSelection(0);
        // Direction 1 drags downward at the top, which reloads the first page and brings the list
        // back to ten rows.
        pull(activity, 1);
        assertEquals(10, rows(list).size());

        // Adapter positions include header views, so the data index is shifted by
        // getHeaderViewsCount() to reach the right row.
        int position = numbers(rows(list)).indexOf("YD20014") + list.getHeaderViewsCount();
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt takes an index among the views on screen, hence the position minus the first
        // visible position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        Intent detail = nextStartedActivity(activity);
        assertEquals(TransportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("state", 0));
        assertEquals(20014L, detail.getLongExtra("transportId", 0));
        // a tap on the banner opens no transport
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(nextStartedActivity(activity));
    }

    @Test
    public void bannersAndHotMessagesComeFromTheBackendAtStart() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The banners are loaded from the launcher, so the test waits until the application holds
        // them before leaving it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AlberelApplication.getInstance().getVehicleBanners() != null;
            }
        });
        click(launcher.vPager.findViewById(R.id.btn_immediate_experience));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, nextStartedActivity(launcher)).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_home);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first page counts as loaded once its drawable is a bitmap 64 px wide, the
                // width expected of the backend's banner image.
                ImageView page = (ImageView) pager.getChildAt(0);
                return page.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 64;
            }
        });
        Bitmap banner = ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(0x88, banner.getPixel(32, 32) >> 8 & 0xFC); // b1.png, #00897B in RGB 565

        ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.filpper);
        assertEquals(2, flipper.getChildCount());
        assertTrue(flipper.isFlipping());
        TextView first = (TextView) flipper.getChildAt(0).findViewById(R.id.textview);
        assertEquals("元旦期间部分高速路段货车限行通知", first.getText().toString());
        click(first);
        Intent web = nextStartedActivity(activity);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("hotmsg", web.getStringExtra("from"));
        // The intent carries the backend's file URL, and the same file is read from the backend to
        // check its content.
        assertEquals(backend.url() + "/fs/hotmsg/m1.html", web.getStringExtra("url"));
        assertTrue(new String(backend.file("hotmsg/m1.html"), "UTF-8").contains("限行"));
        // logged out, the list shows no quote marks
        assertEquals("", text(rowView(list(activity), numbers(rows(list(activity))).get(0)), R.id.tv_order_is_quoted));
    }

    @Test
    public void filterByRouteAndByVehicle() throws Exception {
        MainActivity activity = open();
        ListView list = list(activity);

        // The filter bar inside the list header opens the overlay; filter() then asserts that
        // exactly one FilterView is in the window.
        click(list.findViewById(R.id.ll_filter_content_in_head));
        FilterView filter = filter(activity);
        // A province and then a city pick the loading route; the next province and city pick the
        // destination.
        pick(filter, R.id.gv_province, "广东省");
        assertTrue(items(filter, R.id.gv_city).containsAll(Arrays.asList("全省", "广州市", "深圳市")));
        pick(filter, R.id.gv_city, "广州市");
        pick(filter, R.id.gv_province, "湖南省");
        pick(filter, R.id.gv_city, "长沙市");
        click(filter.findViewById(R.id.tv_ok));
        waitForReply(activity);
        // Confirming takes the overlay out of the view tree.
        assertNull(filter.getParent());
        // Compared through own(), so only numbers of the form YD20 plus three digits count, and
        // any other rows in the reply are ignored.
        assertEquals(set("YD20002", "YD20007", "YD20011"), own(rows(list)));
        for (TransportInfo t : rows(list)) {
            assertEquals("广州市长沙市", t.getLoadingAddressCity() + t.getDestinateAddressCity());
        }
        // The header bar now shows the chosen cities.
        assertEquals("广州市", text(list, R.id.tv_from_city));
        assertEquals("长沙市", text(list, R.id.tv_to_city));

        // the toolbar's search action, by vehicle length, attribute and cargo class
        click(activity.findViewById(R.id.action_serach));
        filter = filter(activity);
        click(filter.findViewById(R.id.tv_truck_type));
        click(filter.findViewById(R.id.tv_row15));
        click(filter.findViewById(R.id.tv_row23));
        click(filter.findViewById(R.id.tv_row33));
        // Colors compare as ARGB ints, so the alpha byte 0xFF is part of each expected value.
        assertEquals(0xFF1E88E5, ((TextView) filter.findViewById(R.id.tv_row15)).getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) filter.findViewById(R.id.tv_row11)).getCurrentTextColor());
        click(filter.findViewById(R.id.tv_ok));
        waitForReply(activity);
        assertEquals(set("YD20002"), own(rows(list)));
    }

    @Test
    public void filterWholeProvinceNoMatchResetAndClosing() throws Exception {
        MainActivity activity = open();
        ListView list = list(activity);

        // the pinned bar, shown once the banner has scrolled away; "全省" sends the province alone
        list.setSelection(2);
        // Idling lays out the scrolled list so that the pinned bar is on screen before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(activity.findViewById(R.id.ll_filter_content));
        FilterView filter = filter(activity);
        pick(filter, R.id.gv_province, "广东省");
        pick(filter, R.id.gv_city, "全省");
        click(filter.findViewById(R.id.tv_ok));
        waitForReply(activity);
        // 全省 matches all four transports loading in 广东省, not only those from 广州市.
        assertEquals(set("YD20002", "YD20004", "YD20007", "YD20011"), own(rows(list)));

        click(list.findViewById(R.id.ll_filter_content_in_head));
        filter = filter(activity);
        pick(filter, R.id.gv_province, "陕西省");
        pick(filter, R.id.gv_city, "西安市");
        pick(filter, R.id.gv_province, "甘肃省");
        pick(filter, R.id.gv_city, "兰州市");
        // A vehicle choice added to this route, which together leave no transport.
        click(filter.findViewById(R.id.tv_row12));
        click(filter.findViewById(R.id.tv_ok));
        waitForReply(activity);
        // The empty reply must both show this toast and leave the list with no rows.
        waitForToast("没有满足条件的运单！");
        assertTrue(rows(list).isEmpty());
        // With no rows, position 1 is not a transport, so the click must start nothing.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertNull(nextStartedActivity(activity));

        // reset puts the three choices back to all
        click(list.findViewById(R.id.ll_filter_content_in_head));
        filter = filter(activity);
        click(filter.findViewById(R.id.tv_truck_type));
        click(filter.findViewById(R.id.tv_row16));
        click(filter.findViewById(R.id.tv_row22));
        click(filter.findViewById(R.id.tv_row32));
        click(filter.findViewById(R.id.tv_reset));
        // After reset, the first cell of each group is disabled and the three earlier picks are
        // enabled again.
        for (int id : new int[]{R.id.tv_row11, R.id.tv_row21, R.id.tv_row31}) {
            assertFalse(filter.findViewById(id).isEnabled());
        }
        for (int id : new int[]{R.id.tv_row16, R.id.tv_row22, R.id.tv_row32}) {
            assertTrue(filter.findViewById(id).isEnabled());
        }
        click(filter.findViewById(R.id.tv_ok));
        waitForReply(activity);
        // containsAll rather than equality, because the unfiltered first page may hold other rows
        // as well.
        assertTrue(own(rows(list)).containsAll(set("YD20001", "YD20006", "YD20012", "YD20014")));

        // back, then a bottom-bar tap, close the overlay
        click(activity.findViewById(R.id.action_serach));
        filter = filter(activity);
        // Back is sent straight to onKeyDown; it must close the overlay without showing the exit
        // warning toast.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(filter.getParent());
        assertFalse(ShadowToast.showedToast("再按一次，将退出APP"));
        click(list.findViewById(R.id.ll_filter_content_in_head));
        filter = filter(activity);
        // The bottom-bar tap both closes the overlay and starts LoginActivity, as the last
        // assertion checks.
        click(activity.findViewById(R.id.rl_trans));
        assertNull(filter.getParent());
        assertEquals(LoginActivity.class.getName(), nextStartedActivity(activity).getComponent().getClassName());
    }

    /** The main screen once its first page and the filter's routes have arrived. */
    private static MainActivity open() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.getAddressList().isEmpty() && !rows(list(activity)).isEmpty();
            }
        });
        return activity;
    }

    private static View goods(MainActivity activity) {
        // The goods fragment is found by type among the activity's fragments, and its root view is
        // returned.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodSourceFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no goods fragment");
    }

    private static ListView list(MainActivity activity) {
        return (ListView) goods(activity).findViewById(R.id.content_view);
    }

    /** Waits until the fragment's progress bar and the activity's progress dialog are gone. */
    private static void waitForReply(final MainActivity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest dialog is checked; if no dialog has been shown at all, that
                // counts as done.
                Dialog dialog = ShadowDialog.getLatestDialog();
                return goods(activity).findViewById(R.id.pb_progress).getVisibility() == View.GONE
                        && (dialog == null || !dialog.isShowing());
            }
        });
    }

    /** Drags the list past the bar height, down (1) to refresh or up (-1) to load more, and waits for the reply. */
    private static void pull(MainActivity activity, int direction) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View layout = goods(activity).findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        float y = layout.getHeight() / 2f;
        // At density 2 the drag ends 600 px below the middle for 1, or above it for -1, after a
        // first short move of 40 px.
        float far = y + direction * layout.getResources().getDisplayMetrics().density * 300;
        float[][] moves = {{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y + direction * 40},
                {MotionEvent.ACTION_MOVE, far}, {MotionEvent.ACTION_UP, far}};
        for (float[] m : moves) {
            // x stays at 100 throughout; only y changes from event to event.
            MotionEvent event = MotionEvent.obtain(t, t, (int) m[0], 100, m[1], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
        waitForReply(activity);
    }

    private static List<TransportInfo> rows(ListView list) {
        List<TransportInfo> rows = new ArrayList<>();
        // Starting at the header count skips the banner and filter header rows, leaving only
        // TransportInfo items.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            rows.add((TransportInfo) list.getAdapter().getItem(i));
        }
        return rows;
    }

    private static List<String> numbers(List<TransportInfo> rows) {
        List<String> numbers = new ArrayList<>();
        for (TransportInfo t : rows) {
            numbers.add(t.getTransportNumber());
        }
        return numbers;
    }

    /** The transport numbers of this file's range among the rows. */
    private static Set<String> own(List<TransportInfo> rows) {
        Set<String> own = new HashSet<>();
        for (String n : numbers(rows)) {
            // Matches YD, then 20, then exactly three digits: YD20002 passes, while YD2002 and
            // YD200021 do not.
            if (n.matches("YD20\\d{3}")) {
                own.add(n);
            }
        }
        return own;
    }

    private static Set<String> set(String... items) {
        return new HashSet<>(Arrays.asList(items));
    }

    /** The row as the list draws it. */
    private static View rowView(ListView list, String number) {
        int i = numbers(rows(list)).indexOf(number) + list.getHeaderViewsCount();
        // A null convertView makes the adapter build a fresh row view.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static FilterView filter(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        // Exactly one overlay must be present; a duplicate, or none at all, fails here.
        assertEquals(1, found.size());
        return (FilterView) found.get(0);
    }

    private static void collect(View view, List<View> found) {
        // A FilterView's own children are not searched.
        if (view instanceof FilterView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static List<String> items(FilterView filter, int gridId) {
        GridView grid = (GridView) filter.findViewById(gridId);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // String.valueOf gives each grid item's text, and "null" for a null item.
            items.add(String.valueOf(grid.getAdapter().getItem(i)));
        }
        return items;
    }

    /** Taps the grid cell with this text. */
    private static void pick(FilterView filter, int gridId, String text) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) filter.findViewById(gridId);
        int i = items(filter, gridId).indexOf(text);
        assertTrue(text, i >= 0);
        // The same pause as in click(), so the tap is not dropped for coming too soon after the
        // previous one.
        Thread.sleep(260);
        // The child index is the position minus the first visible position, as with the list
        // clicks.
        grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
