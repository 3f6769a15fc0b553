/*
 * Sends form-encoded GET or POST requests on a new thread per call and hands the reply body,
 * parsed as a JSON object, to a callback on the main thread. Every failure, whether a connection
 * error, an HTTP error status or a body that is not JSON, is logged and reported as an empty
 * JSONObject, so callers detect failure only by missing keys such as state.
 */
package com.obnetia.framework.util;

import android.os.Handler;
import android.os.Looper;

import com.obnetia.framework.utils.http.IHttpRequestJsonCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * 在子线程发送HTTP请求，结果在主线程交给回调
 */
public class DcHttpApi {
	public enum ProxySdkHttpMethod {
		GET, POST
	}

	public void send(final ProxySdkHttpMethod method, final String url, final Map<String, String> params,
			final IHttpRequestJsonCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject result;
				try {
					result = new JSONObject(request(method, url, params));
				} catch (Exception e) {
					DcLogUtil.d("DcHttpApi 请求失败 " + url + ":" + e);
					result = new JSONObject();
				}
				final JSONObject jsObj = result;
				// Posting to the main looper lets callbacks touch views directly, as the toast and
				// countdown callers do.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callBack.callBack(jsObj);
					}
				});
			}
		}).start();
	}

	private static String request(ProxySdkHttpMethod method, String url, Map<String, String> params) throws IOException {
		// Keys and values are URL-encoded as UTF-8 in the map's iteration order, e.g. {a=1, b=x y}
		// becomes "a=1&b=x+y".
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		if (method == ProxySdkHttpMethod.GET) {
			// For GET the query is appended even when empty, leaving a trailing "?".
			url = url + "?" + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		if (method == ProxySdkHttpMethod.POST) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(query.toString().getBytes("UTF-8"));
			out.close();
		}
		// For error statuses getInputStream throws, which send turns into the empty result.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		in.close();
		conn.disconnect();
		return body.toString("UTF-8");
	}
}
