/*
 * Loads the logged-in user's transport list page by page from the backend and opens a detail or
 * payment screen for a tapped row. getData checks login and the stored vehicle number before
 * posting a request; its callback fills the inherited mList and refreshes mListAdapter. onRefresh
 * resets currentPage to 1 and onLoadMore advances it before calling getData, and the callbacks
 * step it back when a later page fails or comes back empty. initEvent has to run for row taps and
 * pay clicks to reach this fragment.
 */
package com.alberel.mytransportlist;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.TransportDataCallback;
import com.alberel.base.BaseTransportListFragment;
import com.alberel.base.adapter.TransportListAdapter;
import com.alberel.bean.TransportDataBean;
import com.alberel.bean.TransportInfo;
import com.alberel.bean.Vechicle;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.mytransportlist.payment.PaymentActivity;
import com.alberel.utils.LogUtil;
import com.alberel.utils.ToastUtils;

import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

public class MyTransportListFragment extends BaseTransportListFragment implements
		TransportListAdapter.ItransItemActionClickListener,
		AdapterView.OnItemClickListener {

	private static final String TAG = "MyTransportListFragment";
	/**
	 * One backend service instance is shared by every page request this fragment sends.
	 */
	AlberelBackendService service = new AlberelBackendService();

	@Override
	protected void initEvent() {
		// The base setup runs first; then this fragment is registered for row taps (onItemClick)
		// and for the adapter's action and pay callbacks.
		super.initEvent();
		mListView.setOnItemClickListener(this);
		mListAdapter.setmItemActionClickListener(this);
	}
	

	/**
	 * start and pageSize are sent as pageCurrent and pageSize; with no login or no vehicle number
	 * no request is sent and only the layout is updated. For example, a load-more from page 2
	 * calls getData("3", pageSize).
	 */
	@Override
	protected void getData(String start, String pageSize) {
		// 1. check login status
		if (!AlberelApplication.getInstance().isLogin()) {
			// 未登录
			notifyLayout();
			LogUtil.i("fragment-- isLogin : false");
		} else {// 已登陆
				// 2. check vechicle number
			String vrn = AlberelApplication.getInstance().getVechicleNumber();
			// TextUtils.isEmpty treats both null and "" as a missing vehicle number.
			if (TextUtils.isEmpty(vrn)) {
				if(AlberelApplication.getInstance().currentMainTab == 2){
					ToastUtils.showToast("尚未提交车辆信息，没有运单信息！");//仅在当前标签页时提示
				}
				
				// 3.1 no vrn
				notifyLayout();
				LogUtil.i("fragment-- VechicleNumber is empty");
			} else {
				// 3.2 vrn is exist
				try {
					// 4.check vechicle owner certificate status
					Vechicle v = AlberelApplication.getInstance()
							.getUserAccount().getVechicle();
					// An exception while reading the account or vehicle is only logged, and the
					// request below is still sent.
					String cflag = v.getInsuranceCertified();
					// The toast does not stop the request, and a null flag also shows the toast
					// because "2".equals(null) is false.
					if (!"2".equals(cflag)) {
						ToastUtils.showToast("车主尚未通过认证，请等待后台审核！");
						LogUtil.i("fragment-- 车主尚未通过认证");
					}
				} catch (Exception e) {
					Log.e(TAG, "account error!");
				}
				// 5.update data via network
				String url = "/stg/transportInfo/list";
				// The page settings go in their own map nested under the "page" key, beside the
				// vehicle number at the top level.
				TreeMap<String,Object> params = new TreeMap<>();
				params.put("vechicleRegistryNumber", vrn);
				TreeMap<String,String> pageMap = new TreeMap<>();
				pageMap.put("pageSize", pageSize);
				pageMap.put("pageCurrent", start);
				params.put("page", pageMap);

				// The progress bar shown here is removed in onAfter.
				showLoadingProgressbar();
				service.postService(url, params,
						new TransportDataCallback() {
							@Override
							public void onResponse(TransportDataBean response, int id) {
								// A null response changes neither mList nor currentPage.
								if (response != null) {
									List<TransportInfo> tlist = response.getList();
									// Page 1 replaces the list, also with an empty or null list,
									// and later pages append to it.
									if (currentPage == 1) {
										mList.clear();
									}
									// Example: a load-more raises currentPage from 2 to 3; if page
									// 3 has no rows, currentPage goes back to 2, and the next
									// load-more asks for 3 again.
									if (tlist != null && tlist.size() > 0) {
										mList.addAll(tlist);
									} else if (currentPage > 1) {
										// A page without rows is asked for again on the next
										// load-more.
										currentPage--;
									}
									mListAdapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onError(Call call, Exception e, int id) {
								// The base callback's own error handling runs before the page
								// step-back.
								super.onError(call, e, id);
								// A failed page is asked for again on the next load-more.
								if (currentPage > 1) {
									currentPage--;
								}
							}

							@Override
							public void onAfter(int id) {
								// Cleanup is done here because onResponse does not run when the
								// request fails.
								removeLoadingProgressbar();
								notifyLayout();
							}
						});
			}
		}
	}

	// 下拉刷新监听
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Setting currentPage to 1 makes the response clear mList before adding rows, so a refresh
		// replaces the whole list.
		currentAction = 10;
		currentPage = 1;
		getData("" + 1, "" + pageSize);
	}

	// 上拉加载更多监听
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		currentAction = 20;
		// The page is advanced before the request is sent; a failed or empty page steps it back.
		currentPage++;
		// Example: currentPage 2 becomes 3 and "3" is requested; if it fails, onError brings it
		// back to 2.
		getData("" + currentPage, "" + pageSize);
	}

	/**
	 * Action clicks from list items arrive here but do nothing.
	 */
	@Override
	public void onTransItemActionClick(int state1, int state2, String imgPath,
			String remark, String toastMsg, long transportId, long vechicleOwnerId) {

	}

	/**
	 * 去支付
	 */
	@Override
	public void onTranItemPayClick(long userId, long transportId, String transportNumber, String paymentType, int depositAmount) {

		// The pay click from a row is passed straight on to the payment screen.
		showPaymentCashier(userId, transportId, transportNumber, paymentType, depositAmount);

	}

	/**
	 * 显示订单支付收银台页面
	 */
	private void showPaymentCashier(long userId, long transportId, String transportNumber, String paymentType, int depositAmount) {
		// Each argument goes into an extra keyed by its parameter name; with request code 100, the
		// result comes back to this fragment's onActivityResult.
		Intent intent = new Intent(getActivity(), PaymentActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("transportId", transportId);
		intent.putExtra("transportNumber",transportNumber );
		intent.putExtra("paymentType", paymentType);
		intent.putExtra("depositAmount", depositAmount);

		startActivityForResult(intent, 100);
	}

	//列表的子项点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), TransportDetailActivity.class);

		// position is used as a direct index into mList, so each row must match the mList entry at
		// that index.
		String stateCode = mList.get(position).getOrderStateSubCode();
		Long	transportId = mList.get(position).getTransportId();

		// Integer.valueOf needs the sub code to be a numeric string; null or other text throws
		// NumberFormatException.
		intent.putExtra("state", Integer.valueOf(stateCode));
		intent.putExtra("transportId", transportId);
		startActivity(intent);
	}
}
