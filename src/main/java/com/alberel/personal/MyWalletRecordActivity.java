/*
 * Shows the current user's wallet records, or only this week's when the screen was opened with
 * from set to "one_week". onResume and a pull to refresh both clear walletList and call getData.
 * getData's reply appends every returned record to that list, which the adapter shares. The pull
 * gestures end on a fixed one-second timer rather than when the reply comes, and load more sends
 * no request.
 */
package com.alberel.personal;

import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.WalletRecordListCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.WalletRecord;
import com.alberel.bean.WalletRecordListBean;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.layout.view.PullableListView;
import com.alberel.personal.adapter.WalletRecordAdapter;
import com.alberel.truck.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 我的钱包记录
 */
public class MyWalletRecordActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener  {
    @BindView(R.id.favor_driver_item)
    PullableListView listView;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    /**
     * Created with the field and handed to the adapter, so it must stay the same object; reloads
     * clear it in place.
     */
    private List<WalletRecord> walletList = new ArrayList<>();
    private WalletRecordAdapter adapter;
    private int currentPage = 0;
    private int pageSize = 10;
    AlberelBackendService service = new AlberelBackendService();
    /**
     * Read once in initEvent. "one_week" switches both the title and the request filter.
     */
    private String intentFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_record;
    }

    @Override
    protected void initEvent() {
        intentFrom = getIntent().getStringExtra("from");
        setCenterToolbarTitle("one_week".equals(intentFrom)? "本周收益明细":"我的钱包记录");
        setupToolbar();

        initListview();
    }

    private void initListview() {
        adapter = new WalletRecordAdapter(MyWalletRecordActivity.this,walletList);
        listView.setAdapter(adapter);
        // The list is still empty here; this call only lets the list view draw it.
        adapter.notifyDataSetChanged();

        refreshView.setOnRefreshListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResponse only appends, so the list is cleared here to keep a return to this screen
        // from showing each record twice. The list is told at once, as it may lay out before the
        // reply comes.
        walletList.clear();
        adapter.notifyDataSetChanged();

        getData();

    }

    private void getData() {
        String url = "/stg/user/walletRecordList";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        if("one_week".equals(intentFrom)){
            // Sent only for the one-week view, as the string "1"; otherwise the key is left out.
            params.put("currentWeekOnly", "1");
        }

        service.postService(url, params, new WalletRecordListCallback() {

            @Override
            public void onResponse(WalletRecordListBean response, int id) {
                // Records are only appended here. Clearing happens before the request, in onResume
                // and onRefresh, so a reply never replaces older items by itself.
                if(response != null && response.getData().size() > 0){
                    Log.i("WalletRecListCallback", String.valueOf(response.getData().size()));
                    for(int k = 0; k < response.getData().size(); k++){
                        WalletRecord walletRecord = response.getData().get(k);
                        walletList.add(walletRecord);
                    }
                    adapter.notifyDataSetChanged();

                }
            }
        });

    }

    @OnClick
    public void onMyClick(View view) {
        view.getId();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        walletList.clear();
        adapter.notifyDataSetChanged();

        getData();
        // The refresh gesture ends one second after the request is sent, whether or not the reply
        // has arrived by then.
        AlberelApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 千万别忘了告诉控件刷新完毕
                // unbind sets refreshView to null when the screen closes within the delay.
                if (refreshView != null) {
                    refreshView.refreshFinish(0);
                }
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load more fetches nothing. It only redraws the current items and ends the gesture after
        // one second.
        adapter.notifyDataSetChanged();
        // 这里模拟加载任务
        AlberelApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 千万别忘了告诉控件加载完毕了哦！

                if (refreshView != null) {
                    refreshView.loadmoreFinish(0);
                }
            }
        }, 1000);
    }
}
