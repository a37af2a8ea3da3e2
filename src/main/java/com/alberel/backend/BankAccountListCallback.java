/*
 * An abstract OkHttpUtils callback for the bank account list. parseNetworkResponse reads the body
 * as text, logs it and maps it with Gson to BankAccountListBean, which the library then hands to
 * onResponse. Any failure, including a parse exception rethrown below, ends in onError with a
 * fixed busy message.
 */
package com.alberel.backend;

import android.util.Log;

import com.google.gson.Gson;
import com.alberel.bean.BankAccountListBean;
import com.alberel.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 账户列表回调
 */
public abstract class BankAccountListCallback extends Callback<BankAccountListBean> {
	/**
	 * Shares its log tag with ChargeListCallback, so filtering by tag shows both classes.
	 */
	private static final String TAG = "ChargeListCallback";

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
	public void onResponse(BankAccountListBean response, int id) {
		Log.i(TAG, "onResponse：complete");
	}

	@Override
	public BankAccountListBean parseNetworkResponse(Response response, int id) throws IOException {
		try {
			// string() consumes the body, so it can be read only once; an empty body makes Gson
			// return null, and that null is passed on as the result.
			String jsonStr = response.body().string();
			Log.i(TAG, "response:" + jsonStr);

			Gson gson = new Gson();
			return gson.fromJson(jsonStr, BankAccountListBean.class);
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
