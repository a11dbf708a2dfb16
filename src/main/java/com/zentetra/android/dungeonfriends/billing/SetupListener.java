/*
 * Gets startSetup's outcome, at once on a failed bind or later from the connection.
 */
package com.zentetra.android.dungeonfriends.billing;

public interface SetupListener {
	void onSetupFinished(IabResult result);
}
