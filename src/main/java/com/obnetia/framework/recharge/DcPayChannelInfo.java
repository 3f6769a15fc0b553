/*
 * Holds one payment channel's id string, display name, icon name, list position and optional icon
 * Uri; equality and hashing look only at the pay id, so lookups treat entries with the same pay as
 * the same channel.
 */
package com.obnetia.framework.recharge;

import android.net.Uri;

public class DcPayChannelInfo {

	/** 支付方式ID */
	public String pay;
	/** 支付方式显示名字 */
	public String name;
	/** 支付方式图标 */
	public String ico;
	/** 支付方式在列表中的序号 */
	public int id;
	/** 支付方式图标地址 */
	public Uri iconUri = null;

	/**
	 * Leaves id at 0.
	 */
	public DcPayChannelInfo() {
		pay = "";
		name = "";
		ico = "";
		iconUri = null;
	}

	public DcPayChannelInfo(String sPay, String sName, String sIco, int iPos) {
		pay = sPay;
		name = sName;
		ico = sIco;
		id = iPos;
		iconUri = null;
	}

	@Override
	public boolean equals(Object object) {
		DcPayChannelInfo item = (DcPayChannelInfo) object;
		return pay.equals(item.pay);
	}

	@Override
	public int hashCode() {
		return (pay == null) ? 0 : pay.hashCode();
	}

	@Override
	public String toString() {
		return "pay  :" + pay + "name:" + name + "ico:" + ico + "id :"
				+ id + "iconUri :" + iconUri;

	}

}
