package com.zentetra.android.dungeonfriends.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The products' details and the owned purchases that a query found, by product id.
 */
public class Inventory {
	Map skuDetails = new HashMap();
	/**
	 * The getters give null for an unknown id; one purchase is kept per product id.
	 */
	Map purchases = new HashMap();
	
	public SkuDetails getSkuDetails(String sku) {
		return (SkuDetails)skuDetails.get(sku);
	}
	
	public Purchase getPurchase(String sku) {
		return (Purchase)purchases.get(sku);
	}
}
