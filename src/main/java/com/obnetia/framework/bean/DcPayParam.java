/*
 * Holds one order's payment parameters plus a retry counter and creation time, and converts them
 * to and from JSON object text that uses the same keys, so an order can be saved as a string and
 * restored later.
 */
package com.obnetia.framework.bean;

import com.obnetia.framework.util.DcLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付参数
 */
public class DcPayParam {
	private String orderID = "";
	private String cpBill = "";
	private double price = 0;
	private String extension = "";
	private String productId = "";
	private String productName = "";
	private String payType = "";
	/** 未查到支付结果的次数 */
	private int retryCount = 0;
	/**
	 * Epoch milliseconds taken when the object is built; JsontoObj replaces it with the stored
	 * value when the text has one.
	 */
	private long createTime = System.currentTimeMillis();

	public String getOrderID() {
		return orderID;
	}

	public String getCpBill() {
		return cpBill;
	}

	public double getPrice() {
		return price;
	}

	public String getExtension() {
		return extension;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getPayType() {
		return payType;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public long getCreateTime() {
		return createTime;
	}

	/**
	 * Overwrites every field from the JSON text. Absent keys give "" for strings, 0 for price and
	 * retryCount, and the current time for createTime. If the text is not a JSON object, the
	 * constructor throws before any assignment, so all fields keep their values and the error is
	 * only logged.
	 */
	public void JsontoObj(String json) {
		try {
			JSONObject js = new JSONObject(json);
			orderID = js.optString("orderID");
			cpBill = js.optString("cpBill");
			price = js.optDouble("price", 0);
			extension = js.optString("extension");
			productId = js.optString("productId");
			productName = js.optString("productName");
			payType = js.optString("payType");
			retryCount = js.optInt("retryCount");
			createTime = js.optLong("createTime", System.currentTimeMillis());
		} catch (JSONException e) {
			DcLogUtil.d("DcPayParam 解析失败:" + e);
		}
	}

	public String toJsonString() {
		JSONObject js = new JSONObject();
		try {
			js.put("orderID", orderID);
			js.put("cpBill", cpBill);
			js.put("price", price);
			js.put("extension", extension);
			js.put("productId", productId);
			js.put("productName", productName);
			js.put("payType", payType);
			js.put("retryCount", retryCount);
			js.put("createTime", createTime);
		} catch (JSONException e) {
			DcLogUtil.d("DcPayParam 转换失败:" + e);
		}
		return js.toString();
	}
}
