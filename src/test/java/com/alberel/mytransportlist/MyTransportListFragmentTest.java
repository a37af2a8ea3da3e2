package com.alberel.mytransportlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alberel.AlberelApplication;
import com.alberel.AppTestCase;
import com.alberel.bean.TransportInfo;
import com.alberel.home.MainActivity;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.mytransportlist.payment.PaymentActivity;
import com.alberel.service.LocationService;
import com.alberel.truck.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

public class MyTransportListFragmentTest extends AppTestCase {

    /** The "我的运单" tab of the main screen. */
    static class MyList {
        final MainActivity main;
        final MyTransportListFragment fragment;
        final ListView listView;

        MyList(MainActivity main) {
            this.main = main;
            MyTransportListFragment found = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyTransportListFragment) {
                    found = (MyTransportListFragment) f;
                }
            }
            fragment = found;
            listView = (ListView) fragment.getView().findViewById(R.id.content_view);
        }

        int count() {
            return listView.getAdapter().getCount();
        }

        int position(String transportNumber) {
            for (int i = 0; i < count(); i++) {
                if (transportNumber.equals(((TransportInfo) listView.getAdapter().getItem(i)).getTransportNumber())) {
                    return i;
                }
            }
            return -1;
        }

        View row(String transportNumber) {
            return listView.getAdapter().getView(position(transportNumber), null, listView);
        }

        String state(String transportNumber) {
            return ((TextView) row(transportNumber).findViewById(R.id.tv_order_state)).getText().toString();
        }

        /** Taps a row: the intent of the detail screen it opens. */
        Intent open(String transportNumber) {
            int pos = position(transportNumber);
            listView.performItemClick(row(transportNumber), pos, pos);
            return shadowOf(main).getNextStartedActivity();
        }

        /** Pulls the list down and waits for the reply. */
        void refresh() throws Exception {
            fragment.onRefresh((PullToRefreshLayout) fragment.getView().findViewById(R.id.refresh_view));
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
        click(main.findViewById(R.id.rl_trans));
        final MyList list = new MyList(main);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.count() > 0;
            }
        });
        return list;
    }

    @Test
    public void myTransportsNewestFirstWithLoadMoreRowsAndPayment() throws Exception {
        loginAs("13800003010");
        final MyList list = openMyTransports();
        assertEquals(10, list.count());
        assertEquals(0, list.position("YD30106"));
        assertEquals("已签收", list.state("YD30106"));
        assertEquals("承运方已支付保证金", list.state("YD30102"));
        list.fragment.onLoadMore((PullToRefreshLayout) list.fragment.getView().findViewById(R.id.refresh_view));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.count() == 13;
            }
        });
        assertEquals(12, list.position("YD30113"));

        View toPay = list.row("YD30101");
        TextView pay = (TextView) toPay.findViewById(R.id.btn_item_action);
        assertEquals("支付保证金", pay.getText().toString());
        assertEquals(View.GONE, list.row("YD30103").findViewById(R.id.ll_btn_view).getVisibility());
        click(pay);
        Intent payment = shadowOf(list.main).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(30101, payment.getLongExtra("transportId", 0));
        assertEquals(20000, payment.getIntExtra("depositAmount", 0));

        Intent detail = list.open("YD30103");
        assertEquals(TransportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(12, detail.getIntExtra("state", 0));
        assertEquals(30103, detail.getLongExtra("transportId", 0));
    }

    @Test
    public void aDriverWithoutVehicleIsToldSo() throws Exception {
        loginAs("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rl_trans));
        MyList list = new MyList(main);
        list.refresh();
        assertEquals("尚未提交车辆信息，没有运单信息！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.count());
    }

    @Test
    public void theFirstRunningTransportIsTrackedOnResume() throws Exception {
        ReflectionHelpers.setStaticField(LocationService.class, "instance", null);
        TransportQuoteTest.giveLocationFix();
        loginAs("13800003010");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AlberelApplication.getInstance().getOngoingTransportId() != 0;
            }
        });
        // YD30106 (signed), YD30107 (completed) and YD30109 (quote failed) are newer but not running
        assertEquals(30102, AlberelApplication.getInstance().getOngoingTransportId());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(lm).getLocationUpdateListeners().contains(LocationService.getInstance(RuntimeEnvironment.getApplication())));
        assertEquals("121.6", AlberelApplication.getInstance().getCurrentLongitude());
    }
}
