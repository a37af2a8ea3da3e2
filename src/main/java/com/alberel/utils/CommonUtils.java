/*
 * Static helpers for list and screen code: a double-click guard, px/sp and dp/px conversion,
 * labels for waybill state and exception type codes, colouring an exception row by status, masking
 * a card number, and checking whether a package is installed. The only shared state is the time of
 * the last accepted click.
 */
package com.alberel.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.alberel.truck.R;

public class CommonUtils {
	private static final String TAG = "CommonUtils";
	/**
	 * Time of the last click that isFastDoubleClick let through; it is static, so one window
	 * covers every caller in the process.
	 */
	private static long lastClickTime;
	
	public static boolean isFastDoubleClick() {
	    long time = System.currentTimeMillis();
	    long timeD = time - lastClickTime;
	    // Example: an accepted click at 1000 ms and the next at 1100 ms give 100, so that click is
	    // rejected and lastClickTime stays 1000; a click at 1300 ms gives 300 and is accepted. A
	    // zero or negative gap is also accepted.
	    if ( 0 < timeD && timeD < 250 ) {   
	        return true;
	    }
	    lastClickTime = time;
	    return false;
	}
	
	public static int px2sp(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the cast rounds to the nearest value: 31 px at scaledDensity 2.0 is
		// 15.5 + 0.5, giving 16 sp.
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 根据Device分辨率从dp的单位 转成为px(像素)
	 */
	public static int dp2px(Context context, int dp) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Same rounding: 10 dp at density 2.75 is 27.5 + 0.5, giving 28 px.
		return (int) (dp * dm.density + 0.5);
	}
	
	
	/** 运单状态转换 */
	public static String getStateString(String stateCode) {
		// Unknown codes, null included, fall back to the published label.
		String string = "已发布";// 已发布
		if ("10".equals(stateCode)) {// 已报价：10
			string = "已报价";
		} else if ("2".equals(stateCode)) {// 货主已支付订金：2
			string = "货主已支付订金";
		} else if ("7".equals(stateCode)) {// 已终止-货主未支付：7
			string = "已终止-货主未支付";
		} else if ("16".equals(stateCode)) {// 已终止-承运方未支付：16
			string = "已终止-承运方未支付";
		} else if ("11".equals(stateCode)) {// 已支付保证金：11
			string = "承运方已支付保证金";
		} else if ("12".equals(stateCode)) {// 已到达提货点：12
			string = "已到达提货点";
		} else if ("13".equals(stateCode)) {// 已提货：13
			string = "已提货";
		} else if ("14".equals(stateCode)) {// 已到达：14
			string = "已到达";
		} else if ("15".equals(stateCode)) {// 已签收：15
			string = "已签收";
		} else if ("4".equals(stateCode)) {// 已取消：4
			string = "已取消";
		} else if ("5".equals(stateCode)) {// 已完成：5
			string = "已完成";
		}
		return string;
	}

	/** 异常类型转换 */
	public static String getTypeString(String typeCode) {
		// Unknown codes fall back to the other-exception label, the same text that OT gets.
		String type = "其他异常";// TE：运输异常 PE：支付异常 CU：卸货异常 OT：其他
		if ("PE".equals(typeCode)) {
			type = "支付异常";
		} else if ("TE".equals(typeCode)) {
			type = "运输异常";
		} else if ("CU".equals(typeCode)) {
			type = "卸货异常";
		} else if ("OT".equals(typeCode)) {
			type = "其他异常";
		}
		return type;
	}

	public static void setTextAndColor(Context context, String status,
			TextView mExcNumber,
			TextView mExcType,
			TextView mExcState) {
		// status must be non-null. A status that matches none of the four constants leaves the
		// colours and text of all three views untouched.
		if(status.equals(Constants.STATE_COMPLETED)){//完成 green
			mExcNumber.setTextColor(context.getResources()
					.getColor(R.color.green));
			mExcType.setTextColor(context.getResources()
					.getColor(R.color.green));
			mExcState.setTextColor(context.getResources()
					.getColor(R.color.green));
			mExcState.setText("处理完成");
		}else if(status.equals(Constants.STATE_NEWCOMMIT)){//新提交 red
			mExcNumber.setTextColor(context.getResources()
					.getColor(R.color.red));
			mExcType.setTextColor(context.getResources()
					.getColor(R.color.red));
			mExcState.setTextColor(context.getResources()
					.getColor(R.color.red));
			mExcState.setText("新提交");
		}else if(status.equals(Constants.STATE_CANCEL)){//取消 red
			mExcNumber.setTextColor(context.getResources()
					.getColor(R.color.red));
			mExcType.setTextColor(context.getResources()
					.getColor(R.color.red));
			mExcState.setTextColor(context.getResources()
					.getColor(R.color.red));
			mExcState.setText("取消");
		}else if(status.equals(Constants.STATE_DOING)){//处理中 red
			mExcNumber.setTextColor(context.getResources()
					.getColor(R.color.red));
			mExcType.setTextColor(context.getResources()
					.getColor(R.color.red));
			mExcState.setTextColor(context.getResources()
					.getColor(R.color.red));
			mExcState.setText("处理中");
		}
	}

	public static String hideCardNo(String str){
		if (!StringUtils.isBlank(str)) {
			int prefixHoldDigit = 4;
			int postfixHoldDigit = 4;
			String replacingSymbol = "*";
			int totalLength = str.length();
			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < totalLength; i++) {
				// Keeps the first and last four characters and stars the rest: 1234567890123456
				// becomes 1234********3456. Strings of eight characters or fewer come back
				// unchanged, and blank input is returned as given.
				if ((i >= prefixHoldDigit)
						&& (i < (totalLength - postfixHoldDigit))) {
					strBuf.append(replacingSymbol);
				} else {
					strBuf.append(str.charAt(i));
				}
			}
			str = strBuf.toString();
		}
		return str;
	}

	public static boolean isAppinstalled(Context context, String packagename) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A missing package throws NameNotFoundException, which leaves packageInfo null, so the
		// method returns false.
		boolean installed = packageInfo != null;
		LogUtil.i(TAG, "isAppinstalled() " + packagename + ": " + installed);
		return installed;
	}
}
