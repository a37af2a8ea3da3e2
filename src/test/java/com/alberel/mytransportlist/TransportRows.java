package com.alberel.mytransportlist;

import android.view.View;
import android.widget.ListView;

import com.alberel.AppTestCase;
import com.alberel.base.adapter.TransportListAdapter;
import com.alberel.bean.TransportInfo;
import com.alberel.home.MainActivity;
import com.alberel.truck.R;
import com.google.gson.Gson;

import java.util.Collections;

/** Test helper: a transport's row in the transports tab of the main screen. */
public class TransportRows extends AppTestCase {

    /**
     * Opens the transports tab and returns the row of the transport as the stub keeps it (the
     * tab's own list request belongs to the my-transports part, so the row is given its data here).
     */
    public static View row(MainActivity main, long transportId) throws Exception {
        click(main.findViewById(R.id.rl_trans));
        MyTransportListFragment tab = null;
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof MyTransportListFragment ? (MyTransportListFragment) f : tab;
        }
        ListView list = (ListView) tab.getView().findViewById(R.id.content_view);
        TransportListAdapter adapter = (TransportListAdapter) list.getAdapter();
        adapter.setData(Collections.singletonList(new Gson().fromJson(
                backend.find("transports", "transportId", String.valueOf(transportId)), TransportInfo.class)));
        return adapter.getView(0, null, list);
    }
}
