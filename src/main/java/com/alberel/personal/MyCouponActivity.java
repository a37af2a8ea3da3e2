package com.alberel.personal;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alberel.backend.CouponListCallback;
import com.alberel.backend.AlberelBackendService;
import com.alberel.base.BaseActivity;
import com.alberel.base.adapter.CouponListNewAdapter;
import com.alberel.bean.CouponDataBean;
import com.alberel.bean.CouponInfo;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.truck.R;
import com.alberel.utils.LogUtil;
import com.alberel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * 我的代金券
 */

public class MyCouponActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
    /**
     * Refresh and load-more set currentPage before calling getData, and onResponse reads it later
     * to decide between replacing the list and appending to it.
     */
    private static final String TAG = "MyCouponActivity";
    protected List<CouponInfo> mList;
    private CouponListNewAdapter mListAdapter;
    @BindView(R.id.my_coupon_list_item) protected ListView mListView;
    @BindView(R.id.pb_progress) protected ProgressBar mProgressBar;
    @BindView(R.id.refresh_view) protected PullToRefreshLayout pullLayout;
    AlberelBackendService service = new AlberelBackendService();
    /**
     * Page number applied when the response arrives. 1 makes a non-empty response replace the
     * list, and any other value appends to it.
     */
    protected int currentPage = 1;
    protected int pageSize = 10;
    /**
     * Pending pull gesture: 10 is refresh, 20 is load more, and any other value is neither.
     * notifyLayout uses it to pick the finish call.
     */
    protected int currentAction = 0;

    @Override
    protected void showLoadingProgressbar() {
        // unbind sets mProgressBar to null, so the check keeps a late callback from failing once
        // the views are gone.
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
        return R.layout.p_activity_coupon_list;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("我的代金券");
        setupToolbar();

        currentPage = 1;

        pullLayout.setOnRefreshListener(this);
        mListAdapter = new CouponListNewAdapter(this);
        mList = new ArrayList<>();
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
    /**
     * Sends the request and returns the current list at once. The list changes only later, in
     * onResponse, on the main callback.
     */
    protected List<CouponInfo> getData(String start, String pageSize) {
        String url = "/stg/user/my/coupon/list";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", app.getCurrentUserId());
        TreeMap<String, String> pageMap = new TreeMap<>();
        pageMap.put("pageSize", String.valueOf(pageSize));
        pageMap.put("pageCurrent", start);
        params.put("page", pageMap);
        showLoadingProgressbar();
        service.postService(url, params, new CouponListCallback() {

            @Override
            public void onResponse(CouponDataBean response, int id) {
                if (response != null) {
                    // A null response changes nothing. A null or empty first page empties the
                    // list and shows the toast; a null or empty later page keeps the items and
                    // steps the page back, so the next load asks for the same page again.
                    if (response.getList() != null && response.getList().size() > 0) {
                        List<CouponInfo> tlist = response.getList();
                        if (tlist != null && tlist.size() > 0) {
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            mList.addAll(tlist);
                            mListAdapter.notifyDataSetChanged();
                        }
                    } else if (currentPage == 1) {
                        mList.clear();
                        mListAdapter.notifyDataSetChanged();
                        ToastUtils.showToast("暂无代金券，每邀请一个好友成功注册，将获赠100元代金券，赶快行动...");
                    } else {
                        currentPage--;
                    }
                }
            }

            // A failed load of a later page steps the page back as an empty one does.
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            // The spinner and the pull gesture are released here, not in onResponse, so neither
            // depends on the page having items.
            @Override
            public void onAfter(int id) {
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
        if (currentAction == 10) {
            pullLayout.refreshFinish(0);
        } else if (currentAction == 20) {
            pullLayout.loadmoreFinish(0);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentAction = 10;
        currentPage = 1;
        getData("1", ""+pageSize);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        currentAction = 20;
        // The page advances before the request so the response appends. From page 1 this sends
        // pageCurrent "2" with pageSize "10".
        currentPage++;
        getData(""+currentPage, ""+pageSize);
    }
}
