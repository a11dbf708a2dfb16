package com.zentetra.android.dungeonfriends.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it in its purchase data (JSON).
 */
public class Purchase {
	final String originalJson;
	final String sku;
	final String token;
	/**
	 * Only complete() sets this; it tells the billing service nothing, and consuming is separate.
	 */
	boolean completed = false;
	
	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		this.originalJson = jsonPurchaseInfo;
		// getString throws JSONException when productId or purchaseToken is missing.
		sku = o.getString("productId");
		token = o.getString("purchaseToken");
	}
	
	public String getSku() {
		return sku;
	}
	
	/**
	 * Marks the purchase as completed by the game.
	 */
	public void complete() {
		completed = true;
	}
	
	@Override
	public String toString() {
		return "Purchase(sku: " + sku + ", token: " + token + ", completed: " + completed + "): " + originalJson;
	}
}
