package com.cytedor.billing;

import android.content.Context;
import android.content.Intent;

import com.cytedor.trade.BillingService;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingHelper {

	/** The request code of the purchase screen; the market itself answers by broadcast. */
	public static final int REQUEST_PURCHASE = 0x6272;

	private final BillingService billingService = new BillingService();

	public BillingHelper(Context context) {
		billingService.setContext(context);
	}

	public BillingService getBillingService() {
		return billingService;
	}

	/**
	 * Requests the purchase of a product; a market without billing fails it through the handler.
	 */
	public boolean purchase(String productId, BillingService.IBillingHandler handler) {
		return billingService.requestPurchase(productId, null, handler)
				&& billingService.checkBillingSupported();
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return requestCode == REQUEST_PURCHASE;
	}

	public static JSONObject parseJson(String text) {
		if (text == null) return null;
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}
}
