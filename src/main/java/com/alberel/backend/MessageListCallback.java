/*
 * An abstract callback for the message list. It parses the reply as MessageListBean but hands only
 * its data, a MessageDataBean, to onResponse. Errors print their stack trace and show a fixed
 * notice instead of the exception text.
 */
package com.alberel.backend;

import android.util.Log;

import com.google.gson.Gson;
import com.alberel.bean.MessageDataBean;
import com.alberel.bean.MessageListBean;
import com.alberel.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class MessageListCallback extends Callback<MessageDataBean> {
	private static final String TAG = "MessageListCallback";

	@Override
	public void onBefore(Request request, int id) {
	}

	@Override
	public void onAfter(int id) {
	}

	@Override
	public void onError(Call call, Exception e, final int id) {
		e.printStackTrace();
		ToastUtils.showToast("马上推出，敬请期待...");
	}

	@Override
	public void onResponse(MessageDataBean codeResponse, int id) {
		Log.i(TAG, "onResponse：complete");// UI线程
	}

	@Override
	public MessageDataBean parseNetworkResponse(Response response, int id) throws IOException {
		try {
			String jsonStr = response.body().string();
			Log.i(TAG, "response:" + jsonStr);
			Gson gson = new Gson();
			// With an empty body Gson returns null and getData() throws; the rethrow below sends
			// that failure to onError, so onResponse never sees a null wrapper.
			return gson.fromJson(jsonStr, MessageListBean.class).getData();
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
