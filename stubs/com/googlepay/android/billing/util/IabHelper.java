// Stand-in for Google Play in-app billing: the billing service is not rebuilt. The store's
// purchase screen is started for a result, and the purchases it returns are held, as the store
// holds them, until they are consumed. Nothing here makes a purchase: only the screen's result
// does.
package com.googlepay.android.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;

public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** The purchases the store holds for this user and has not consumed. */
	private static final Inventory held = new Inventory();

	private int requestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		// The stand-in writes no debug log.
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), held);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		this.requestCode = requestCode;
		this.purchaseListener = listener;
		Intent purchaseScreen = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		activity.startActivityForResult(purchaseScreen.putExtra("ITEM_ID", sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode) {
			return false;
		}
		int response = data == null ? 0 : data.getIntExtra("RESPONSE_CODE", 0);
		String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		if (resultCode == Activity.RESULT_CANCELED) {
			purchaseListener.onIabPurchaseFinished(new IabResult(-1005, "User cancelled."), null);
		} else if (resultCode != Activity.RESULT_OK || response != 0 || purchaseData == null) {
			purchaseListener.onIabPurchaseFinished(new IabResult(response != 0 ? response : -1006, "Purchase failed."), null);
		} else {
			try {
				Purchase purchase = new Purchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"));
				held.purchases.put(purchase.getSku(), purchase);
				purchaseListener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
			} catch (JSONException e) {
				purchaseListener.onIabPurchaseFinished(new IabResult(-1002, "Failed to parse purchase data."), null);
			}
		}
		return true;
	}

	public void dispose() {
		// The stand-in binds no billing service, so there is nothing to release.
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		held.purchases.remove(purchase.getSku());
		listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
	}
}
