/*
 * Receives the parsed JSON reply of a request sent through DcHttpApi.
 */
package com.obnetia.framework.utils.http;

import org.json.JSONObject;

public interface IHttpRequestJsonCallBack {
	/** 在主线程回调；请求失败时为空的 JSONObject */
	void callBack(JSONObject jsObj);
}
