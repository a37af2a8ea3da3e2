/*
 * Shows the current user's messages page by page in a pull-to-refresh list, and opens a
 * transport's detail screen when a message is tapped. initEvent binds the adapter to one shared
 * mList. onResume, onRefresh and onLoadMore all go through getData, which posts the user id and
 * the page fields and fills mList when the reply arrives. currentPage decides whether a reply
 * replaces or extends the list. currentAction tells notifyLayout which pull gesture to finish once
 * the call ends.
 */
package com.alberel.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.MessageListCallback;
import com.alberel.base.BaseActivity;
import com.alberel.base.adapter.MessageListAdapter;
import com.alberel.bean.MessageDataBean;
import com.alberel.bean.MessageInfo;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.mytransportlist.TransportDetailActivity;
import com.alberel.truck.R;
import com.alberel.utils.LogUtil;
import com.alberel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 消息提醒
 */

public class MyMessageActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private static final String TAG = "MyMessageActivity";
    /**
     * This is the one list the adapter reads. getData's callback clears and fills this same
     * object, so it must not be swapped for another list after initEvent.
     */
    protected List<MessageInfo> mList;
    private MessageListAdapter mListAdapter;
    @BindView(R.id.my_message_list_item) protected ListView mListView;
    @BindView(R.id.pb_progress) protected ProgressBar mProgressBar;
    @BindView(R.id.refresh_view) protected PullToRefreshLayout pullLayout;
    AlberelBackendService service = new AlberelBackendService();
    protected int currentPage = 1;
    protected int pageSize = 10;
    /**
     * It is 0 before any gesture, 10 after a pull to refresh and 20 after a load more. It keeps
     * the last gesture's value until another gesture sets it.
     */
    protected int currentAction = 0;

    @Override
    protected void showLoadingProgressbar() {
        // mProgressBar is null once the bindings are cleared, so a call after the screen closes
        // does nothing.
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
        return R.layout.p_activity_message_list;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("消息提醒");
        setupToolbar();

        currentPage = 1;

        pullLayout.setOnRefreshListener(this);
        mListAdapter = new MessageListAdapter(this);
        mList = new ArrayList<>();
        // The adapter is handed mList itself, so later changes to mList appear after
        // notifyDataSetChanged.
        mListAdapter.setData(mList);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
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
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TransportDetailActivity.class);
        // position indexes mList because the list view shows the adapter backed by that same list.
        Long transportId = mList.get(position).getTransportId();
        Long userId = mList.get(position).getUserId();
        intent.putExtra("transportId", transportId);
        intent.putExtra("userId", userId);
        // Request code 1000 is the code onActivityResult checks.
        startActivityForResult(intent, 1000);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) { // 处理结果
            // Only a RESULT_OK reply to request 1000 shows the toast; any other result is ignored.
            if (1000 == requestCode) {
                ToastUtils.showToast("其他承运人中标，您没有权限查看该运单的相关信息！");

            }

        }
    }
    protected List<MessageInfo> getData(String start, String pageSize) {
        String url = "/stg/user/findMessageList";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", app.getCurrentUserId());
        // pageCurrent and pageSize travel as strings inside a nested map stored under the key
        // page.
        TreeMap<String, String> pageMap = new TreeMap<>();
        pageMap.put("pageSize", String.valueOf(pageSize));
        pageMap.put("pageCurrent", start);
        params.put("page", pageMap);
        showLoadingProgressbar();
        service.postService(url, params, new MessageListCallback() {

            @Override
            public void onResponse(MessageDataBean response, int id) {
                if (response != null) {
                    // Items are added only when the list is non-empty. On page 1 the old items are
                    // cleared first, so a refresh replaces them; on a later page they are
                    // appended. A null or empty list only shows the toast and leaves both the
                    // items and currentPage as they are.
                    if (response.getList() != null && response.getList().size() > 0) {
                        List<MessageInfo> tlist = response.getList();
                        if (tlist != null && tlist.size() > 0) {
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            mList.addAll(tlist);
                            mListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showToast("暂无消息...");
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                // Hides the bar, then finishes whichever gesture currentAction names.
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
        // A value of 0, set before any gesture, finishes nothing.
        if (currentAction == 10) {
            pullLayout.refreshFinish(0);
        } else if (currentAction == 20) {
            pullLayout.loadmoreFinish(0);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentAction = 10;
        // Resetting to 1 makes the reply clear the old items before it adds the new ones.
        currentPage = 1;
        getData("1", ""+pageSize);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        currentAction = 20;
        // currentPage is raised before the request and sent as pageCurrent. For example, after
        // page 1 a load more asks for page "2".
        currentPage++;
        getData(""+currentPage, ""+pageSize);
    }
}
