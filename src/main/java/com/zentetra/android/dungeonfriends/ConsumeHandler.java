/*
 * Receives the end of a purchase consumption and reports it to Main through two shared fields:
 * billingResult says whether it succeeded, and clearing billingLock marks the billing operation as
 * over.
 */
package com.zentetra.android.dungeonfriends;

import android.util.Log;

import com.zentetra.android.dungeonfriends.billing.ConsumeListener;
import com.zentetra.android.dungeonfriends.billing.IabResult;
import com.zentetra.android.dungeonfriends.billing.Purchase;

class ConsumeHandler implements ConsumeListener {
	final Main main;
	
	ConsumeHandler(Main main) {
		this.main = main;
	}

	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		Log.d("Billing", "Consumption finished. Purchase: " + purchase + ", result: " + result);
		
		// Quit if the billing helper is gone.
		if (main.billingHelper == null) {
			main.billingResult = false;
			main.billingLock = false;
			return;
		}

		if (result.isSuccess()) {
			main.billingResult = true;
		}
		else {
			Log.d("Billing", "Error while consuming: " + result);
			main.billingResult = false;
		}
		// The lock is cleared last so that billingResult is already written by the time the lock
		// reads false.
		main.billingLock = false;
	}
}
