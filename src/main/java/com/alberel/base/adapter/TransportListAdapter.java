/*
 * Binds a list of transport orders to list rows, one row per TransportInfo, reusing row views
 * through a ViewHolder kept in each view's tag. The caller supplies the list with setData before
 * the widget asks for getCount, and a listener with setmItemActionClickListener before any row's
 * pay button is tapped. getView fills order, route, date, vehicle, weight and distance fields. It
 * shows an exception strip that opens ExceptionDetailActivit, and a pay button that hands a fixed
 * deposit request to the listener when the state code equals
 * TransportDetailActivity.STATUS_CARGO_PAYED.
 */
package com.alberel.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.alberel.AlberelApplication;
import com.alberel.bean.TransportInfo;
import com.alberel.bean.UserReportException;
import com.alberel.mytransportlist.ExceptionDetailActivit;
import com.alberel.mytransportlist.TransportDetailActivity;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.StaticType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransportListAdapter extends BaseAdapter {
	private static final String TAG = "TransportListAdapter";
	private Context mContext;
	private List<TransportInfo> mList;
	/**
	 * sdf parses the stored date strings, and sdf1 and sdf2 reformat the same parsed Date into a
	 * month-day label and an hour-minute label, all in the device's default locale.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private SimpleDateFormat sdf1 = new SimpleDateFormat(
			"MM月dd日", Locale.getDefault());
	private SimpleDateFormat sdf2 = new SimpleDateFormat(
			"HH:mm", Locale.getDefault());
	/**
	 * Receives pay-button taps; the click handler in getView calls it without a null check, so it
	 * must be set before such a row is tapped.
	 */
	private ItransItemActionClickListener mItemActionClickListener;

	public TransportListAdapter(Context _context) {
		mContext = _context;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to it show only when the widget
	 * rebinds. It must be set before the adapter is attached, because getCount and getItem read
	 * mList directly.
	 */
	public void setData(List<TransportInfo> _list) {
		mList = _list;
	}
	
	public void setmItemActionClickListener(
			ItransItemActionClickListener mItemActionClickListener) {
		this.mItemActionClickListener = mItemActionClickListener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public TransportInfo getItem(int position) {
		return mList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids change whenever items are inserted or removed
		// ahead of a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row inflates the layout once and caches every child view in a ViewHolder stored as
		// the view's tag. A recycled row reads the holder back, so each branch below must set or
		// reset every field it touches, or the previous item's values remain visible.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.c_list_item_transport_new, parent, false);
			holder.mTransportNumber = (TextView) convertView
					.findViewById(R.id.tv_order_number);
			holder.mTransportState = (TextView) convertView
					.findViewById(R.id.tv_order_state);
			holder.mTransportQuoteStatus = (TextView) convertView
					.findViewById(R.id.tv_order_is_quoted);
			holder.mLoadingProvince = (TextView) convertView
					.findViewById(R.id.tv_loading_province);
			holder.mLoadingCity = (TextView) convertView
					.findViewById(R.id.tv_loading_city);
			holder.mLoadingDate = (TextView) convertView
					.findViewById(R.id.tv_loading_date);
			holder.mLoadingTime = (TextView) convertView
					.findViewById(R.id.tv_loading_time);
			holder.mDestinateProvince = (TextView) convertView
					.findViewById(R.id.tv_destinate_province);
			holder.mDestinateCity = (TextView) convertView
					.findViewById(R.id.tv_destinate_city);
			holder.mArrivalDate = (TextView) convertView
					.findViewById(R.id.tv_arrival_date);
			holder.mArrivalTime = (TextView) convertView
					.findViewById(R.id.tv_arrival_time);
			holder.mVechicleType = (TextView) convertView
					.findViewById(R.id.tv_vechicle_type);
			holder.mVechicleAttribute = (TextView) convertView
					.findViewById(R.id.tv_vechicle_attribute);
			holder.mCargoWeight = (TextView) convertView
					.findViewById(R.id.tv_cargo_weight);
			holder.mTwoLoading = (TextView) convertView
					.findViewById(R.id.tv_2_loading);
			holder.mTransportDistance = (TextView) convertView
					.findViewById(R.id.tv_transport_distance);
			holder.mLLException = (LinearLayout) convertView
					.findViewById(R.id.ll_exception);
			holder.mExcNumber = (TextView) convertView
					.findViewById(R.id.tv_trans_number);
			holder.mExcType = (TextView) convertView
					.findViewById(R.id.tv_exc_type);
			holder.mExcState = (TextView) convertView
					.findViewById(R.id.tv_trans_state);
			holder.llBtnView = (LinearLayout) convertView
					.findViewById(R.id.ll_btn_view);
			holder.btnItemAction = (Button) convertView
					.findViewById(R.id.btn_item_action);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TransportInfo mTransportListInfo = getItem(position);
		// A null item skips all binding, so a recycled row keeps whatever the earlier item left in
		// it.
		if (null != mTransportListInfo) {
			final String stateCode = mTransportListInfo.getOrderStateSubCode();// state code
			String stateString = CommonUtils.getStateString(stateCode);
			UserReportException exception = mTransportListInfo.getUserReportException();
			// Without a report the strip is hidden. With one, its click listener is replaced on
			// every bind, so a recycled row opens the current item's exception rather than an old
			// one.
			if (exception == null) {
				holder.mLLException.setVisibility(View.GONE);
			}else {
				holder.mLLException.setVisibility(View.VISIBLE);
				final int exceptionId = exception.getExceptionId();
				holder.mExcNumber.setText(String.valueOf(exceptionId));
				holder.mLLException.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The detail screen gets the exception id as an int extra and the whole
						// TransportInfo as a Parcelable under key_exception.
						Intent intent = new Intent(mContext,ExceptionDetailActivit.class);
						intent.putExtra("exceptionId", exceptionId);
						Bundle bundle = new Bundle();
						bundle.putParcelable("key_exception",mTransportListInfo);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
				
				String exceptionType = CommonUtils.getTypeString( exception.getExceptionTypeCode());
				holder.mExcType.setText(exceptionType);
				
				String status = exception.getExceptionStatus();				
				// The number and type texts are written before this call, which receives all three
				// exception views together with the status string.
				CommonUtils.setTextAndColor(mContext, status, holder.mExcNumber, 
						holder.mExcType, holder.mExcState);
			}
			
			holder.mTransportNumber.setText(mTransportListInfo.getTransportNumber());
			holder.mTransportState.setText(stateString);
			String driverQuoted = mTransportListInfo.getDriverQuoted();
			// The label shows only when the flag is exactly "Y"; any other value, null included,
			// clears it on this bind.
			holder.mTransportQuoteStatus.setText("Y".equals(driverQuoted) ? "已出价": "");
			holder.mLoadingProvince.setText(mTransportListInfo.getLoadingAddressProvince());
			holder.mLoadingCity.setText(mTransportListInfo.getLoadingAddressCity());
			holder.mDestinateProvince.setText(mTransportListInfo.getDestinateAddressProvince());
			holder.mDestinateCity.setText(mTransportListInfo.getDestinateAddressCity());
			// A null date leaves its fields empty. A string not matching yyyy-MM-dd HH:mm:ss is
			// caught and logged, and a failed loading parse also leaves the arrival fields empty.
			// They are cleared first, so a recycled row shows no dates of an earlier item.
			holder.mLoadingDate.setText("");
			holder.mLoadingTime.setText("");
			holder.mArrivalDate.setText("");
			holder.mArrivalTime.setText("");
			try {
				if (mTransportListInfo.getLoadingDate() != null) {
					Date ld = sdf.parse(mTransportListInfo.getLoadingDate());
					holder.mLoadingDate.setText(sdf1.format(ld));
					holder.mLoadingTime.setText(sdf2.format(ld));
				}
				if (mTransportListInfo.getExpectedArrivalDate() != null) {
					Date ad = sdf.parse(mTransportListInfo.getExpectedArrivalDate());
					holder.mArrivalDate.setText(sdf1.format(ad));
					holder.mArrivalTime.setText(sdf2.format(ad));
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
			holder.mVechicleType.setText(StaticType.VECHICLE_TYPE.get(
					mTransportListInfo.getVechicleTypeCode()));
			holder.mVechicleAttribute.setText(StaticType.VECHICLE_ATTR.get(
					mTransportListInfo.getVechicleAttributeCode()));
			// The weight is shown with a t suffix by string concatenation, so a value of 12.5
			// appears as 12.5t.
			holder.mCargoWeight.setText(mTransportListInfo.getCargoWeight() + "t");
			// The extra-loading marker shows only when the count string is exactly "2"; "1", "3"
			// or null hide it.
			if ("2".equals(mTransportListInfo.getLoadingAddressCount())) {
				holder.mTwoLoading.setVisibility(View.VISIBLE);
			} else {
				holder.mTwoLoading.setVisibility(View.GONE);
			}
			String distanceStr = mTransportListInfo.getTransportDistance();
			// A distance of "350" is shown as 约350公里; a blank one clears the field so the row
			// keeps no older text.
			if (StringUtils.isNotBlank(distanceStr)) {
				holder.mTransportDistance.setText("约" + distanceStr + "公里");
			} else {
				holder.mTransportDistance.setText("");
			}
			
			// stateCode must hold a decimal integer, because Integer.valueOf throws
			// NumberFormatException on null or other text, which aborts this bind. The same code
			// already fed getStateString above.
			int code = Integer.valueOf(stateCode);
			// Only orders in the STATUS_CARGO_PAYED state get the action bar. Every other state
			// hides it, so a recycled row never shows a stale button.
			if (TransportDetailActivity.STATUS_CARGO_PAYED == code) {//待支付
				holder.llBtnView.setVisibility(View.VISIBLE);
				holder.btnItemAction.setText("支付保证金");
				holder.btnItemAction.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The user id is read from the application instance when the button is
						// clicked, not when the row is bound. The transport id and number come
						// from the item captured at bind time. Order type "3" and amount 20000 are
						// passed as fixed literals.
						final long driverID = AlberelApplication.getInstance().getCurrentUserId();
						long transportID = mTransportListInfo.getTransportId();
						String transportNumber = mTransportListInfo.getTransportNumber();
						String orderType = "3";
						int depositAmount = 20000;
						mItemActionClickListener.onTranItemPayClick(driverID, 
								transportID,transportNumber,orderType, depositAmount);
					}
				});
			}else{
				holder.llBtnView.setVisibility(View.GONE);
			}		
		}
		return convertView;
	}
	

	/**
	 * Caches a row's child views so that findViewById runs only when the row is first inflated;
	 * the fields stay package-visible for getView.
	 */
	public class ViewHolder {
		TextView mTransportNumber;
		TextView mTransportState;
		TextView mTransportQuoteStatus;
		TextView mLoadingProvince;
		TextView mLoadingCity;
		TextView mLoadingDate;
		TextView mLoadingTime;
		TextView mDestinateProvince;
		TextView mDestinateCity;
		TextView mArrivalDate;
		TextView mArrivalTime;
		TextView mVechicleType;
		TextView mVechicleAttribute;
		TextView mCargoWeight;
		TextView mTwoLoading;
		TextView mTransportDistance;
		
		 LinearLayout mLLException;	
		 TextView mExcNumber;
		 TextView mExcType;
		 TextView mExcState;
		 
		 LinearLayout llBtnView;
		 Button btnItemAction;		
	}
	
	/**
	 * Row-action callbacks. Within this adapter only onTranItemPayClick is called, with the user
	 * id, transport id, transport number, order type and deposit amount, in that order.
	 */
	public interface ItransItemActionClickListener{
		 void onTransItemActionClick(int action,int payType,String transportNumber,String orderType,String bidCurrency,long bidPrice,long transportId);
		 
		 void onTranItemPayClick(long userId,long transportId,String transportNumber,String orderType,int depositAmount);
	}

}
