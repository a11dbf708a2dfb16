/*
 * Wraps Play's in-app billing service in callback methods. startSetup binds the service and stores
 * its interface in service; queryInventory, launchPurchaseFlow and consumeAsync all call through
 * that field, so they need a connected setup first. A purchase takes two calls: launchPurchaseFlow
 * records requestCode and purchaseListener, then the host activity passes its result to
 * handleActivityResult. That method matches the code, clears the listener and checks the signature
 * with verify. Queries and consumptions are posted to a main-looper Handler, which dispose clears
 * before it unbinds.
 */
package com.zentetra.android.dungeonfriends.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's client of Google Play's in-app billing service, version 3. Every listener is called on
 * the main thread. Purchases are accepted only when their signature verifies against the public key
 * given to the constructor.
 */
public class BillingHelper {
	static final int API_VERSION = 3;
	static final String ITEM_TYPE = "inapp";
	
	final Context context;
	final String base64Key;
	final Handler handler = new Handler(Looper.getMainLooper());
	boolean debugLogging = false;
	/**
	 * Set when the service connects and cleared on disconnect or dispose; queryInventory and
	 * consumeAsync use it unchecked, so setup must have succeeded.
	 */
	IInAppBillingService service;
	ServiceConnection connection;
	int requestCode;
	/**
	 * Set when a purchase screen is launched, and cleared when its result is handled or on
	 * dispose.
	 */
	PurchaseListener purchaseListener;
	
