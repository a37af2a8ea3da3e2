/*
 * Lists a user's saved routes, one row per TransportRouteInfo showing the loading and destination
 * province and city, and lets the user delete a row. Each row's delete icon uses the adapter
 * itself as its click listener and carries its position in the view tag. A tap looks up the route,
 * asks for confirmation, then posts a state change to the backend. On a "1000" response code the
 * adapter gives its listener the route's current index, removes the route from the list and
 * rebinds; any other code shows the response's msg as a toast.
 */
package com.alberel.base.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.bean.TransportRouteInfo;
import com.alberel.truck.R;
import com.alberel.utils.ToastUtils;

import java.util.List;
import java.util.TreeMap;

public class TransportRouteAdapter extends BaseAdapter implements OnClickListener{
	private static final String TAG = "TransportListAdapter";
	private Context mContext;
	private List<TransportRouteInfo> mList;
		
	private onDeleteItemListener onDeleteItemListener;

	public TransportRouteAdapter(Context _context) {
		mContext = _context;
	}

	/**
	 * Keeps the list by reference, and deleteRoute removes from this same list, so the caller's
	 * list shrinks too. It must be set before the adapter is attached, because getCount reads it
	 * directly.
	 */
	public void setData(List<TransportRouteInfo> _list) {
		mList = _list;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public TransportRouteInfo getItem(int position) {
		return mList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.c_list_item_transport_route, parent, false);
			holder.mLoadingProvince = (TextView) convertView
					.findViewById(R.id.tv_loading_province);
			holder.mLoadingCity = (TextView) convertView
					.findViewById(R.id.tv_loading_city);
			holder.mDestinateProvince = (TextView) convertView
					.findViewById(R.id.tv_destinate_province);
			holder.mDestinateCity = (TextView) convertView
					.findViewById(R.id.tv_destinate_city);
			holder.ivDeleteBtn = (ImageView) convertView
					.findViewById(R.id.iv_delete_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TransportRouteInfo mTransportRouteInfo = getItem(position);
		holder.mLoadingProvince.setText(mTransportRouteInfo.getLoadingAddressProvince());
		holder.mLoadingCity.setText(mTransportRouteInfo.getLoadingAddressCity());
		holder.mDestinateProvince.setText(mTransportRouteInfo.getDestinateAddressProvince());
		holder.mDestinateCity.setText(mTransportRouteInfo.getDestinateAddressCity());
		// Every bind sets the tag again, so after a deletion shifts rows, each icon's tag matches
		// its new position.
		holder.ivDeleteBtn.setOnClickListener(this);
		holder.ivDeleteBtn.setTag(position);
		return convertView;
	}

	public class ViewHolder {
		TextView mLoadingProvince;
		TextView mLoadingCity;
		TextView mDestinateProvince;
		TextView mDestinateCity;
		ImageView ivDeleteBtn;
	}

	@Override
	public void onClick(View v) {
		// Only the delete icon's id starts a deletion; any other view that reaches this listener
		// is ignored.
		switch (v.getId()) {
		case R.id.iv_delete_btn:
			// The route is fixed when the dialog opens, so the route deleted is the one tapped even
			// if an earlier deletion has moved it in the list.
			final TransportRouteInfo chosenRoute = getItem((Integer) v.getTag());
			new AlertDialog.Builder(mContext).setTitle("提示信息").setMessage("您确定要删除该线路吗？")
					.setNegativeButton("取消", null).setPositiveButton("删除", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							deleteRoute(chosenRoute); // 删除此条路线
						}
					}).show();
			break;

		default:
			break;
		}
	}
	
	private void deleteRoute(final TransportRouteInfo routeDel) {
		// The deletion is sent as an edit that sets the route's stateCode to "0", keyed by
		// userRouteId. The parameters go in a TreeMap, so they are held in sorted key order.
		String url = "/stg/transportMaint/route/editRoute";
		Long userRouteId = routeDel.getUserRouteId();
		
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("userRouteId", userRouteId);
		params.put("stateCode", "0");
		
		AlberelBackendService service = new AlberelBackendService();
		service.postService(url, params, new AlberelStringCallback() {
			@Override
			public void onResponse(String response, int id) {
				super.onResponse(response, id);
				JsonParser jsonParser = new JsonParser();
				// Assumes the body is a JSON object holding a code and, when the code differs from
				// "1000", a msg; getAsJsonObject and get read these directly.
				JsonObject returnData = jsonParser.parse(response).getAsJsonObject();
				String returnCode = returnData.get("code").getAsString();
				if ("1000".equals(returnCode)) {
					ToastUtils.showToast("删除成功");
					// The listener runs before the removal and gets the route's position at this
					// moment, as an earlier deletion may have moved it.
					if (onDeleteItemListener != null) {
						onDeleteItemListener.onDeleteItem(mList.indexOf(routeDel));
					}
					// Removes by object, not by index. notifyDataSetChanged then rebinds, so the
					// following rows get new position tags.
					mList.remove(routeDel); // 删除此项
					TransportRouteAdapter.this.notifyDataSetChanged();
				} else {
					String msg = returnData.get("msg").getAsString();
					ToastUtils.showToast(msg);
				}
			}
		});
	}

	/**
	 * Optional; when it is unset, a deletion still updates the list and rebinds, but nothing
	 * outside the adapter is told.
	 */
	public void setOnDeleteItemListener(onDeleteItemListener onDeleteItemListener) {
		this.onDeleteItemListener = onDeleteItemListener; 
	}
	
	public interface onDeleteItemListener{
		void onDeleteItem(int position);
	}
}
