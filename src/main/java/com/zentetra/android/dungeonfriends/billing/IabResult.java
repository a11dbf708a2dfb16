package com.zentetra.android.dungeonfriends.billing;

/**
 * The outcome of a billing call. Response 0 is success; positive codes come from the billing
 * service, negative ones from BillingHelper itself.
 */
public class IabResult {
	/**
	 * Own codes: -1001 remote exception, -1002 bad or missing data, -1003 signature, -1004 intent,
	 * -1005 cancelled, -1006 other.
	 */
	final int response;
	final String message;
	
	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}
	
	public boolean isSuccess() {
		return response == 0;
	}
	
	public boolean isFailure() {
		return !isSuccess();
	}
	
	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
