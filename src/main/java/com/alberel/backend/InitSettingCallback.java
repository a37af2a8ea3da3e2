/*
 * An abstract callback for initial settings. The reply body is logged and parsed by Gson into
 * InitSettingBean, which becomes the onResponse argument. Network failures and rethrown parse
 * errors both end in onError with a fixed busy message.
 */
package com.alberel.backend;

import android.util.Log;

import com.google.gson.Gson;
import com.alberel.bean.InitSettingBean;
import com.alberel.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class InitSettingCallback extends Callback<InitSettingBean> {
	private static final String TAG = "InitSettingCallback";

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
	public void onResponse(InitSettingBean response, int id) {
		Log.i(TAG, "onResponse：complete");// UI线程
	}

	@Override
	public InitSettingBean parseNetworkResponse(Response response, int id) throws IOException {
		try {
			// Reading consumes the body; an empty body yields a null InitSettingBean.
			String jsonStr = response.body().string();
			Log.i(TAG, "response:" + jsonStr);

			Gson gson = new Gson();
			return gson.fromJson(jsonStr, InitSettingBean.class);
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
