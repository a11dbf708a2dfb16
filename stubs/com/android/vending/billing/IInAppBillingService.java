/*
 * Stand-in for the interface of Google Play's in-app billing service (version 3), which apps compile
 * in to talk to the service. Only the calls that BillingHelper makes, and an in-process binder only:
 * asInterface hands back the service object that lives in this process, and nothing is sent across
 * processes.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;
	
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;
	
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;
	
	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;
	
	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;
	
	abstract class Stub extends Binder implements IInAppBillingService {
		static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
		
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * The service behind binder, or null when there is none in this process.
		 */
		public static IInAppBillingService asInterface(IBinder binder) {
			// A remote binder gives null here; generated AIDL stubs wrap it in a proxy.
			return binder == null ? null : (IInAppBillingService)binder.queryLocalInterface(DESCRIPTOR);
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
