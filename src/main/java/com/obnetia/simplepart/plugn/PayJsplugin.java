/*
 * Exposes payment result handlers to WebView JavaScript through @JavascriptInterface methods.
 * paySuccess builds a result from the pay parameters held by simpleLoginAct, shows a toast and
 * reports result code 9 to the SDK callback. payFail reports code 11 with state -1. backGame and
 * errorBackGame close the payment activity and clear its stored reference.
 */
package com.obnetia.simplepart.plugn;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.util.ProgressBarUtil;
import com.obnetia.openapi.JyslSDK;
import com.obnetia.simplepart.simpleLoginAct;
import com.obnetia.simplepart.simplePaymentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayJsplugin{
	
	/**
	 * Name string defined for this JavaScript bridge.
	 */
	public static final String ANDROIDJSPLUG = "androidPayJSPlug";
	
	@JavascriptInterface
	public void paySuccess() {
		JSONObject js = new JSONObject();
		try {
			js.put("uid", PrileLorConfig.sUid);
			js.put("account", PrileLorConfig.sAccount);
			// Every field comes from simpleLoginAct.getPayParam(), so that parameter must be set
			// before the page reports success.
			js.put("cpOrderNo",simpleLoginAct.getPayParam().getCpBill());
			js.put("orderNo", simpleLoginAct.getPayParam().getOrderID());
			js.put("amount", String.valueOf(simpleLoginAct.getPayParam().getPrice()));
			js.put("extension", simpleLoginAct.getPayParam().getExtension());
		}catch(JSONException e){
			e.printStackTrace();
		}
		Toast.makeText(simplePaymentActivity.getActiviy(), "支付成功", Toast.LENGTH_SHORT).show();
		JyslSDK.getInstance().getResultCallback().onResult(9, js);
	}

	@JavascriptInterface
	public void payFail() {
		JSONObject js2 = new JSONObject();
		try {
			// state -1 with an empty data object marks the failure for the result callback.
			js2.put("state", -1);
			js2.put("data", new JSONObject());
			js2.put("error_msg", "支付失败");
		}catch (JSONException e) {
			e.printStackTrace();
		}
		Toast.makeText(simplePaymentActivity.getActiviy(), "支付失败", Toast.LENGTH_SHORT).show();
		JyslSDK.getInstance().getResultCallback().onResult(11, js2);
	}
	
	@JavascriptInterface
	public static void backGame(){
		if(simplePaymentActivity.getActiviy()!=null){
			simplePaymentActivity.getActiviy().finish();
			// The stored activity is cleared after finish so later calls see null and do nothing.
			simplePaymentActivity.setActivity(null);
		}
	}
	
	
	@JavascriptInterface
	public void errorBackGame(){
		// Hides the progress bar before closing, then closes the page like backGame.
		ProgressBarUtil.hideProgressBar(JyslSDK.getInstance().getActivity());
		if(simplePaymentActivity.getActiviy()!=null){
			simplePaymentActivity.getActiviy().finish();
			simplePaymentActivity.setActivity(null);
		}
	}
}
