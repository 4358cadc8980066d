// Stand-in for the store's billing service, which DGKitActivity binds: it answers unpaid.
// It holds a catalogue of products and their prices, given when it is made, and the owned
// purchases, which only a test's own call to own() adds. Its purchase screen charges nothing.
package com.android.vending;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingStore extends IInAppBillingService.Stub {

	public static final String ACTION_PURCHASE_SCREEN = "com.android.vending.billing.PURCHASE";
	static final int RESULT_ITEM_UNAVAILABLE = 4;
	static final int RESULT_ITEM_NOT_OWNED = 8;

	private final Context context;
	private final Map<String, String> catalogue;
	private final Map<String, String> owned = new LinkedHashMap<String, String>(); // purchase token -> product
	private int purchaseCount;

	public BillingStore(Context context, Map<String, String> catalogue) {
		this.context = context;
		this.catalogue = catalogue;
	}

	// owns a product, as a finished purchase would; returns its purchase token
	public String own(String productId) {
		String purchaseToken = productId + ".token." + (++purchaseCount);
		owned.put(purchaseToken, productId);
		return purchaseToken;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		// In this stub each detail carries only productId and price, whereas the store's service
		// also gives fields such as title, description and type.
		for (String productId : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (catalogue.containsKey(productId)) details.add(json(productId, "price", catalogue.get(productId)));
		}
		Bundle answer = answer(0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (!catalogue.containsKey(sku)) return answer(RESULT_ITEM_UNAVAILABLE);
		Intent purchaseScreen = new Intent(ACTION_PURCHASE_SCREEN).setPackage("com.android.vending")
			.putExtra("productId", sku).putExtra("developerPayload", developerPayload);
		Bundle answer = answer(0);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchaseScreen,
			PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> items = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		for (Map.Entry<String, String> purchase : owned.entrySet()) {
			items.add(purchase.getValue());
			data.add(json(purchase.getValue(), "purchaseToken", purchase.getKey()));
		}
		Bundle answer = answer(0);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.remove(purchaseToken) != null ? 0 : RESULT_ITEM_NOT_OWNED;
	}

	private static Bundle answer(int responseCode) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", responseCode);
		return answer;
	}

	private static String json(String productId, String key, String value) {
		try {
			return new JSONObject().put("productId", productId).put(key, value).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
