package com.obnetia.framework;

/**
 * Process-wide mutable state. Every field is static and shared by all callers.
 */
public class PrileLorConfig {
	/** 支付结果：1 成功，0 未成功 */
	public static int isPaySuccess = 0;
	/** 当前登录用户ID */
	public static String sUid = "";
	/** 当前登录账号 */
	public static String sAccount = "";
	/** 1 显示logo并可查看用户协议 */
	public static int is_Logo = 1;
}
