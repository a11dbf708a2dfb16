/*
 * Handles the inventory query result. On success it copies the price string of each of five coin
 * products that has details into main.itemPrices, then consumes at most one owned coin purchase.
 * Purchases are checked from coin001 to coin005, and the first one for which main.finishRequest
 * returns true goes to consumeAsync, with main.consumeListener receiving the outcome.
 */
package com.zentetra.android.dungeonfriends;

import android.util.Log;

import com.zentetra.android.dungeonfriends.billing.Inventory;
import com.zentetra.android.dungeonfriends.billing.IabResult;
import com.zentetra.android.dungeonfriends.billing.Purchase;
import com.zentetra.android.dungeonfriends.billing.QueryInventoryListener;

class InventoryQueryHandler implements QueryInventoryListener {
	final Main main;
	
	InventoryQueryHandler(Main main) {
		this.main = main;
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inv) {
		Log.d("Billing", "Query inventory finished.");

		// Quit if the billing helper is gone.
		if (main.billingHelper == null)
			return;
		
		// A failed query only logs, so prices and flags keep whatever values they held before.
		if (result.isFailure()) {
			Log.d("Billing", "Failed to query inventory: " + result);
		} else {
			Log.d("Billing", "Query inventory was successful.");
			
			// A product without details is skipped, which leaves any earlier price under that key
			// in place.
			if (inv.getSkuDetails("coin001") != null) {
				main.itemPrices.put("coin001", inv.getSkuDetails("coin001").getPrice());
			}
			if (inv.getSkuDetails("coin002") != null) {
				main.itemPrices.put("coin002", inv.getSkuDetails("coin002").getPrice());
			}
			if (inv.getSkuDetails("coin003") != null) {
				main.itemPrices.put("coin003", inv.getSkuDetails("coin003").getPrice());
			}
			if (inv.getSkuDetails("coin004") != null) {
				main.itemPrices.put("coin004", inv.getSkuDetails("coin004").getPrice());
			}
			if (inv.getSkuDetails("coin005") != null) {
				main.itemPrices.put("coin005", inv.getSkuDetails("coin005").getPrice());
			}
			
			// Consume the first owned coin purchase that passes verification.
			Purchase purchase = inv.getPurchase("coin001");
			// An owned coin whose finishRequest returns false falls through to the next coin. Once
			// one consumption starts, the coins after it are not examined in this call. The
			// consumableFlags entry is set right after the consume is started.
			if (purchase != null && main.finishRequest(purchase)) {
				main.billingHelper.consumeAsync(inv.getPurchase("coin001"), main.consumeListener);
				main.consumableFlags.put("coin001", true);
			}
			else {
				purchase = inv.getPurchase("coin002");
				if (purchase != null && main.finishRequest(purchase)) {
					main.billingHelper.consumeAsync(inv.getPurchase("coin002"), main.consumeListener);
					main.consumableFlags.put("coin002", true);
				}
				else {
					purchase = inv.getPurchase("coin003");
					if (purchase != null && main.finishRequest(purchase)) {
						main.billingHelper.consumeAsync(inv.getPurchase("coin003"), main.consumeListener);
						main.consumableFlags.put("coin003", true);
					}
					else {
						purchase = inv.getPurchase("coin004");
						if (purchase != null && main.finishRequest(purchase)) {
							main.billingHelper.consumeAsync(inv.getPurchase("coin004"), main.consumeListener);
							main.consumableFlags.put("coin004", true);
						}
						else {
							purchase = inv.getPurchase("coin005");
							if (purchase != null && main.finishRequest(purchase)) {
								main.billingHelper.consumeAsync(inv.getPurchase("coin005"), main.consumeListener);
								main.consumableFlags.put("coin005", true);
							}
						}
					}
				}
			}
		}
	}
}
