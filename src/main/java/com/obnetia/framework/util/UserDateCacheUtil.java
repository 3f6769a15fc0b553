/*
 * Turns JSON object text into a map from each top-level key to its value read as a string.
 */
package com.obnetia.framework.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDateCacheUtil {
	/** JSON对象文本转为 Map，解析失败返回已读出的部分 */
	public static Map<String, String> getMapForJson(String json) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsObj = new JSONObject(json);
			for (Iterator<String> keys = jsObj.keys(); keys.hasNext();) {
				String key = keys.next();
				// Entries are added as keys are read, so a throw keeps those read before it; text
				// that is not a JSON object gives an empty map.
				map.put(key, jsObj.getString(key));
			}
		} catch (JSONException e) {
			DcLogUtil.d("UserDateCacheUtil 解析失败:" + e);
		}
		return map;
	}
}
