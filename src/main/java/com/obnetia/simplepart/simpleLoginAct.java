/*
 * Holds the current payment order in a process-wide static field; it is null until set.
 */
package com.obnetia.simplepart;

import com.obnetia.framework.bean.DcPayParam;

public class simpleLoginAct {
	/** 正在支付的订单，由发起支付的一方设置 */
	private static DcPayParam sPayParam = null;

	public static DcPayParam getPayParam() {
		return sPayParam;
	}

	public static void setPayParam(DcPayParam payParam) {
		sPayParam = payParam;
	}
}
