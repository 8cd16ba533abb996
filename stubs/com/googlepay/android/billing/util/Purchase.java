// Stand-in for Google Play in-app billing's purchase: the billing service is not rebuilt. It is
// read from the purchase JSON that the store signed.
package com.googlepay.android.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String originalJson;
	private final String signature;
	private final JSONObject json;

	public Purchase(String originalJson, String signature) throws JSONException {
		this.originalJson = originalJson;
		this.signature = signature;
		this.json = new JSONObject(originalJson);
	}

	public String getSku() {
		return json.optString("productId");
	}

	public String getOrderId() {
		return json.optString("orderId");
	}

	public String getToken() {
		return json.optString("purchaseToken");
	}

	public String getPackageName() {
		return json.optString("packageName");
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}
}
