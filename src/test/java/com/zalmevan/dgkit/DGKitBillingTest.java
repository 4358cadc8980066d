/*
 * Tests DGKitActivity's in-app billing under Robolectric against the BillingStore that DGKitStart
 * binds, with coins at 0.99 EUR and unlock at 2.99 EUR. A purchase goes out as an IntentSender
 * request with code 123 that opens the purchase screen. Its result comes back through
 * onActivityResult with purchase data built by purchaseData. The engine then hears
 * NativeOnIAPPurchaseComplete with the product id, or ERROR, and a success flag.
 */
package com.zalmevan.dgkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.BillingStore;

import java.io.IOException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class DGKitBillingTest {

	/**
	 * Set only by launchWithStore, so tests that touch it must launch that way.
	 */
	private BillingStore store;

	private DGKitActivity launchWithStore() throws IOException {
		store = DGKitStart.store();
		return DGKitStart.launch(store).get();
	}

	/**
	 * A result Intent whose INAPP_PURCHASE_DATA is JSON holding only productId and purchaseToken.
	 */
	private static Intent purchaseData(String productId, String purchaseToken) throws Exception {
		String data = new JSONObject().put("productId", productId).put("purchaseToken", purchaseToken).toString();
		return new Intent().putExtra("INAPP_PURCHASE_DATA", data);
	}

	@Test
	public void purchasedIsWhatTheStoreOwns() throws IOException {
		assertFalse(DGKitStart.launch(null).get().iapIsPurchased("unlock"));
		DGKitActivity activity = launchWithStore();
		assertFalse(activity.iapIsPurchased("unlock"));
		// Owning the product after launch changes the answer with no other call in between.
		store.own("unlock");
		assertTrue(activity.iapIsPurchased("unlock"));
	}

	@Test
	public void pricesComeFromTheStore() throws IOException {
		DGKitActivity activity = launchWithStore();
		assertEquals("0.99 EUR", activity.iapGetPrice("coins"));
		assertNull(activity.iapGetPrice("gold"));
	}

	@Test
	public void aPurchaseOpensTheStoreAndItsResultReachesTheEngine() throws Exception {
		DGKitActivity activity = launchWithStore();
		assertTrue(activity.iapPurchase(false, "unlock"));
		IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		assertEquals(123, request.requestCode);
		// The purchase screen is the saved intent of the PendingIntent that getBuyIntent returns,
		// and it names the product.
		Intent screen = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
		assertEquals(BillingStore.ACTION_PURCHASE_SCREEN, screen.getAction());
		assertEquals("unlock", screen.getStringExtra("productId"));
		// store.own records the purchase and returns its token, which goes back in the result.
		activity.onActivityResult(123, Activity.RESULT_OK, purchaseData("unlock", store.own("unlock")));
		assertTrue(activity.iapIsPurchased("unlock"));

		assertTrue(activity.iapPurchase(true, "coins"));
		activity.onActivityResult(123, Activity.RESULT_OK, purchaseData("coins", store.own("coins")));
		// A consumable is consumed once its result arrives, so the store no longer owns it, while
		// the engine is still told of success.
		assertFalse(activity.iapIsPurchased("coins"));
		assertTrue(DGKitStart.engineLog(activity).endsWith(
			"NativeOnIAPPurchaseComplete unlock true\nNativeOnIAPPurchaseComplete coins true\n"));

		// gold is outside the catalogue, so getBuyIntent answers RESULT_ITEM_UNAVAILABLE and the
		// purchase reports false.
		assertFalse(activity.iapPurchase(true, "gold"));
	}

	@Test
	public void aCancelledPurchaseIsAnError() throws IOException {
		DGKitActivity activity = launchWithStore();
		activity.iapPurchase(false, "unlock");
		activity.onActivityResult(123, Activity.RESULT_CANCELED, null);
		assertTrue(DGKitStart.engineLog(activity).endsWith("NativeOnIAPPurchaseComplete ERROR false\n"));
	}

	@Test
	public void anOwnedConsumableIsConsumedOnceAndBoughtAgain() throws IOException {
		DGKitActivity activity = launchWithStore();
		store.own("coins");
		activity.iapPurchase(true, "coins");
		IntentSenderRequest first = shadowOf(activity).getLastIntentSenderRequest();
		// With coins already owned, a first result code of 7 with no data consumes them and sends
		// a new purchase request, and the engine is told nothing. A second code-7 result ends as
		// ERROR false.
		activity.onActivityResult(123, 7, null);
		assertFalse(activity.iapIsPurchased("coins"));
		assertNotSame(first, shadowOf(activity).getLastIntentSenderRequest());
		assertFalse(DGKitStart.engineLog(activity).contains("NativeOnIAPPurchaseComplete"));
		activity.onActivityResult(123, 7, null);
		assertTrue(DGKitStart.engineLog(activity).endsWith("NativeOnIAPPurchaseComplete ERROR false\n"));
	}
}
