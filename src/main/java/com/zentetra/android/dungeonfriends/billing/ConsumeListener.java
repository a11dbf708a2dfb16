/*
 * Called from consumeAsync's posted task once the service has answered or thrown.
 */
package com.zentetra.android.dungeonfriends.billing;

public interface ConsumeListener {
	void onConsumeFinished(Purchase purchase, IabResult result);
}
