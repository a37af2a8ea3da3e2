/*
 * Shows a pageable list of transport entries for the current vehicle owner, topped by two list
 * headers: a banner pager that advances on its own beside a rotating strip of hot messages, and a
 * filter bar. requestBannerUrls fills the banner and message lists from the application's
 * settings, and initView builds the headers from them, so requestBannerUrls must run first.
 * getData posts a paged request and fills mList, which the base class adapter displays, while
 * pull-to-refresh and load-more move currentPage. Tapping either filter bar overlays a FilterView.
 * Its confirm callback posts a filtered request, replaces the list through refreshData and updates
 * the city labels in both bars.
 */
package com.alberel.goodsource;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.TransportDataCallback;
import com.alberel.base.BaseTransportListFragment;
import com.alberel.bean.InitSettingInfo;
import com.alberel.bean.TransportDataBean;
import com.alberel.bean.TransportInfo;
import com.alberel.home.MainActivity;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.mytransportlist.TransportDetailActivity;
import com.alberel.mytransportlist.payment.WebviewActivity;
import com.alberel.truck.R;
import com.alberel.utils.LogUtil;
import com.alberel.utils.MbdImageLoader;
import com.alberel.utils.ToastUtils;
import com.alberel.view.filter.ComfirmCallback;
import com.alberel.view.filter.FilterView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class GoodSourceFragment extends BaseTransportListFragment implements AdapterView.OnItemClickListener {

    /**
     * Shared by the paged list request and the filter search, which both post to the same
     * endpoint.
     */
    AlberelBackendService service = new AlberelBackendService();

    /**
     * Stays true until the first empty first-page result, so the "no new sources" toast shows at
     * most once per fragment instance.
     */
    boolean firstEnter = true;
    /**
     * Full image addresses, each the banner path prefix plus a setting value; HomeAdapter keeps a
     * reference to this same list.
     */
    private List<String> bannerUris;
    /**
     * Each entry is {label, link}: index 0 is shown in the flipper and index 1 is opened in the
     * web view on tap.
     */
    private List<String[]> hotMsgList;
    /**
     * Application context, used to inflate the header layouts in initView.
     */
    private Context mContext = AlberelApplication.getInstance().getApplicationContext();

    private ViewPager viewPager;
    /**
     * Page index of the banner pager. ViewPagerTask advances it and onPageScrolled overwrites it,
     * so after a manual swipe the next automatic step continues from the page the user left.
     */
    private int currentItem = 0;

    /**
     * Used to schedule ViewPagerTask and to cancel it.
     */
    private Handler mHandler = new Handler();
    private ViewPagerTask viewPagerTask = new ViewPagerTask();

    @Override
    protected void requestBannerUrls() {
        // Both lists are recreated on every call, so missing settings leave them empty rather than
        // null, and initView can iterate them without checks.
        bannerUris = new ArrayList<>();
        hotMsgList = new ArrayList<>();
        List<InitSettingInfo.VehicleBannersBean> banners = AlberelApplication.getInstance().getVehicleBanners();
        if (banners != null) {
            for (InitSettingInfo.VehicleBannersBean bean : banners) {
                bannerUris.add(AlberelApplication.BANNER_PATH_PREFIX + bean.getVal());
            }
        }
        List<InitSettingInfo.VehicleHotMsgsBean> vehicleHotMsgs = AlberelApplication.getInstance().getVehicleHotMsgs();
        if (vehicleHotMsgs != null) {
            for (InitSettingInfo.VehicleHotMsgsBean bean : vehicleHotMsgs) {
                String[] msgs = new String[]{bean.getKey(), bean.getVal()};
                hotMsgList.add(msgs);
            }
        }
    }

    @BindView(R.id.tv_from_city)
    TextView tv_from_city;
    @BindView(R.id.tv_to_city)
    TextView tv_to_city;

    @BindView(R.id.tv_truck_type)
    TextView tv_truck_type;

    private FilterView filterView;

    private FrameLayout rl_trans_content; // 货源信息Fragment视图，添加搜索view

    /**
     * Copies of the city labels inside the list header, separate from the bound tv_from_city and
     * tv_to_city in the pinned bar.
     */
    private TextView tvFromCity;
    private TextView tvToCity;


    /**
     * True while a FilterView is attached to rl_trans_content; both click paths check it so that a
     * second filter overlay is not added.
     */
    private boolean isSearchShow;

    private ViewFlipper flipper;

    @Override
    protected void initView(View view) {
        rl_trans_content = (FrameLayout) view.findViewById(R.id.rl_trans_content);
        final LinearLayout ll_filter = (LinearLayout) view.findViewById(R.id.ll_filter_content);

        // headView0 holds the banner pager and the message flipper; headView1 is the filter bar
        // that scrolls with the list.
        final View headView0 = LayoutInflater.from(mContext).inflate(R.layout.layout_vp_head, null);
        View headView1 = LayoutInflater.from(mContext).inflate(R.layout.layout_filter_head, null);
        tvFromCity = (TextView) headView1.findViewById(R.id.tv_from_city);
        tvToCity = (TextView) headView1.findViewById(R.id.tv_to_city);
        headView1.findViewById(R.id.ll_filter_content_in_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSearchShow) {
                    showSearchLayout();
                }
            }
        });

        mListView.addHeaderView(headView0);
        mListView.addHeaderView(headView1);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // show the pinned filter bar once the banner header has scrolled away
                if (firstVisibleItem>= 1) {
                    ll_filter.setVisibility(View.VISIBLE);
                } else {
                    ll_filter.setVisibility(View.GONE);
                }
            }
        });

        viewPager = (ViewPager) headView0.findViewById(R.id.viewpager_home);

        flipper = (ViewFlipper) headView0.findViewById(R.id.filpper);
        // Relies on requestBannerUrls having run, since hotMsgList is null before that.
        for (String[] msg : hotMsgList) {
            flipper.addView(getLoopView(msg));
        }
        // With zero or one message there is nothing to rotate, so flipping starts only for two or
        // more, every DELAY_TIME ms.
        if(hotMsgList.size() > 1) {
            flipper.setFlipInterval(DELAY_TIME);
            flipper.startFlipping();
        }

        viewPager.setAdapter(new HomeAdapter(getActivity().getApplicationContext(),bannerUris));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Records the position while scrolling so that ViewPagerTask continues from the
                // page on screen.
                currentItem = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the banner auto-advance; onPause removes the pending task so it stops
        // rescheduling itself while the fragment is paused.
        mHandler.postDelayed(viewPagerTask, DELAY_TIME);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(viewPagerTask);
    }

    /**
     * Shared interval, in milliseconds, for the banner auto-advance and the message flipper.
     */
    private static final int DELAY_TIME = 3000;
    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            // Each run moves one page forward with animation and schedules itself again, so the
            // loop lasts until onPause removes it.
            currentItem++;
            viewPager.setCurrentItem(currentItem, true);
            mHandler.postDelayed(this, DELAY_TIME);
        }
    }

    private class HomeAdapter extends PagerAdapter {

        private Context context;
        private List<String> mUris;

        public HomeAdapter(Context context, List<String> uris) {
            this.context = context;
            mUris = uris;
        }

        @Override
        public int getCount() {
            // Reports an effectively endless page count so the pager can keep moving forward;
            // instantiateItem maps each position back onto the real list with modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogUtil.i("destroyItem: " + position);
            // The page object is the ImageView itself (see isViewFromObject), so it can be removed
            // from the container directly.
            container.removeView((ImageView) object);
        }

        @Override
        public ImageView instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if(mUris.size() > 0) {
                // Example: with 3 banners, position 7 shows index 7 % 3 = 1, the second image.
                MbdImageLoader.getInstance().loadImage(mUris.get(position % mUris.size()), imageView);
            } else {
                // Without banners every page shows the default icon, and the modulo, which would
                // divide by zero, is skipped.
                imageView.setImageResource(R.drawable.icon_default);
            }
            container.addView(imageView);
            return imageView;
        }

    }

    /**
     * Builds one flipper row showing msg[0]; a tap opens WebviewActivity with msg[1] as the url
     * and "hotmsg" as the from extra.
     */
    private View getLoopView(final String[] msg) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.flipper_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.textview);
        tv.setText(msg[0]);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("from","hotmsg");
                intent.putExtra("url", msg[1]);
                startActivity(intent);
            }
        });
        return v;
    }

    @Override
    protected void getData(String start, String pageSize) {
        // Requests one page for the current user. Params are a TreeMap, so keys are held in sorted
        // order, and paging is nested under "page" as pageSize and pageCurrent.
        String url = "/stg/transportInfo/list/vechiclecontact";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("vechicleOwnerId", AlberelApplication.getInstance().getCurrentUserId()); //运力的用户ID
        TreeMap<String, String> pageMap = new TreeMap<>();
        pageMap.put("pageSize", pageSize);
        pageMap.put("pageCurrent", start);
        params.put("page", pageMap);

        showLoadingProgressbar();
        service.postService(url, params, new TransportDataCallback() {

            @Override
            public void onResponse(TransportDataBean response, int id) {
                // A first-page response replaces the list; later pages append to it.
                if (currentPage == 1) {
                    mList.clear();
                }
                if (response != null) {
                    List<TransportInfo> tlist = response.getList();
                    if (tlist != null && tlist.size() > 0) {
                        int len = tlist.size();
                        Log.i("TransportDataCallback", "return:"+String.valueOf(len));
                        for(int k=0; k<len; k++){
                            TransportInfo ti =tlist.get(k);
                            String state = ti.getOrderStateSubCode();
                            // Only entries whose order state sub-code is "1" are kept, so a page
                            // can add fewer rows than pageSize, or none.
                            if("1".equals(state)){
                                mList.add(ti);
                            }
                        }
                    } else {
                        // The "no new sources" toast appears only when the first load is empty.
                        // After that, an empty page 1 shows nothing, and an empty later page shows
                        // "no more".
                        if(firstEnter && currentPage == 1) {
                            ToastUtils.showToast("暂无新的货源信息，敬请定期关注...");
                            firstEnter = false;
                        }else if(currentPage > 1){
                            ToastUtils.showToast("无更多货源信息...");
                        }
                    }
                }

                // Runs even for a null response, so a cleared first page is redrawn empty.
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter(int id) {
                // Clears the spinner and calls notifyLayout once the response handling is done.
                removeLoadingProgressbar();
                notifyLayout();
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Going back to page 1 makes onResponse clear mList; the header labels return to the
        // default text because the unfiltered list is reloaded.
        currentAction = 10;
        currentPage = 1;
        refreshSerachHeadView("全国", "全国");
        getData(currentPage + "", pageSize + "");
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        currentAction = 20;
        // Advances the page before the request, so onResponse appends to mList.
        currentPage++;
        refreshSerachHeadView("全国", "全国");
        getData(currentPage + "", pageSize + "");
    }

    /**
     * Replaces the whole list with search results; an empty list still clears it, after showing a
     * toast.
     */
    public void refreshData(List<TransportInfo> list) {
        if (list.size() == 0) {
            ToastUtils.showToast("没有满足条件的运单！");
        }
        mList.clear();
        mList.addAll(list);
        mListAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.ll_filter_content})
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.ll_filter_content:
                if (!isSearchShow) {
                    showSearchLayout();
                }
                break;
        }
    }

    /**
     * Creates a fresh FilterView each time and lays it over rl_trans_content; the host activity
     * must be MainActivity because the route data comes from its address list.
     */
    private void showSearchLayout() {
        filterView = new FilterView(getContext());
        ComfirmCallback comfirmCallback = new ComfirmCallback() {
            @Override
            public void onComfirmClick(String loadingAddressProvince, final String loadingAddressCity, String destinateAddressProvince, final String destinateAddressCity
                    , int cargoTypeCode, int vechicleTypeCode, int vechicleAttributeCode) {
                // do search
                LogUtil.i("jdoe" + " loadingAddressProvince: " + loadingAddressProvince + ",loadingAddressCity: " + loadingAddressCity + ",destinateAddressProvince: " + destinateAddressProvince +
                        ",destinateAddressCity: " + destinateAddressCity + ",cargoTypeCode: " + cargoTypeCode + ",vechicleTypeCode: " + vechicleTypeCode + ",vechicleAttributeCode: " + vechicleAttributeCode);

                String url = "/stg/transportInfo/list/vechiclecontact";
                TreeMap<String, Object> params = new TreeMap<>();
                // A location is sent only when both its province and city are non-empty; when the
                // city is "全省", only the province is sent.
                if(!TextUtils.isEmpty(loadingAddressProvince) && !TextUtils.isEmpty(loadingAddressCity)) {
                    params.put("loadingAddressProvince", loadingAddressProvince);
                    if(!"全省".equals(loadingAddressCity))
                        params.put("loadingAddressCity", loadingAddressCity);
                }
                if(!TextUtils.isEmpty(destinateAddressProvince) && !TextUtils.isEmpty(destinateAddressCity)) {
                    params.put("destinateAddressProvince", destinateAddressProvince);
                    if(!"全省".equals(destinateAddressCity))
                        params.put("destinateAddressCity", destinateAddressCity);
                }
                // -1 marks a code that was not chosen, so only chosen codes become filters.
                if (cargoTypeCode != -1) {
                    params.put("cargoTypeCode", cargoTypeCode);
                }
                if (vechicleTypeCode != -1) {
                    params.put("vechicleTypeCode", vechicleTypeCode);
                }
                if (vechicleAttributeCode != -1) {
                    params.put("vechicleAttributeCode", vechicleAttributeCode);
                }

                showLoadingProgressbar();
                service.postService(url, params, new TransportDataCallback() {

                    @Override
                    public void onResponse(TransportDataBean response, int id) {
                        super.onResponse(response, id);
                        // A null response or a null list is reported as an error, while an empty
                        // list still goes to refreshData.
                        List<TransportInfo> tlist = response != null ? response.getList() : null;
                        if (tlist != null) {
                            refreshData(tlist);
                            // The labels show the chosen cities even when a city was left out of
                            // the request.
                            refreshSerachHeadView(loadingAddressCity, destinateAddressCity);
                        } else {
                            ToastUtils.showToast("获取数据错误");
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        removeLoadingProgressbar();
                    }
                });

                // The overlay is removed as soon as the request is posted, without waiting for the
                // response; isSearchShow is reset so either filter bar can open it again.
                ViewParent parent = filterView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(filterView);
                }
                filterView = null;
                isSearchShow = false;
            }
        };

        filterView.setComfirmCallback(comfirmCallback);
        MainActivity mainAct = (MainActivity) getActivity();
        filterView.initVechecleRouteData(mainAct.getAddressList());

        rl_trans_content.addView(filterView);
        isSearchShow = true;
    }

    /**
     * Keeps the pinned bar and the list-header bar showing the same route.
     */
    public void refreshSerachHeadView(String loadingAddressCity, String destinateAddressCity) {
        tv_from_city.setText(loadingAddressCity);
        tv_to_city.setText(destinateAddressCity);
        tvFromCity.setText(loadingAddressCity);
        tvToCity.setText(destinateAddressCity);
    }

    public void hideSearchLayout() {
        // Does nothing unless an overlay is attached; it also detaches the confirm callback before
        // dropping the view.
        if (filterView != null && filterView.getParent() != null) {
            filterView.removeComfirmCallback();
            rl_trans_content.removeView(filterView);
            isSearchShow = false;
            filterView = null;
        }
    }

    public boolean isSearchViewShow() {
        return isSearchShow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count the header views first. Subtracting them gives the index into
        // mList, and a click on a header opens nothing.
        if (mListView.getHeaderViewsCount() != 0) // 当有头部试图时，需要去掉头部试图占的数组位置
        {
            position -= mListView.getHeaderViewsCount();
            if (position < 0) {
                return;
            }
        }
        Intent intent = new Intent(getActivity(), TransportDetailActivity.class);
        // Example: with the two headers added in initView, list position 2 becomes index 0, the
        // first entry in mList. The state sub-code is parsed with Integer.valueOf before it is
        // passed on.
        String stateCode = mList.get(position).getOrderStateSubCode();
        Long transportId = mList.get(position).getTransportId();
        intent.putExtra("state", Integer.valueOf(stateCode));
        intent.putExtra("transportId", transportId);
        startActivity(intent);
    }
}
