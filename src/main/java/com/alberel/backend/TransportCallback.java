/*
 * An abstract callback for transport details. The body text is logged through LogUtil, then mapped
 * by Gson to TransportInfoBean, which is delivered to onResponse. Parse exceptions are rethrown so
 * the request ends in onError, which toasts the exception message.
 */
package com.alberel.backend;

import android.util.Log;

import com.google.gson.Gson;
import com.alberel.bean.TransportInfoBean;
import com.alberel.utils.LogUtil;
import com.alberel.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class TransportCallback extends Callback<TransportInfoBean> {
	private static final String TAG = "TransportCallback--";

	@Override
	public void onBefore(Request request, int id) {
	}

	@Override
	public void onAfter(int id) {
	}

	@Override
	public void onError(Call call, Exception e, final int id) {
		e.printStackTrace();
		ToastUtils.showToast(e.getMessage());
	}

	@Override
	public void onResponse(TransportInfoBean response, int id) {
		Log.i(TAG, "onResponse：complete");// UI线程
	}

	@Override
	public TransportInfoBean parseNetworkResponse(Response response, int id) throws IOException {
		try {
			// Consumes the body, so nothing else can read it afterwards; an empty reply makes the
			// bean null.
			String jsonStr = response.body().string();
			LogUtil.i(TAG, jsonStr);
			Gson gson = new Gson();
			return gson.fromJson(jsonStr, TransportInfoBean.class);
		} catch (Exception e) {
			Log.e(TAG, "exception:" + e.getMessage());
			throw e;
		}
	}

	@Override
	public void inProgress(float progress, long total, int id) {
		Log.e(TAG, "inProgress:" + progress);
	}
}
