/*
 * Stand-in for Google Play's billing service, which cannot run here. The host hands it to
 * bindService (under Robolectric: ShadowApplication.setComponentNameAndServiceForBindService); the
 * app's code does not know it. It supports in-app billing, gives details only for the products that
 * its caller put on sale, owns nothing at first, and answers every purchase as unpaid (user
 * cancelled) until its caller tells it to sell. A sale hands out a buy intent whose intent carries
 * the purchase screen's answer, and records the purchase as owned until it is consumed. It holds no
 * key, so the purchase data it hands out carries no valid signature.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInBillingService extends IInAppBillingService.Stub {
	final Context context;
	final Map<String, String> prices = new HashMap<>();
	final Map<String, String> ownedByToken = new LinkedHashMap<>();
	boolean selling = false;
	int purchaseCount = 0;
	
	public StandInBillingService(Context context) {
		this.context = context;
	}
	
	public void putOnSale(String sku, String price) {
		prices.put(sku, price);
	}
	
	public void sellPurchases(boolean selling) {
		this.selling = selling;
	}
	
	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return "inapp".equals(type) ? 0 : 3;
	}
	
	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (prices.containsKey(sku))
				details.add(json("productId", sku, "type", type, "price", prices.get(sku)));
		}
		Bundle answer = response(0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}
	
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (!selling)
			return response(1);
		
		String token = packageName + ".token." + (++purchaseCount);
		String purchaseData = json("packageName", packageName, "productId", sku, "purchaseToken", token, "developerPayload", developerPayload);
		ownedByToken.put(token, purchaseData);
		
		Intent screenAnswer = new Intent();
		screenAnswer.putExtra("RESPONSE_CODE", 0);
		screenAnswer.putExtra("INAPP_PURCHASE_DATA", purchaseData);
		screenAnswer.putExtra("INAPP_DATA_SIGNATURE", "");
		Bundle answer = response(0);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, purchaseCount, screenAnswer, PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}
	
	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> signatures = new ArrayList<>();
		for (int i = 0; i < ownedByToken.size(); ++i)
			signatures.add("");
		Bundle answer = response(0);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(ownedByToken.values()));
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}
	
	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return ownedByToken.remove(purchaseToken) != null ? 0 : 8;
	}
	
	static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}
	
	static String json(String... namesAndValues) {
		try {
			JSONObject o = new JSONObject();
			for (int i = 0; i < namesAndValues.length; i += 2)
				o.put(namesAndValues[i], namesAndValues[i + 1]);
			return o.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
