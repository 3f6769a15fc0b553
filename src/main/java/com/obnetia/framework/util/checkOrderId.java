/*
 * Keeps unpaid payment orders in SharedPreferences as one JSON object string that maps each order
 * ID to a serialized DcPayParam, and asks a server about their status. Every writer reads the
 * whole map, changes it, writes it all back and commits. checkState throttles calls, joins the
 * stored order IDs with commas and passes them to checkOrderIdStatus. That method posts them and
 * hands the reply to the listener installed by initCheckOrderListener. The listener reports paid
 * orders through the SDK result callback with code 9 and removes them, while unpaid ones go
 * through addOrderId, which drops an order after three retries. A reply is ignored when no
 * listener is installed, so initCheckOrderListener must run before checkState.
 */
package com.obnetia.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.bean.DcPayParam;
import com.obnetia.framework.callback.DcCheckOrderIdCallback;
import com.obnetia.framework.utils.http.IHttpRequestJsonCallBack;
import com.obnetia.openapi.JyslSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class checkOrderId {  
	/** 代付存储 OrderID 信息hash*/
	private static final String JYSL_WAPORDERIDINFO = "LOCALJYSLWapOrderInfo";
	/**
	 * Key for the single JSON string that holds the whole order map; removeAllOrderId stores an
	 * empty string here.
	 */
	private static final String JYSL_WAPALLRODERID = "LOCALAllWapOrderId";
	
	/** 维持没有订单号时，重试三次将不请求 */
	public final static int OrderIdRecordMax = 3;
	/** 防止频繁调用onResume接口，每两秒调用一次*/
	private static long mTimeOut = 2000; 
	/** 防止频繁调用onResume接口,记录每次的执行时间*/
	private static long mLastCheckOrderTime = 0;
	
	
	/**
	 * Stores a new order, or counts one more failed check for an order already stored; a stored
	 * order is dropped once its retry count reaches OrderIdRecordMax.
	 */
	public static void addOrderId(Context context,String targetOrderId,DcPayParam PayParam){
		
		SharedPreferences wapSdkSharedPreferences = context.getSharedPreferences(JYSL_WAPORDERIDINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = wapSdkSharedPreferences.edit();
		String mapStr = wapSdkSharedPreferences.getString(JYSL_WAPALLRODERID, null);
		Map<String,String> map;
		// Both a missing value and the empty string left by removeAllOrderId start from an empty
		// map.
		if(mapStr == null||"".equals(mapStr)){
			map = new HashMap<String,String>();
		}else{
			map = UserDateCacheUtil.getMapForJson(mapStr);
		}
		
		if(map.containsKey(targetOrderId)){
			String orderlist = map.get(targetOrderId);
			DcPayParam payparam = new DcPayParam();
			payparam.JsontoObj(orderlist);
			// Example: a stored count of 1 becomes 2 and the order is put back; a count of 2
			// becomes 3, and since 3 < 3 is false the order stays removed.
			payparam.setRetryCount(payparam.getRetryCount()+1);
			map.remove(targetOrderId);
			if(payparam.getRetryCount() < OrderIdRecordMax){
				map.put(targetOrderId, payparam.toJsonString());
			}
		}else{
			// With a null PayParam an unknown order ID is not added, so a failed check only
			// affects orders already stored.
			if(PayParam!=null){
				map.put(targetOrderId, PayParam.toJsonString());
			}
		}

		// The map is written back even when nothing changed.
		editor.putString(JYSL_WAPALLRODERID, new JSONObject(map).toString());
		editor.commit();

	}
	
	/**
	 * 给定订单号，查询是否有没处理过的订单
	 * @param context
	 * @param targetOrderId
	 */
	public static DcPayParam queryOrderId(Context context,String targetOrderId){
		SharedPreferences wapSdkSharedPreferences = context.getSharedPreferences(JYSL_WAPORDERIDINFO, Context.MODE_PRIVATE);
		String mapStr = wapSdkSharedPreferences.getString(JYSL_WAPALLRODERID, null);
		Map<String,String> map;
		if(mapStr == null||"".equals(mapStr)){
			map = new HashMap<String,String>();
		}else{
			map = UserDateCacheUtil.getMapForJson(mapStr);
		}
		DcPayParam payparam = new DcPayParam();
		// An unknown ID returns an empty DcPayParam rather than null, so callers can read its
		// getters without a null check.
		if(!map.containsKey(targetOrderId)){
			return payparam;
		}else{
			String orderlist = map.get(targetOrderId);
			payparam.JsontoObj(orderlist);
		}
		return payparam;
	}
	
	/**
	 * 支付成功回调中，移除给定订单号
	 * @param context
	 * @param targetOrderId
	 */
	public static void removeOrderId(Context context,String targetOrderId){
		SharedPreferences wapSdkSharedPreferences = context.getSharedPreferences(JYSL_WAPORDERIDINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = wapSdkSharedPreferences.edit();
		String mapStr = wapSdkSharedPreferences.getString(JYSL_WAPALLRODERID, null);
		Map<String,String> map;
		if(mapStr == null||"".equals(mapStr)){
			map = new HashMap<String,String>();
		}else{
			map = UserDateCacheUtil.getMapForJson(mapStr);
		}
		if(map.containsKey(targetOrderId)){
			map.remove(targetOrderId);
		}
		// Rewrites the stored map whether or not the ID was present.
		editor.putString(JYSL_WAPALLRODERID, new JSONObject(map).toString());
		editor.commit();
	}
	
	/**
	 * 移除所有超过一天的订单
	 */
	public static void removeMoreThanoneDayOrder(){
		SharedPreferences wapSdkSharedPreferences = JyslSDK.getInstance().getActivity().getSharedPreferences(JYSL_WAPORDERIDINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = wapSdkSharedPreferences.edit();
		String mapStr = wapSdkSharedPreferences.getString(JYSL_WAPALLRODERID, null);
		Map<String,String> map;
		if(mapStr == null||"".equals(mapStr)){
			map = new HashMap<String,String>();
		}else{
			map = UserDateCacheUtil.getMapForJson(mapStr);
		}
		// One DcPayParam is refilled from each entry's JSON in turn instead of creating a new one
		// per entry.
		DcPayParam payparam = new DcPayParam();
		Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
		while (entries.hasNext()) {

			Map.Entry<String, String> order = entries.next();
			payparam.JsontoObj(order.getValue());
			
			// 24*60*60*1000 is 86,400,000 ms; entries.remove() deletes through the iterator, so
			// the map can change while it is being walked.
			if((System.currentTimeMillis() - payparam.getCreateTime()) > (24*60*60*1000)){
				entries.remove();
			}
	
		}

		editor.putString(JYSL_WAPALLRODERID, new JSONObject(map).toString());
		editor.commit();
	}
	
	/**
	 * 移除所有订单号记录,谨慎使用
	 * @param context
	 */
	public static void removeAllOrderId(Context context){
		SharedPreferences wapSdkSharedPreferences = context.getSharedPreferences(JYSL_WAPORDERIDINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = wapSdkSharedPreferences.edit();
		// Stores an empty string rather than removing the key; readers treat it as an empty map.
		editor.putString(JYSL_WAPALLRODERID, "");
		editor.commit();
	}
	/**
	 * Installs the status listener only if none is set, so repeated calls keep the first listener.
	 */
	public static void initCheckOrderListener(){

			if(DcCheckOrderIdCallback.getCheckOrderListener() == null){
				DcCheckOrderIdCallback.setCheckOrderListener(new DcCheckOrderIdCallback.onCheckOrderListener() {
					@Override
					public void onFinished(int state, String target, JSONObject jsobj) {
						// Only a reply with state 1 is handled; on other states jsobj is null and
						// nothing happens.
						if(state == 1){
							try {
								JSONArray checkArray;
								if(jsobj.has("data")){
									checkArray = jsobj.getJSONArray("data");
								}else{
									checkArray = new JSONArray();
								}
								for(int i=0;i<checkArray.length();i++){
							
									JSONObject jo = (JSONObject) checkArray.get(i);
									int status;
									// A missing status counts as 0 (not paid) and a missing order
									// as "", which matches no stored order.
									if(jo.has("status")){
										status = jo.optInt("status");
									}else{
										status = 0;
									}
									String orderId;
									if(jo.has("order")){
										orderId = jo.optString("order");
									}else{
										orderId = "";
									}
									switch (status) {
									case 1://代表成功,1
										PrileLorConfig.isPaySuccess = 1;
										DcHttpUtil.sendEvent("pay_close_by_auto_success", "event", "", "");
										// The order is read before removeOrderId deletes it; in
										// the other order its details would be lost and an empty
										// DcPayParam reported.
										DcPayParam payParam = queryOrderId(JyslSDK.getInstance().getActivity(), orderId);
										//支付完成，移除已查询的订单号
										checkOrderId.removeOrderId(JyslSDK.getInstance().getActivity(), orderId);
										JSONObject js = new JSONObject();
										try {
											js.put("uid", PrileLorConfig.sUid);
											js.put("account", PrileLorConfig.sAccount);
											js.put("cpOrderNo", payParam.getCpBill());
											js.put("orderNo", payParam.getOrderID());
											js.put("amount", payParam.getPrice() + "");
											js.put("extension", payParam.getExtension());
											js.put("cpBill", payParam.getCpBill());
											js.put("productId", payParam.getProductId());
											js.put("productName", payParam.getProductName());
											// The (int) cast truncates the price, while "amount"
											// carries the full value as a string.
											js.put("price", (int)payParam.getPrice());
											js.put("payType", payParam.getPayType());
										} catch (JSONException e) {
											e.printStackTrace();
										}
										JyslSDK.getInstance().getResultCallback().onResult(9, js);
										break;
									default://未成功
										PrileLorConfig.isPaySuccess = 0;
										// An unpaid order gains one retry; after three failed
										// checks addOrderId drops it.
										checkOrderId.addOrderId(JyslSDK.getInstance().getActivity(), orderId, null);
										break;
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}
	
	/**
	 * 创建查询订单接口参数
	 * @param orderIdlist
	 * @return
	 */
	public static Map<String, String> createCheckOrderIdParams(String orderIdlist) {
		Map<String, String> paramObj = new HashMap<String, String>();
		// Config values that are missing are sent as empty strings.
		paramObj.put("game_id", PlatformConfig.getInstance().getData("JYSL_GAMEID", ""));
		paramObj.put("partner_id", PlatformConfig.getInstance().getData("JYSL_PARTNERID", ""));
		paramObj.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
		paramObj.put("order", orderIdlist);
		// The signature is the MD5 of the order list joined by a colon to a fixed key string.
		String sign = MD5Util.getMd5(orderIdlist + ":" + "YOUR_SIGN_KEY");
		paramObj.put("sign", sign);
		return paramObj;
	}
	/**
	 * 查询订单状态接口，结果回调给查询状态监听
	 * 
	 */
	public static void checkOrderIdStatus(final Activity context,final String target,String oderidList) {
		// The parameters are sorted because DcHttp.createSign signs the whole map before "sign"
		// itself is added.
		SortedMap<String, String> Param = DcHttp.mapParam();
		Param.put("order_id", oderidList);
		String sign = DcHttp.createSign("UTF-8", Param);
		Param.put("sign", sign);
		new DcHttpApi().send(DcHttpApi.ProxySdkHttpMethod.POST, DcHttp.SDK_ORDERCHECK, Param, new IHttpRequestJsonCallBack() {

			@Override
			public void callBack(JSONObject jsObj) {
				DcCheckOrderIdCallback.onCheckOrderListener CheckOrderListener = DcCheckOrderIdCallback.getCheckOrderListener();
				int code;
				try {
					if(jsObj.has("state")){
						code = jsObj.getInt("state");
					}else{
						// -2 marks a reply without "state"; -3 below marks a reply that fails to
						// parse.
						code = -2;
					}
				
					if(code == 1){
						if(CheckOrderListener != null){
							CheckOrderListener.onFinished(code,target,jsObj);
						}
					}else{
						if(CheckOrderListener != null){
							// Only a successful reply passes its JSON on; every other code passes
							// null.
							CheckOrderListener.onFinished(code,target,null);
						}
					}

				} catch (JSONException e) {
					if(CheckOrderListener != null){
						CheckOrderListener.onFinished(-3,target,null);
					}
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 检查本地保存的未处理订单，两次调用间隔不少于mTimeOut
	 */
	public static void checkState(){
		// Calls less than mTimeOut (2000 ms) after the last run are only logged and skipped.
		if((System.currentTimeMillis() - mLastCheckOrderTime) < mTimeOut){
			DcLogUtil.d((mTimeOut/1000)+"秒钟之内调用过该onResume接口，无法继续调用");
			return;
		}
		// The time is recorded before the stored orders are read, so a run that finds nothing
		// still blocks the next two seconds.
		mLastCheckOrderTime = System.currentTimeMillis();
		
		final String target = "";
		SharedPreferences wapSdkSharedPreferences = JyslSDK.getInstance().getActivity().getSharedPreferences(JYSL_WAPORDERIDINFO, Context.MODE_PRIVATE);
		String orderkey = "";
		try {
			String mapStr = wapSdkSharedPreferences.getString(JYSL_WAPALLRODERID, null);
			if(mapStr != null){
				// After removeAllOrderId the stored value is "", which makes this constructor
				// throw JSONException; the catch leaves orderkey empty and no request is sent.
				JSONObject jsObj = new JSONObject(mapStr);
				for (Iterator<?> iterator = jsObj.keys(); iterator.hasNext();) {
					//订单号 list，去掉，Key值，直接为一个String，以逗号隔开。
					if(orderkey.equals("")){
						orderkey = iterator.next().toString();
					}else{
						// Example: stored keys A and B give orderkey "A,B".
						orderkey +=","+iterator.next().toString();
					}
					
				}
			}
		
		} catch (JSONException e) {
		}
		//未处理订单
		if(!orderkey.equals("")){
			// The target is always the empty string and is only passed through to the listener.
			checkOrderIdStatus(JyslSDK.getInstance().getActivity(), target, orderkey);
		}
	
	}
}
