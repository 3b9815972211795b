// Stand-in for the store app's billing service (not on this host), bound for GoogleIAP's intent as
// the store app would be. It answers unpaid: it knows a small product catalogue, set up with
// addProduct as a store console would, offers a purchase screen, and the player owns nothing.
package com.android.vending;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BillingService extends IInAppBillingService.Stub {
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	private static final int RESULT_OK = 0;
	private static final int RESULT_ITEM_UNAVAILABLE = 4;
	private static final int RESULT_ITEM_NOT_OWNED = 8;

	private final Context mContext;
	private final LinkedHashMap<String, String> mCatalogue = new LinkedHashMap<String, String>();
	/** Purchase data (JSON) the player owns; the store never adds any. */
	protected final ArrayList<String> mOwned = new ArrayList<String>();

	public BillingService(Context context) {
		mContext = context;
	}

	public void addProduct(String productId, String title, String price) {
		try {
			mCatalogue.put(productId, new JSONObject().put("productId", productId).put("type", "inapp")
					.put("title", title).put("price", price).toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return RESULT_OK;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (mCatalogue.containsKey(sku))
				details.add(mCatalogue.get(sku));
		}
		Bundle bundle = response(RESULT_OK);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (!mCatalogue.containsKey(sku))
			return response(RESULT_ITEM_UNAVAILABLE);
		Intent screen = new Intent(ACTION_PURCHASE).putExtra("productId", sku).putExtra("packageName", packageName);
		Bundle bundle = response(RESULT_OK);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, screen,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return bundle;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle bundle = response(RESULT_OK);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(mOwned));
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (String purchase : mOwned) {
			try {
				JSONObject json = new JSONObject(purchase);
				if (json.optString("token", json.optString("purchaseToken")).equals(purchaseToken)) {
					mOwned.remove(purchase);
					return RESULT_OK;
				}
			} catch (JSONException e) {
				// not a purchase this store wrote; skip it
			}
		}
		return RESULT_ITEM_NOT_OWNED;
	}

	// The calls below are part of the service's interface; the game makes none of them.

	@Override
	public int stub(int apiVersion, String packageName, String type) {
		return RESULT_OK;
	}

	@Override
	public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
		return response(RESULT_ITEM_UNAVAILABLE);
	}

	@Override
	public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
		return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
	}

	@Override
	public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
		return getPurchases(apiVersion, packageName, type, continuationToken);
	}

	@Override
	public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
		return RESULT_OK;
	}
}
