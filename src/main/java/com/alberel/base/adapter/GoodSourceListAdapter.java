/*
 * Binds TransportInfo orders to rows in a ListView, reusing each row's child views through a
 * ViewHolder kept as the row's tag. After setData supplies the list, getView fills each row with
 * the order number and a state label from CommonUtils. It also shows the loading and destination
 * places, the loading and expected arrival times reformatted from one text pattern, vehicle labels
 * from StaticType, the weight, a two-stop marker and the distance. When an order carries a
 * UserReportException, an extra block shows it, and tapping that block opens
 * ExceptionDetailActivit with the exception id and the whole order. The three shared
 * SimpleDateFormat fields tie binding to one thread.
 */
package com.alberel.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.alberel.bean.TransportInfo;
import com.alberel.bean.UserReportException;
import com.alberel.mytransportlist.ExceptionDetailActivit;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.StaticType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 订单列表
 */
public class GoodSourceListAdapter extends BaseAdapter {

    private static final String TAG = "TransportListAdapter";
    private Context mContext;
    private List<TransportInfo> mList;
    /**
     * Parses the order's date text; sdf1 and sdf2 split one parsed Date into a month-day label and
     * an hour-minute label for two separate views.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日", Locale.getDefault());
    private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public GoodSourceListAdapter(Context _context) {

        mContext = _context;
    }

    /**
     * Keeps the caller's list itself; getCount reads it with no null check, so this has to run
     * before the adapter is attached.
     */
    public void setData(List<TransportInfo> _list) {

        mList = _list;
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

        return position;
    }

    /**
     * Each order-dependent view is set or cleared on every call, since a reused convertView still
     * shows the previous order.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.c_list_item_transport_new, parent, false);

            holder.mTransportNumber = (TextView) convertView.findViewById(R.id.tv_order_number);
            holder.mTransportState = (TextView) convertView.findViewById(R.id.tv_order_state);
            holder.mLoadingProvince = (TextView) convertView.findViewById(R.id.tv_loading_province);
            holder.mLoadingCity = (TextView) convertView.findViewById(R.id.tv_loading_city);
            holder.mLoadingDate = (TextView) convertView.findViewById(R.id.tv_loading_date);
            holder.mLoadingTime = (TextView) convertView.findViewById(R.id.tv_loading_time);
            holder.mDestinateProvince = (TextView) convertView.findViewById(R.id.tv_destinate_province);
            holder.mDestinateCity = (TextView) convertView.findViewById(R.id.tv_destinate_city);
            holder.mArrivalDate = (TextView) convertView.findViewById(R.id.tv_arrival_date);
            holder.mArrivalTime = (TextView) convertView.findViewById(R.id.tv_arrival_time);
            holder.mVechicleType = (TextView) convertView.findViewById(R.id.tv_vechicle_type);
            holder.mVechicleAttribute = (TextView) convertView.findViewById(R.id.tv_vechicle_attribute);
            holder.mCargoWeight = (TextView) convertView.findViewById(R.id.tv_cargo_weight);
            holder.mTwoLoading = (TextView) convertView.findViewById(R.id.tv_2_loading);
            holder.mTransportDistance = (TextView) convertView.findViewById(R.id.tv_transport_distance);

            holder.mLLException = (LinearLayout) convertView.findViewById(R.id.ll_exception);
            holder.mExcNumber = (TextView) convertView.findViewById(R.id.tv_trans_number);
            holder.mExcType = (TextView) convertView.findViewById(R.id.tv_exc_type);
            holder.mExcState = (TextView) convertView.findViewById(R.id.tv_trans_state);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TransportInfo mTransportListInfo = getItem(position);
        String stateCode;
        if (mTransportListInfo != null) {

            stateCode = mTransportListInfo.getOrderStateSubCode();

            // The state label is derived from the order's sub-state code.
            String state = CommonUtils.getStateString(stateCode);

            //异常信息
            final UserReportException exception = mTransportListInfo.getUserReportException();


            // With no exception only the block's visibility changes; its texts are replaced the
            // next time an order with an exception binds to this row.
            if (exception == null) {

                holder.mLLException.setVisibility(View.GONE);

            } else {

                holder.mLLException.setVisibility(View.VISIBLE);
                // Held in a final local so the click listener below can capture it; the same id is
                // also shown as plain text.
                final int exceptionId = exception.getExceptionId();

                holder.mExcNumber.setText(String.valueOf(exceptionId));

                holder.mLLException.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, ExceptionDetailActivit.class);
                        // The detail screen receives two extras: the int id under "exceptionId"
                        // and, through a Bundle merged into the intent, the whole TransportInfo as
                        // a Parcelable under "key_exception".
                        intent.putExtra("exceptionId", exceptionId);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("key_exception", mTransportListInfo);
                        intent.putExtras(bundle);

                        mContext.startActivity(intent);
                    }
                });

                String type = CommonUtils.getTypeString(exception.getExceptionTypeCode());
                holder.mExcType.setText(type);
                String status = exception.getExceptionStatus();
                // mExcState gets no text directly in this method; it is only passed, with the
                // status and the other two exception views, to CommonUtils.setTextAndColor.
                CommonUtils.setTextAndColor(mContext, status, holder.mExcNumber, holder.mExcType, holder.mExcState);
            }



            holder.mTransportNumber.setText(mTransportListInfo.getTransportNumber());
            holder.mTransportState.setText(state);
            holder.mLoadingProvince.setText(mTransportListInfo.getLoadingAddressProvince());
            holder.mLoadingCity.setText(mTransportListInfo.getLoadingAddressCity());
            holder.mDestinateProvince.setText(mTransportListInfo.getDestinateAddressProvince());
            holder.mDestinateCity.setText(mTransportListInfo.getDestinateAddressCity());

            // Both dates share one try block, so a parse failure on the loading date also skips
            // the arrival date. The fields are cleared first, so a recycled row shows no dates of
            // an earlier order.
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

            // Vehicle type and attribute codes are turned into display labels through the
            // StaticType lookups.
            holder.mVechicleType.setText(StaticType.VECHICLE_TYPE.get(mTransportListInfo.getVechicleTypeCode()));
            holder.mVechicleAttribute.setText(StaticType.VECHICLE_ATTR.get(mTransportListInfo.getVechicleAttributeCode()));
            // String concatenation appends the unit, so a weight of 12.5 shows as "12.5t".
            holder.mCargoWeight.setText(mTransportListInfo.getCargoWeight() + "t");


            // The marker shows only when the count is exactly the text "2"; any other value, null
            // included, hides it.
            if ("2".equals(mTransportListInfo.getLoadingAddressCount())) {

                holder.mTwoLoading.setVisibility(View.VISIBLE);
            } else {
                holder.mTwoLoading.setVisibility(View.GONE);
            }

            String distanceStr = mTransportListInfo.getTransportDistance();

            // A distance of "120" shows as "约120公里"; otherwise the text is cleared so a reused row
            // drops the previous order's distance.
            if (StringUtils.isNotBlank(distanceStr)) {

                holder.mTransportDistance.setText("约" + distanceStr + "公里");

            } else {
                holder.mTransportDistance.setText("");
            }
        }

        return convertView;
    }

    /**
     * Holds the row's child views, found once at inflation; the last four belong to the exception
     * block that getView hides when an order has none.
     */
    public class ViewHolder {

        //订单信息
        TextView mTransportNumber;
        TextView mTransportState;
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

        //异常信息
        LinearLayout mLLException;
        TextView mExcNumber;
        TextView mExcType;
        TextView mExcState;
    }

}
