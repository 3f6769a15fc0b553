/*
 * Hashes the text's UTF-8 bytes with MD5; "%02x" turns each byte into two lowercase hex digits,
 * and any failure is logged and gives "".
 */
package com.obnetia.framework.util;

import java.security.MessageDigest;

public class MD5Util {
	/** 返回32位小写十六进制MD5 */
	public static String getMd5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			DcLogUtil.d("MD5Util 计算失败:" + e);
			return "";
		}
	}
}
