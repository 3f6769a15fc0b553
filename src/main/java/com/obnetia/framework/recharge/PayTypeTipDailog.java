/*
 * Shows a centered dialog with a message, a logo and two buttons, whose style, layout and view ids
 * come from ResourcesUtil by name. Tapping the message, the finsh button or the other button
 * dismisses the dialog and calls onContinueclick, onFinshclick or onOtherclick on the listener if
 * one is set; outside touches don't close it.
 */
package com.obnetia.framework.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnetia.framework.util.ResourcesUtil;

public class PayTypeTipDailog extends Dialog implements OnClickListener{

	private Button finshBtn;
	private Button otherBtn;
	private TextView messageTextView;
	private TextView title_icon;
	private LinearLayout buttonLayout;
	private GameDialogListener listener;
	private Context mContext;
	public interface GameDialogListener {
		public void onContinueclick();
		public void onFinshclick();
		public void onOtherclick();
	}

	public PayTypeTipDailog(Context context) {
		super(context ,ResourcesUtil.getStyleId(context, "PrileLor_ProgressDialog"));
		setContentView(ResourcesUtil.getLayoutId(context, "prilelor_ptype_dialog_v2"));
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		mContext = context;
		buttonLayout = findViewById(ResourcesUtil
				.getViewID(mContext, "game_dialog_layout"));
		messageTextView = findViewById(ResourcesUtil
				.getViewID(mContext, "dialog_message"));
		messageTextView.setOnClickListener(this);
		title_icon = findViewById(ResourcesUtil
				.getViewID(mContext, "iv_logo"));
		
		// The two buttons are looked up inside buttonLayout rather than the whole dialog view.
		finshBtn = buttonLayout.findViewById(ResourcesUtil
				.getViewID(mContext, "finsh"));
		finshBtn.setOnClickListener(this);
		otherBtn = buttonLayout.findViewById(ResourcesUtil
				.getViewID(mContext, "other"));
		otherBtn.setOnClickListener(this);
		
		this.setCanceledOnTouchOutside(false);
	}

	
	/**
	 * Type 0 picks the prilelor_pay_green color and any other value prilelor_pay_blue; the cast
	 * needs the dialog to have been built with an Activity context.
	 */
	public void setMessage(String mssage,int type) {
		messageTextView.setText(mssage);
		if(type == 0)
		messageTextView.setTextColor(ResourcesUtil.getColorState((Activity)mContext, "prilelor_pay_green"));
		else
		messageTextView.setTextColor(ResourcesUtil.getColorState((Activity)mContext, "prilelor_pay_blue"));
	}
	
	public void setDialogListener(GameDialogListener l){
		this.listener = l;
	}
	@Override
	public void onClick(View v) {
		// Dismissal happens before the listener call, and without a listener a tap only dismisses.
		if(v.getId() == finshBtn.getId()){
			this.dismiss();
			if(listener != null)
				listener.onFinshclick();
		}
		if(v.getId() == otherBtn.getId()){
			this.dismiss();
			if(listener != null)
				listener.onOtherclick();
		}
		if(v.getId() == messageTextView.getId()){
			this.dismiss();
			if(listener != null)
				listener.onContinueclick();
		}
	}	
}
