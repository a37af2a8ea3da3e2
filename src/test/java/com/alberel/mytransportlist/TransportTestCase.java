/*
 * Shared base for the transport screen tests, built on AppTestCase and its backend stub. Before
 * each test it clears the LocationService singleton. Its static helpers plant a GPS fix, clone
 * stub transports, open a detail screen and wait for its data, and read text, visibility and the
 * topmost header. MyList wraps the main screen's transport-list tab so tests can count, find,
 * read, tap and refresh rows by transport number. Its waiting helpers pass a Callable condition to
 * waitFor.
 */
package com.alberel.mytransportlist;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alberel.AppTestCase;
import com.alberel.bean.TransportInfo;
import com.alberel.home.MainActivity;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.service.LocationService;
import com.alberel.truck.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** What the transport screens' tests share: opening a detail or my transports, reading screens. */
public abstract class TransportTestCase extends AppTestCase {

    @Before
    public void newProcess() {
        // one app process per test: the location service binds to this test's application
        ReflectionHelpers.setStaticField(LocationService.class, "instance", null);
    }

    /** The phone has a GPS fix and the app may read it. */
    static void giveLocationFix() {
        Application app = RuntimeEnvironment.getApplication();
        // Permission, an enabled provider and a last known location are all set, so location reads
        // succeed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.6);
        // 31.2, 121.6 is the fix that the tracking test reads back as longitude 121.6.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static JsonObject transport(String id) {
        // Returns the stub's live object, so edits to it change what later requests return.
        return backend.find("transports", "transportId", id);
    }

    /** Serves from now on a copy of a transport under another id and number, carried by this vehicle. */
    static JsonObject copyOf(String id, long newId, String vehicle) {
        // The copy gets a new id, a number of the form YD plus that id, and a vehicle. It is
        // appended to the stub's list, and the same object is returned, so later edits by the
        // caller reach the backend's replies.
        JsonObject copy = transport(id).deepCopy();
        copy.addProperty("transportId", newId);
        copy.addProperty("transportNumber", "YD" + newId);
        copy.addProperty("vechicleRegistryNumber", vehicle);
        backend.list("transports").add(copy);
        return copy;
    }

    /** Opens a transport's detail as a list row does and waits for the server's transport. */
    static TransportDetailActivity openDetail(long transportId, int state) throws Exception {
        // The id goes in as a long and the state as an int, matching the extras that a list row
        // sends.
        return openDetail(new Intent(RuntimeEnvironment.getApplication(), TransportDetailActivity.class)
                .putExtra("state", state).putExtra("transportId", transportId));
    }

    static TransportDetailActivity openDetail(Intent intent) throws Exception {
        TransportDetailActivity activity = Robolectric.buildActivity(TransportDetailActivity.class, intent).setup().get();
        // A non-empty cargo name marks that the server's transport has been bound.
        waitForText(activity, R.id.tv_cargo_name, ".+");
        return activity;
    }

    static void waitForText(final Activity activity, final int id, final String regex) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // matches needs the whole text to match, so a regex of ".+" means any non-empty
                // text.
                return text(activity, id).matches(regex);
            }
        });
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        // Only the view's own flag is checked, not whether its parents are visible.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A view of the header on top, the one the driver sees. */
    static View header(Activity activity, int id) {
        ViewGroup heads = (ViewGroup) activity.findViewById(R.id.fl_head_view);
        // The last child of the frame is drawn on top. With no children, getChildAt(-1) returns
        // null and this call throws.
        return heads.getChildAt(heads.getChildCount() - 1).findViewById(id);
    }

    static String headerText(Activity activity, int id) {
        return ((TextView) header(activity, id)).getText().toString();
    }

    /** The text view showing this text, or null. */
    static TextView find(View root, String text) {
        // A depth-first search that returns the first TextView whose whole text equals the given
        // text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // The instanceof test in the loop condition makes a view that is not a group end the
        // search here.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The "我的运单" tab of the main screen. */
    static class MyList {
        final MainActivity main;
        MyTransportListFragment fragment;
        final ListView listView;

        MyList(MainActivity main) {
            this.main = main;
            // If several fragments match, the last one wins.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyTransportListFragment) {
                    fragment = (MyTransportListFragment) f;
                }
            }
            listView = (ListView) fragment.getView().findViewById(R.id.content_view);
        }

        int count() {
            return listView.getAdapter().getCount();
        }

        int position(String transportNumber) {
            int i = 0;
            // When the number is not found this returns count(), which is one past the last row.
            while (i < count() && !transportNumber.equals(((TransportInfo) listView.getAdapter().getItem(i)).getTransportNumber())) {
                i++;
            }
            return i;
        }

        View row(String transportNumber) {
            // Each call builds a fresh row view from the adapter, not the one on screen.
            return listView.getAdapter().getView(position(transportNumber), null, listView);
        }

        String state(String transportNumber) {
            return ((TextView) row(transportNumber).findViewById(R.id.tv_order_state)).getText().toString();
        }

        /** Taps a row: the intent of the detail screen it opens. */
        Intent open(String transportNumber) {
            int pos = position(transportNumber);
            // The position doubles as the item id for the click.
            listView.performItemClick(row(transportNumber), pos, pos);
            return shadowOf(main).getNextStartedActivity();
        }

        PullToRefreshLayout pull() {
            return (PullToRefreshLayout) fragment.getView().findViewById(R.id.refresh_view);
        }

        /** Pulls the list down and waits for the reply. */
        void refresh() throws Exception {
            // onRefresh is called directly with the pull layout. The reply counts as handled once
            // the progress bar is gone.
            fragment.onRefresh(pull());
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return fragment.getView().findViewById(R.id.pb_progress).getVisibility() == View.GONE;
                }
            });
        }
    }

    /** Starts the main screen of the logged-in driver and shows the transports tab. */
    static MyList openMyTransports() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The transports tab must be tapped before MyList can find its fragment.
        click(main.findViewById(R.id.rl_trans));
        final MyList list = new MyList(main);
        // Waits for the first page to bring at least one row.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.count() > 0;
            }
        });
        return list;
    }
}
