/*
 * Reacts to the end of billing setup: if setup succeeded and main.billingHelper still exists, it
 * starts an asynchronous inventory query for the five coin products, and main.inventoryListener
 * receives the result.
 */
package com.zentetra.android.dungeonfriends;

import android.util.Log;

import com.zentetra.android.dungeonfriends.billing.IabResult;
import com.zentetra.android.dungeonfriends.billing.SetupListener;

import java.util.ArrayList;
import java.util.List;

class SetupHandler implements SetupListener {
	final Main main;
	
	SetupHandler(Main main) {
		this.main = main;
	}

	@Override
	public void onSetupFinished(IabResult result) {
		Log.d("Billing", "Setup finished.");

		// A failed setup only logs. No query is started, so this path fills neither itemPrices nor
		// consumableFlags.
		if (!result.isSuccess()) {
			Log.d("Billing", "Problem setting up in-app billing: " + result);
			return;
		}

		// Quit if the billing helper is gone.
		if (main.billingHelper == null)
			return;
		
		// Query the inventory, including details of the coin products.
		Log.d("Billing", "Setup successful. Querying inventory.");
		
		List additionalSkuList = new ArrayList();
		additionalSkuList.add("coin001");
		additionalSkuList.add("coin002");
		additionalSkuList.add("coin003");
		additionalSkuList.add("coin004");
		additionalSkuList.add("coin005");
		main.billingHelper.queryInventoryAsync(true, additionalSkuList, main.inventoryListener);
	}
}
