/*
 * Feeds a list of WalletRecord items to a list widget, one inflated row per record. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag. It then shows each record's creation
 * time as month and day, loads the sender's avatar through MbdImageLoader, maps the sender's
 * degree to a fan label and puts a sign before the amount. The list is kept by reference, so
 * callers that change it must notify the adapter.
 */
package com.alberel.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alberel.backend.AlberelBackendService;
import com.alberel.bean.WalletRecord;
import com.alberel.truck.R;
import com.alberel.utils.MbdImageLoader;

import java.util.List;

public class WalletRecordAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<WalletRecord> mWalletRecordListList;
	private Context mContext;

	public WalletRecordAdapter(Context context, List<WalletRecord> walletRecordListList) {
		mContext = context;
		this.mWalletRecordListList = walletRecordListList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mWalletRecordListList.size();
	}

	@Override
	public WalletRecord getItem(int position) {
		return mWalletRecordListList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an id does not stay attached to a record when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row gets a new ViewHolder, whose constructor binds the views; a recycled
		// row reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.c_list_item_wallet_record, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WalletRecord walletRecord = mWalletRecordListList.get(position);
		// 交易时间（月日）
		String txnTimeStr = walletRecord.getCreateTime();
		// Expects the creation time in yyyy-MM-dd form: characters 5–6 give the month and 8–9 the
		// day. parseInt drops leading zeros, so month "09" shows as 9月. A shorter or non-numeric
		// string throws here.
		String monthStr = Integer.parseInt(txnTimeStr.substring(5, 7)) + "月";
		String dayStr = Integer.parseInt(txnTimeStr.substring(8, 10)) + "日";
		holder.tvTime.setText(monthStr + dayStr);

		// 头像
		// A record without an avatar path gets the default avatar, also on a recycled row.
		String userAvatar = walletRecord.getFromUserAvatar();
		if (!TextUtils.isEmpty(userAvatar)) {
			MbdImageLoader.getInstance().loadImage(AlberelBackendService.URL_IMG_HEAD + userAvatar, holder.mAvatarImg);
		} else {
			MbdImageLoader.getInstance().loadImage(null, holder.mAvatarImg);
		}
		// 来自用户
		holder.mIncomeFromUser.setText(walletRecord.getFromUserName());
		// 粉丝级别
		String fromType = walletRecord.getFromUserDegree();
		if ("1".equals(fromType)) {
			holder.mIncomeFromType.setText("一级粉丝");
		} else if ("2".equals(fromType)) {
			holder.mIncomeFromType.setText("二级粉丝");
		} else {
			// Any other degree clears the label, so a recycled row does not keep the previous
			// record's text.
			holder.mIncomeFromType.setText("");
		}
		// 钱包变动数额
		String walletTxnType = walletRecord.getWalletTxnType();
		String txnAmtDisplay = "";
		if ("I".equals(walletTxnType)) {
			txnAmtDisplay += "+";
		} else if ("D".equals(walletTxnType)) {
			txnAmtDisplay += "-";
		}
		txnAmtDisplay += walletRecord.getWalletTxnAmount();
		holder.mWalletAmount.setText(txnAmtDisplay + "元");
		return convertView;
	}

	static class ViewHolder {
		@BindView(R.id.tv_time)
		TextView tvTime;
		@BindView(R.id.iv_avatar_img)
		ImageView mAvatarImg;
		@BindView(R.id.tv_wallet_from)
		TextView mIncomeFromUser;
		@BindView(R.id.tv_income_from_type)
		TextView mIncomeFromType;
		@BindView(R.id.tv_wallet_amount)
		TextView mWalletAmount;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
