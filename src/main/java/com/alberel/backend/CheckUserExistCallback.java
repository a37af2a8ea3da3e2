/*
 * An abstract callback that checks whether a user exists. It turns the raw JSON reply into
 * UserExistBean for onResponse after logging it. A request failure or a parse exception rethrown
 * below goes to onError, which shows one fixed busy message regardless of cause.
 */
package com.alberel.backend;

import android.util.Log;

import com.google.gson.Gson;
import com.alberel.bean.UserExistBean;
import com.alberel.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 
 * 检查用户是否存在
 * 
 */
public abstract class CheckUserExistCallback extends Callback<UserExistBean> {

	/**
	 * Uses the same log tag as UserLoginCallback, so log lines from both classes look alike.
	 */
	private static final String TAG = "UserLoginCallback";

	@Override
	public void onBefore(Request request, int id) {
	}

	@Override
	public void onAfter(int id) {
	}

	@Override
	public void onError(Call call, Exception e, final int id) {
		e.printStackTrace();
		ToastUtils.showToast("服务器繁忙，请稍后再试！");
	}

	@Override
	public void onResponse(UserExistBean response, int id) {
		Log.i(TAG, "onResponse：complete");// UI线程
	}

	@Override
	public UserExistBean parseNetworkResponse(Response response, int id) throws IOException {
		try {
			// Reads the whole body as text once; an empty body yields null from Gson.
			String jsonStr = response.body().string();
			Log.i(TAG, "response:" + jsonStr);

			Gson gson = new Gson();
			return gson.fromJson(jsonStr, UserExistBean.class);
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
