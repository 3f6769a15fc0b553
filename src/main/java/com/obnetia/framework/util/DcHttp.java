/*
 * Builds request URLs from the JYSL_SERVER setting and supplies the common parameters and the
 * signature that the request senders add to each call.
 */
package com.obnetia.framework.util;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * SDK服务器地址与公共参数，服务器地址取自配置 JYSL_SERVER
 */
public class DcHttp {
	private static final String SIGN_KEY = "YOUR_SIGN_KEY";
	/**
	 * Read once when the class is first used, so PlatformConfig must already be able to load; the
	 * paths are joined directly, e.g. a server value ending in "/" followed by "order/check".
	 */
	private static final String SERVER = PlatformConfig.getInstance().getData("JYSL_SERVER", "");

	public static final String SDK_ORDERCHECK = SERVER + "order/check";
	public static final String SDK_EVENT = SERVER + "event";
	public static final String SDK_VERCODE = SERVER + "user/code";
	public static final String SDK_REGISTER = SERVER + "user/register";
	public static final String SDK_QUICKREGISTER = SERVER + "user/quick";

	/** 按参数名排序的公共参数 */
	public static SortedMap<String, String> mapParam() {
		SortedMap<String, String> param = new TreeMap<String, String>();
		param.put("game_id", PlatformConfig.getInstance().getData("JYSL_GAMEID", ""));
		param.put("partner_id", PlatformConfig.getInstance().getData("JYSL_PARTNERID", ""));
		param.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
		return param;
	}

	/** 签名：按参数名排序拼成 k=v&，加上签名key后取MD5 */
	public static String createSign(String charset, SortedMap<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// TreeMap walks keys in ascending order, so {b=2, a=1} gives "a=1&b=2&" and the MD5 input
		// is that text plus ":" and the key; callers add "sign" only after signing so it is not
		// hashed.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		return MD5Util.getMd5(sb + ":" + SIGN_KEY);
	}
}
