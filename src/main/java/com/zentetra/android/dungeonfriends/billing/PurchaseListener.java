/*
 * Gets each purchase flow's result; the purchase is null unless the result succeeded.
 */
package com.zentetra.android.dungeonfriends.billing;

public interface PurchaseListener {
	void onPurchaseFinished(IabResult result, Purchase purchase);
}
