/*
 * Bundles one payment row's views with its channel id and position;
 * DcPayChannelList.setPayChannelShow fills all but chooseIcon and ll_item.
 */
package com.obnetia.framework.recharge;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DcPayViewHolder {
	/** 支付方式图片 */
	public ImageView icon;
	/** 支付方式名字 */
	public TextView name;
	/** 是否选中图标 */
	public ImageView chooseIcon;
	/** 支付方式ID */
	public String channelId;
	/** 支付方式在列表中的序号 */
	public int iChannelId;

	/** 支付项Layout */
	public RelativeLayout ll_item;
}
