/*
 * Base for paged transport lists. onCreateView inflates a fixed layout and binds the list, the
 * pull layout and the progress bar. It then calls requestBannerUrls, initView and initEvent in
 * that order and asks for page 1 through getData. Subclasses supply getData and set currentAction,
 * so notifyLayout can end the matching refresh or load-more animation.
 */
package com.alberel.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alberel.base.adapter.TransportListAdapter;
import com.alberel.bean.TransportInfo;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.truck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单列表基类：下拉刷新、上拉加载、分页
 */
public abstract class BaseTransportListFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {

    @BindView(R.id.content_view)
    protected ListView mListView;
    @BindView(R.id.refresh_view)
    protected PullToRefreshLayout pullLayout;
    @BindView(R.id.pb_progress)
    protected ProgressBar mProgressBar;

    protected List<TransportInfo> mList;
    protected TransportListAdapter mListAdapter;
    /** 当前页，1 表示替换列表 */
    protected int currentPage = 1;
    protected int pageSize = 10;
    /** 10 下拉刷新，20 上拉加载 */
    protected int currentAction = 0;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c_fragment_transport_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        requestBannerUrls();
        initView(view);
        initEvent();
        // Reset on every view creation, so a recreated view reloads from page 1; getData receives
        // "1" and "10" as strings.
        currentPage = 1;
        getData(String.valueOf(currentPage), String.valueOf(pageSize));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is why notifyLayout and the progress methods
        // check for null.
        unbinder.unbind();
    }

    protected void requestBannerUrls() {
    }

    protected void initView(View view) {
    }

    /**
     * Overrides must call super, because this creates mList and the adapter that the first getData
     * result is shown in.
     */
    protected void initEvent() {
        pullLayout.setOnRefreshListener(this);
        mList = new ArrayList<>();
        mListAdapter = new TransportListAdapter(getActivity());
        mListAdapter.setData(mList);
        mListView.setAdapter(mListAdapter);
    }

    protected abstract void getData(String start, String pageSize);

    protected void notifyLayout() {
        // Guards against a response arriving after onDestroyView.
        if (pullLayout == null) {
            return;
        }
        if (currentAction == 10) {
            pullLayout.refreshFinish(0);
        } else if (currentAction == 20) {
            pullLayout.loadmoreFinish(0);
        }
    }

    protected void showLoadingProgressbar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    protected void removeLoadingProgressbar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
