/*
 * Listens for broadcasts and passes the relevant ones on to BillingService as service starts. A
 * newly added package whose id is stored with value 1 in the TradeServiceStorage preferences
 * triggers ACTION_APP_ADDED. Billing response and purchase-state broadcasts are passed on whole,
 * and in-app notifications become a purchase-information request.
 */
package com.cytedor.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytedor.util.Preferences;

public class AppMonitor extends BroadcastReceiver implements IBilling {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			// The data string reads package:<id>, and removing the prefix leaves the package name
			// used as the preference key.
			String id = intent.getDataString().substring("package:".length());
			Preferences prefs = new Preferences(context, "com.cytedor.TradeServiceStorage");
			// Only a stored value of exactly 1 starts the service. A missing key or a value such
			// as 0 does nothing.
			if(prefs.contains(id) && prefs.getInt(id, -1) == 1){
				Intent in = new Intent("ACTION_APP_ADDED");
				in.setClass(context, BillingService.class);
				in.putExtra("app_id", id);
				context.startService(in);
			}
		} else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)
				|| "com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
			// Copies the action and all extras, then points the copy at BillingService.
			context.startService(new Intent(intent).setClass(context, BillingService.class));
		} else if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {
			Intent in = new Intent("ACTION_GET_PURCHASE_INFORMATION");
			in.setClass(context, BillingService.class);
			in.putExtra("notification_id", intent.getStringExtra("notification_id"));
			context.startService(in);
		}
	}
}
