/*
 * Lists the current user's regular routes page by page in a pull-to-refresh list, with a button
 * that opens AddUserRouteActivity to add a route. initEvent hands the adapter the single mList
 * that getData's callback clears and fills. onResume, onRefresh and onLoadMore all call getData,
 * which posts the user id with a nested page map. currentPage decides between replacing and
 * appending the items, and it steps back when a later page comes back empty. currentAction tells
 * notifyLayout which gesture to finish.
 */
package com.alberel.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.TransportRouteListCallback;
import com.alberel.base.BaseActivity;
import com.alberel.base.adapter.TransportRouteAdapter;
import com.alberel.bean.TransportRouteInfo;
import com.alberel.bean.TransportRouteListBean;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.truck.R;
import com.alberel.utils.LogUtil;
import com.alberel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 常跑线路
 */

public class MyRouteActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = "MyRouteActivity";
    protected List<TransportRouteInfo> mList;
    private TransportRouteAdapter mListAdapter;
    @BindView(R.id.my_route_list_item) protected ListView mListView;
    @BindView(R.id.pb_progress) protected ProgressBar mProgressBar;
    @BindView(R.id.refresh_view) protected PullToRefreshLayout pullLayout;
    AlberelBackendService service = new AlberelBackendService();
    protected int currentPage = 1;
    protected int pageSize = 10;
    /**
     * 10 marks a pull to refresh and 20 a load more. notifyLayout reads it when a request ends,
     * and it keeps its value until the next gesture.
     */
    protected int currentAction = 0;

    @Override
    protected void showLoadingProgressbar() {
        // The progress bar is null once unbind has run. The visibility check makes repeated calls
        // no-ops.
        if (mProgressBar != null) {
            if (mProgressBar.getVisibility() != View.VISIBLE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void removeLoadingProgressbar() {
        if (mProgressBar != null) {
            if (mProgressBar.getVisibility() != View.GONE) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p_activity_route_list;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("常跑线路");
        setupToolbar();

        currentPage = 1;

        pullLayout.setOnRefreshListener(this);
        mListAdapter = new TransportRouteAdapter(this);
        mList = new ArrayList<>();
        // The adapter holds mList itself, so it sees every change the callback makes once
        // notifyDataSetChanged runs.
        mListAdapter.setData(mList);
        mListView.setAdapter(mListAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("fragment--onResume");
        // getData returns this same mList, so the adapter keeps pointing at the list that will be
        // filled. A return to the screen loads the first page again, which replaces the list.
        currentPage = 1;
        mList = getData("0", "10");

    }
    @OnClick({R.id.btn_add})
    public void onMyClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Opens the add screen in "add" mode for the current user, with request code 100.
            case R.id.btn_add:
                intent = new Intent(this, AddUserRouteActivity.class);
                intent.putExtra("from", "add");
                intent.putExtra("userId", AlberelApplication.getInstance().getCurrentUserId());//用户id
                startActivityForResult(intent, 100);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) { // 处理结果
            // Only a RESULT_OK result for request code 1000 shows the toast; every other result is
            // ignored.
            if (1000 == requestCode) {
                ToastUtils.showToast("其他承运人中标，您没有权限查看该运单的相关信息！");

            }

        }
    }
    /**
     * Sends the request for the page start of pageSize routes and returns the current list at
     * once. The list changes later, in onResponse.
     */
    protected List<TransportRouteInfo> getData(String start, String pageSize) {
        String url = "/stg/transportMaint/route/routeList";
        TreeMap<String, Object> params = new TreeMap<>();
        // The page fields go in a nested map under "page", both as strings.
        params.put("userId", app.getCurrentUserId());
        TreeMap<String, String> pageMap = new TreeMap<>();
        pageMap.put("pageSize", String.valueOf(pageSize));
        pageMap.put("pageCurrent", start);
        params.put("page", pageMap);
        showLoadingProgressbar();
        service.postService(url, params, new TransportRouteListCallback() {

            @Override
            public void onResponse(TransportRouteListBean response, int id) {
                if (response != null) {
                    // A null response changes nothing. Null or empty data keeps the current items;
                    // on the first page it shows the toast, on a later one it steps the page back.
                    if (response.getData() != null && response.getData().size() > 0) {
                        List<TransportRouteInfo> tlist = response.getData();
                        // On page 1 the old items are dropped before the new ones are added, which
                        // is how a refresh replaces the list. On later pages the items are
                        // appended.
                        if (tlist != null && tlist.size() > 0) {
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            mList.addAll(tlist);
                            mListAdapter.notifyDataSetChanged();
                        }
                    } else if (currentPage == 1) {
                        ToastUtils.showToast("暂无线路信息...");
                    } else {
                        // For example, after page 1 a load more sets currentPage to 2. An empty
                        // page 2 brings it back to 1, so the next load more asks for page 2 again.
                        currentPage--;
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                // Hides the bar, then finishes the gesture that currentAction names.
                removeLoadingProgressbar();
                notifyLayout();
            }
        });
        return mList;
    }
    protected void notifyLayout() {
        // unbind sets pullLayout to null, so a reply that arrives after the screen closed finishes
        // no gesture.
        if (pullLayout == null) {
            return;
        }
        // With currentAction at 0, before any gesture, neither finish call is made.
        if (currentAction == 10) {
            pullLayout.refreshFinish(0);
        } else if (currentAction == 20) {
            pullLayout.loadmoreFinish(0);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentAction = 10;
        // Starting again at 1 makes the reply replace the list rather than extend it.
        currentPage = 1;
        getData("1", ""+pageSize);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        currentAction = 20;
        // The page is raised before the request goes out, so the reply handler sees the page it
        // asked for.
        currentPage++;
        getData(""+currentPage, ""+pageSize);
    }
}
