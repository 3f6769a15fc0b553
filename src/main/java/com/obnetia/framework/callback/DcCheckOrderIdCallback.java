/*
 * Keeps a single process-wide order-check listener in a static field; setting a new one replaces
 * the old, and the getter returns null until one is set.
 */
package com.obnetia.framework.callback;

import org.json.JSONObject;

/**
 * 订单查询结果监听
 */
public class DcCheckOrderIdCallback {
	public interface onCheckOrderListener {
		void onFinished(int state, String target, JSONObject jsobj);
	}

	private static onCheckOrderListener sCheckOrderListener = null;

	public static onCheckOrderListener getCheckOrderListener() {
		return sCheckOrderListener;
	}

	public static void setCheckOrderListener(onCheckOrderListener listener) {
		sCheckOrderListener = listener;
	}
}