	/**
	 * base64Key is the app's public key from the Play console: a base64 X.509 RSA key.
	 */
	public BillingHelper(Context context, String base64Key) {
		// Keeps the application context rather than the caller's, so the helper holds no activity
		// and bindService and unbindService use one context.
		this.context = context.getApplicationContext();
		this.base64Key = base64Key;
	}
	
	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}
	
	void logDebug(String message) {
		if (debugLogging)
			Log.d("BillingHelper", message);
	}
	
	/**
	 * Binds the billing service and asks whether it supports in-app products.
	 */
	public void startSetup(final SetupListener listener) {
		// Setup ends in this callback: unless bindService fails below, the listener hears nothing
		// until the service connects.
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				if (service == null) {
					listener.onSetupFinished(new IabResult(3, "Billing service unavailable on device."));
					return;
				}
				try {
					int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE);
					// The service's code becomes the response unchanged, so any nonzero answer is
					// a failed setup.
					listener.onSetupFinished(new IabResult(response, response == 0 ? "Setup successful." : "Billing v3 not supported."));
				} catch (RemoteException e) {
					listener.onSetupFinished(new IabResult(-1001, "RemoteException while setting up in-app billing."));
				}
			}
			
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Only the interface is dropped; connection is kept so that dispose can still
				// unbind it.
				service = null;
			}
		};
		
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		logDebug("Binding the billing service.");
		// A false return means no callback will come, so the failure is reported here, and
		// clearing connection keeps dispose from unbinding it.
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			connection = null;
			listener.onSetupFinished(new IabResult(3, "Billing service unavailable on device."));
		}
	}
	
	/**
	 * Collects the owned purchases whose signature verifies and, with querySkuDetails, the details
	 * of the products in moreSkus.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List moreSkus, final QueryInventoryListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A fresh inventory for each query; on failure the listener still gets it, with
				// whatever was collected before the error.
				Inventory inv = new Inventory();
				listener.onQueryInventoryFinished(queryInventory(inv, querySkuDetails, moreSkus), inv);
			}
		});
	}
	
	/**
	 * Fills inv in order: verified owned purchases, then product details when querySkuDetails is
	 * set. The first nonzero RESPONSE_CODE, remote error or unparsable JSON ends it.
	 */
	IabResult queryInventory(Inventory inv, boolean querySkuDetails, List moreSkus) {
		try {
			Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE, null);
			int response = owned.getInt("RESPONSE_CODE");
			if (response != 0)
				return new IabResult(response, "Error refreshing inventory (querying owned items).");
			
			ArrayList data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// The two lists run in parallel, entry i of each for one purchase; a purchase failing
			// verify is left out without failing the query.
			for (int i = 0; i < data.size(); ++i) {
				if (verify((String)data.get(i), (String)signatures.get(i))) {
					Purchase purchase = new Purchase((String)data.get(i));
					inv.purchases.put(purchase.sku, purchase);
				}
				else {
					logDebug("Purchase signature verification failed: " + data.get(i));
				}
			}
			
			if (querySkuDetails) {
				Bundle query = new Bundle();
				query.putStringArrayList("ITEM_ID_LIST", new ArrayList(moreSkus));
				Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE, query);
				response = details.getInt("RESPONSE_CODE");
				if (response != 0)
					return new IabResult(response, "Error refreshing inventory (querying prices of items).");
				
				// Each entry is one product's JSON; one without productId throws JSONException and
				// fails the whole query with -1002.
				for (Object json : details.getStringArrayList("DETAILS_LIST")) {
					SkuDetails skuDetails = new SkuDetails((String)json);
					inv.skuDetails.put(skuDetails.sku, skuDetails);
				}
			}
			return new IabResult(0, "Inventory refresh successful.");
		} catch (RemoteException e) {
			return new IabResult(-1001, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			return new IabResult(-1002, "Error parsing JSON response while refreshing inventory.");
		}
	}
	
	/**
	 * Starts the purchase screen for sku; handleActivityResult reports its answer to listener. A
	 * refusal by the service is reported at once.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener, String extraData) {
		// Checked here because getBuyIntent would throw on a null service; the failure reaches the
		// listener at once.
		if (service == null) {
			listener.onPurchaseFinished(new IabResult(3, "Billing service unavailable."), null);
			return;
		}
		IabResult result;
		try {
			Bundle buyIntent = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE, extraData);
			int response = buyIntent.getInt("RESPONSE_CODE");
			if (response == 0) {
				PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
				// Recorded only once the service has given a buy intent and before the screen
				// starts, so handleActivityResult can match the answer.
				this.requestCode = requestCode;
				this.purchaseListener = listener;
				activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
			result = new IabResult(response, "Unable to buy item " + sku + ".");
		} catch (IntentSender.SendIntentException e) {
			result = new IabResult(-1004, "Failed to send intent.");
		} catch (RemoteException e) {
			result = new IabResult(-1001, "Remote exception while starting purchase flow.");
		}
		listener.onPurchaseFinished(result, null);
	}
	
	/**
	 * Returns false for a request code that no running purchase flow started. Otherwise reports the
	 * purchase screen's answer to the purchase listener and returns true.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with another code, or one arriving when no flow waits, is left to the caller.
		if (requestCode != this.requestCode || purchaseListener == null)
			return false;
		
		// Cleared before reporting, so each flow reports once and a flow started from inside the
		// callback keeps its own listener.
		PurchaseListener listener = purchaseListener;
		purchaseListener = null;
		
		IabResult result;
		Purchase purchase = null;
		// No data gives -1002; data without a RESPONSE_CODE extra counts as 0.
		int response = data != null ? data.getIntExtra("RESPONSE_CODE", 0) : -1002;
		// Cancellation is tested first, so a cancelled screen reports -1005 whatever its response
		// code.
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(-1005, "User canceled.");
		}
		else if (resultCode != Activity.RESULT_OK || response != 0) {
			// A nonzero service code passes through, e.g. RESULT_OK with RESPONSE_CODE 7 reports
			// 7; a non-OK result with code 0 reports -1006.
			result = new IabResult(response != 0 ? response : -1006, "Problem purchasing item.");
		}
		else {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			// A missing data or signature string fails like a bad signature, with -1003, before
			// any parsing.
			if (purchaseData == null || signature == null || !verify(purchaseData, signature)) {
				result = new IabResult(-1003, "Signature verification failed.");
			}
			else {
				try {
					purchase = new Purchase(purchaseData);
					result = new IabResult(0, "Success");
				} catch (JSONException e) {
					result = new IabResult(-1002, "Failed to parse purchase data.");
				}
			}
		}
		logDebug("Purchase result: " + result);
		listener.onPurchaseFinished(result, purchase);
		return true;
	}
	
	/**
	 * Consumes the purchase at the service, so that the product can be bought again.
	 */
	public void consumeAsync(final Purchase purchase, final ConsumeListener listener) {
		// Posted like a query, so if dispose runs first the listener is never called.
		handler.post(new Runnable() {
			@Override
			public void run() {
				IabResult result;
				try {
					int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.token);
					result = new IabResult(response, (response == 0 ? "Successful consume of sku " : "Error consuming sku ") + purchase.sku);
				} catch (RemoteException e) {
					result = new IabResult(-1001, "Remote exception while consuming sku " + purchase.sku);
				}
				listener.onConsumeFinished(purchase, result);
			}
		});
	}
	
	/**
	 * Unbinds the service; pending queries and consumptions are dropped.
	 */
	public void dispose() {
		// Queued runnables go first, so no posted query or consume runs after service is cleared
		// below.
		handler.removeCallbacksAndMessages(null);
		if (connection != null)
			context.unbindService(connection);
		connection = null;
		service = null;
		purchaseListener = null;
	}
	
	/**
	 * Checks the signature over signedData with the app's public key, as Play signs purchase data
	 * (SHA1withRSA). A key or signature that cannot be read fails the check.
	 */
	boolean verify(String signedData, String signature) {
		try {
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT));
			Signature check = Signature.getInstance("SHA1withRSA");
			check.initVerify(KeyFactory.getInstance("RSA").generatePublic(keySpec));
			// The signature covers the exact string received, so any change to it, even in
			// spacing, fails the check.
			check.update(signedData.getBytes());
			return check.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}
}
