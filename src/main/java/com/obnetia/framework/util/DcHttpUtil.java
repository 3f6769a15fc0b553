/*
 * Reports an event to the server: the event fields join the common parameters, are signed and
 * posted, and the reply is only logged, so the caller never learns the outcome.
 */
package com.obnetia.framework.util;

import com.obnetia.framework.utils.http.IHttpRequestJsonCallBack;

import java.util.SortedMap;

import org.json.JSONObject;

public class DcHttpUtil {
	/** 上报事件 */
	public static void sendEvent(final String event, String type, String value, String msg) {
		SortedMap<String, String> param = DcHttp.mapParam();
		param.put("event", event);
		param.put("type", type);
		param.put("value", value);
		param.put("msg", msg);
		param.put("sign", DcHttp.createSign("UTF-8", param));
		new DcHttpApi().send(DcHttpApi.ProxySdkHttpMethod.POST, DcHttp.SDK_EVENT, param, new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				DcLogUtil.d("sendEvent " + event + ":" + jsObj);
			}
		});
	}
}
