/*
 * Shows a centered dialog of three reason options plus a cancel option, with its style, layout and
 * view ids looked up by name through ResourcesUtil. All four views share one click handler that
 * dismisses the dialog and reports the tapped view to the listener, and touches outside the dialog
 * don't close it.
 */
package com.obnetia.framework.recharge;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.obnetia.framework.util.ResourcesUtil;

public class PayTipDailog extends Dialog implements OnClickListener{

	private TextView dialog_abnormal_pay;
	private TextView dialog_wrongamount_pay;
	private TextView dialog_nowant_pay;
	private TextView dialog_cancle_pay;
	private GameDialogListener listener;
	private Context mContext;
	/**
	 * onclick gets 1 for dialog_abnormal_pay, 2 for dialog_wrongamount_pay and 3 for
	 * dialog_nowant_pay; onCancelclick comes from dialog_cancle_pay.
	 */
	public interface GameDialogListener {
		public void onclick(int num);
		public void onCancelclick();
	}
	public PayTipDailog(Context context) {
		super(context ,ResourcesUtil.getStyleId(context, "PrileLor_ProgressDialog"));
		mContext = context;
		setContentView(ResourcesUtil.getLayoutId(context, "prilelor_p_dialog_v2"));
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		
		dialog_abnormal_pay = findViewById(ResourcesUtil.getViewID(mContext, "dialog_abnormal_pay"));
		dialog_wrongamount_pay = findViewById(ResourcesUtil.getViewID(mContext, "dialog_wrongamount_pay"));
		dialog_nowant_pay = findViewById(ResourcesUtil.getViewID(mContext, "dialog_nowant_pay"));
		dialog_cancle_pay = findViewById(ResourcesUtil.getViewID(mContext, "dialog_cancle_pay"));
		
		dialog_abnormal_pay .setOnClickListener(this);
		dialog_wrongamount_pay .setOnClickListener(this);
		dialog_nowant_pay .setOnClickListener(this);
		dialog_cancle_pay .setOnClickListener(this);
		
		this.setCanceledOnTouchOutside(false);

	}

	/**
	 * Without a listener, each option only dismisses the dialog.
	 */
	public void setDialogListener(GameDialogListener l){
		this.listener = l;
	}
	@Override
	public void onClick(View v) {
		// Each branch dismisses before notifying, so the callback runs with the dialog already
		// dismissed.
		if(v.getId() == dialog_abnormal_pay.getId()){
			this.dismiss();
			if(listener != null)
				listener.onclick(1);
		}
		if(v.getId() == dialog_wrongamount_pay.getId()){
			this.dismiss();
			if(listener != null)
				listener.onclick(2);
		}
		if(v.getId() == dialog_nowant_pay.getId()){
			this.dismiss();
			if(listener != null)
				listener.onclick(3);
		}
		if(v.getId() == dialog_cancle_pay.getId()){
			this.dismiss();
			if(listener != null)
				listener.onCancelclick();
		}
	}
}
