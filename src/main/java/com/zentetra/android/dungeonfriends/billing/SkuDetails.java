/*
 * Parses one entry of the service's details list: productId is required, and a missing price
 * becomes an empty string.
 */
package com.zentetra.android.dungeonfriends.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	final String sku;
	final String price;
	
	SkuDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		sku = o.getString("productId");
		price = o.optString("price");
	}
	
	public String getPrice() {
		return price;
	}
}
