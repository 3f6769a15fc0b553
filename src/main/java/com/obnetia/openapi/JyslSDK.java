/*
 * Process-wide singleton that stores the game's Activity and result callback; other classes read
 * both through getInstance.
 */
package com.obnetia.openapi;

import android.app.Activity;

import com.obnetia.framework.util.checkOrderId;

import org.json.JSONObject;

/**
 * SDK入口
 */
public class JyslSDK {
	/** 游戏实现的结果回调，结果码见 README */
	public interface ResultCallback {
		void onResult(int code, JSONObject data);
	}

	private static JyslSDK sInstance = null;
	private Activity mActivity;
	private ResultCallback mResultCallback;

	public static synchronized JyslSDK getInstance() {
		if (sInstance == null) {
			sInstance = new JyslSDK();
		}
		return sInstance;
	}

	public void init(Activity activity, ResultCallback callback) {
		// init is the only place these are set, and PlatformConfig's first load reads this
		// Activity, so init must run before any request is built.
		mActivity = activity;
		mResultCallback = callback;
		checkOrderId.initCheckOrderListener();
		checkOrderId.removeMoreThanoneDayOrder();
	}

	public Activity getActivity() {
		return mActivity;
	}

	public ResultCallback getResultCallback() {
		return mResultCallback;
	}

	/** 游戏 Activity 的 onResume 中调用，查询未处理的订单 */
	public void onResume() {
		checkOrderId.checkState();
	}
}
