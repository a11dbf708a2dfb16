/*
 * Gets the query's result and the inventory, which may be partly filled on failure.
 */
package com.zentetra.android.dungeonfriends.billing;

public interface QueryInventoryListener {
	void onQueryInventoryFinished(IabResult result, Inventory inv);
}
