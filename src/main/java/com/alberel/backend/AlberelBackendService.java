/*
 * Builds the app's HTTP calls through OkHttpUtils: signed JSON posts, multipart photo uploads, PDF
 * downloads and a blocking image fetch. Base URLs are fixed once at class load from the
 * alberel.server system property, with a default host used when the property is absent. Both
 * postService overloads sign the parameter map with SignSupport, store the signature in that same
 * map, then post the map as JSON. Results and failures reach the caller only through the callback
 * it passes in.
 */
package com.alberel.backend;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.gson.Gson;
import com.alberel.SignSupport;
import com.alberel.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;

public class AlberelBackendService {

	public static final String TAG = "AlberelBackendService";
	private static final String SERVER_PORT_SIT = ":8080";
	private static final String SERVER_PORT = "";
	/** 服务器地址：系统属性 alberel.server（如 http://127.0.0.1:8080）指定时，接口和文件都从它取 */
	private static final String SERVER_HOST = System.getProperty("alberel.server");
	/**
	 * Without the property, the file base carries its own port, while IMG_SERVER_URL below uses
	 * SERVER_PORT, so the two defaults need not share a port.
	 */
	public static final String URL_IMG_BASE = (SERVER_HOST != null ? SERVER_HOST : "http://backend.example:8000") + "/fs/";
	public static final String URL_IMG_HEAD = URL_IMG_BASE + "d5/";
	public static final String URL_IMG_PREFIX_10 = URL_IMG_BASE + "d10/";
	public static final String URL_EXCEPTION_IMG = URL_IMG_BASE + "d13/";
	public static final String URL_XIEYI_PREFIX_11 = URL_IMG_BASE + "d11/";

	/**
	 * Runs the download on the calling thread, so on Android it must be called off the main
	 * thread; an IOException is logged and null is returned, and an image that fails to decode
	 * also gives null.
	 */
	public static Drawable loadImageFromNetwork(String path) {
		Drawable drawable = null;
		try {
			InputStream in = new URL(path).openStream();
			try {
				drawable = Drawable.createFromStream(in, "image.jpg");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.d(TAG, e.getMessage());
		}
		if (drawable == null) {
			Log.d(TAG, "null drawable");
		} else {
			Log.d(TAG, "not null drawable");
		}

		return drawable;
	}

	private static String IMG_SERVER_URL = (SERVER_HOST != null ? SERVER_HOST : "http://backend.example" + SERVER_PORT) + "/api";
	/**
	 * Copied once at class load, so reassigning IMG_SERVER_URL later would not change SERVER_URL.
	 */
	private static String SERVER_URL = IMG_SERVER_URL;
	private static String LOCAL_SERVER_URL = "http://192.168.0.187:8090";

	public void postService(String serviceName, TreeMap<String, Object> params, StringCallback callback,
			Activity mActivity) {
		// The signature is computed before "sign" is added, so it covers only the caller's keys;
		// the caller's map is changed in place and keeps the entry afterwards.
		String signedStr = SignSupport.createSign(params);

		// 并将 sgin 添加到params 中
		params.put("sign", signedStr);

		// Tagging with the activity lets OkHttpUtils cancel the request by that tag; the TreeMap
		// keeps the JSON keys sorted.
		OkHttpUtils.postString().url(SERVER_URL + serviceName).tag(mActivity).content(new Gson().toJson(params))
				.mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(callback);
	}

	/**
	 * 
	 * @param serviceName
	 * @param filePath
	 * @param params
	 */
	public void postPhoto(String serviceName, String filePath, TreeMap<String, Object> params, StringCallback callback) {
		File f = new File(filePath);
		// A missing file ends here with a toast, and the callback is never invoked.
		if (!f.exists()) {
			ToastUtils.showToast("文件不存在，请修改文件路径");
			return;
		}
		String fn = f.getName();
		String filename;
		// The upload name keeps everything from the first dot: "img.v2.png" becomes "1.v2.png",
		// and a name with no dot becomes "1.jpg".
		if (fn.indexOf(".") != -1) {
			filename = "1" + fn.substring(fn.indexOf("."));
		} else {
			filename = "1.jpg";
		}

		TreeMap<String, String> header = new TreeMap<String, String>();
		header.put("Content-Type", "multipart/form-data");
		header.put("charset", "US-ASCII");

		TreeMap<String, String> fields = new TreeMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				// String.valueOf sends a null value as the text "null"; no sign is added on this
				// path.
				fields.put(e.getKey(), String.valueOf(e.getValue()));
			}
		}

		OkHttpUtils.post().addFile("upfile", filename, f).url(IMG_SERVER_URL + serviceName)
				.params(fields).headers(header).build().execute(callback);
	}

	/**
	 * 
	 * 
	 * @param serviceName
	 * @param params
	 * @param callback
	 */
	public void postService(String serviceName, TreeMap<String, Object> params,
			Callback callback) {
		String signedStr = SignSupport.createSign(params);

		// 并将 sgin 添加到params 中
		params.put("sign", signedStr);

		Log.i(TAG, "URL: " + SERVER_URL + serviceName);
		Log.i(TAG, "params: " + new Gson().toJson(params));

		// Same signing and body as the other overload, but the request has no tag, so it cannot be
		// cancelled by activity.
		OkHttpUtils.postString().url(SERVER_URL + serviceName).content(new Gson().toJson(params))
				.mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(callback);
	}

	/**
	 * 下载运输单PDF
	 * 
	 * @param transportNumber
	 * @param callback
	 */
	public void downloadFile(String transportNumber, FileCallBack callback) {
		Log.i(TAG, "URL: " + SERVER_URL);

		// For transport number "T1", the request goes to URL_XIEYI_PREFIX_11 followed by "T1.pdf".
		OkHttpUtils.get().url(URL_XIEYI_PREFIX_11 + transportNumber + ".pdf").build().execute(callback);
	}

}
