/*
 * A concrete string callback that can be passed straight to a request: it logs the outgoing
 * request, each progress step and the raw response text, and on failure prints the stack trace and
 * toasts the exception message.
 */
package com.alberel.backend;

import android.util.Log;

import com.alberel.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

public class AlberelStringCallback extends StringCallback {
	private static final String TAG = "AlberelStringCallback";

	@Override
	public void onBefore(Request request, int id) {
		Log.i(TAG, request.toString());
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
	public void onResponse(String response, int id) {
		Log.i(TAG, "onResponse：response=" + response);
	}

	@Override
	public void inProgress(float progress, long total, int id) {
		Log.i(TAG, "inProgress:" + progress);
	}
}
