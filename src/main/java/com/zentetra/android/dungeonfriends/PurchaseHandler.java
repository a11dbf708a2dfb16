/*
 * Handles a finished purchase. A missing billing helper, a failed result or a false
 * main.finishRequest sets billingResult to false and releases billingLock. A verified purchase of
 * one of the five coin products sets its consumableFlags entry and starts consumeAsync, leaving
 * billingResult and billingLock to be set when the consumption finishes.
 */
package com.zentetra.android.dungeonfriends;

import android.util.Log;

import com.zentetra.android.dungeonfriends.billing.IabResult;
import com.zentetra.android.dungeonfriends.billing.Purchase;
import com.zentetra.android.dungeonfriends.billing.PurchaseListener;

class PurchaseHandler implements PurchaseListener {	
	final Main main;
	
	PurchaseHandler(Main main) {
		this.main = main;
	}

	@Override
	public void onPurchaseFinished(IabResult result, Purchase purchase)  {
		Log.d("Billing", "Purchase finished: " + result + ", purchase: " + purchase);
		
		// Quit if the billing helper is gone.
		if (main.billingHelper == null) {
			main.billingResult = false;
			main.billingLock = false;
			return;
		}

		if (result.isFailure()) {
			Log.d("Billing", "Error purchasing: " + result);
			main.billingResult = false;
			main.billingLock = false;
			return;
		}
		else if (!main.finishRequest(purchase)) {
			Log.d("Billing", "Error purchasing. Authenticity verification failed.");
			main.billingResult = false;
			main.billingLock = false;
			return;
		}

		Log.d("Billing", "Purchase successful.");

		// The flag is set before consumeAsync is called, so it is already true when the consume
		// listener runs.
		if (purchase.getSku().equals("coin001")) {
			main.consumableFlags.put("coin001", true);
			main.billingHelper.consumeAsync(purchase, main.consumeListener);
		}
		else if (purchase.getSku().equals("coin002")) {
			main.consumableFlags.put("coin002", true);
			main.billingHelper.consumeAsync(purchase, main.consumeListener);
		}
		else if (purchase.getSku().equals("coin003")) {
			main.consumableFlags.put("coin003", true);
			main.billingHelper.consumeAsync(purchase, main.consumeListener);
		}
		else if (purchase.getSku().equals("coin004")) {
			main.consumableFlags.put("coin004", true);
			main.billingHelper.consumeAsync(purchase, main.consumeListener);
		}
		else if (purchase.getSku().equals("coin005")) {
			main.consumableFlags.put("coin005", true);
			main.billingHelper.consumeAsync(purchase, main.consumeListener);
		}
	}
}
