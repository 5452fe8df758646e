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
			String id = intent.getDataString().substring("package:".length());
			Preferences prefs = new Preferences(context, "com.cytedor.TradeServiceStorage");
			if(prefs.contains(id) && prefs.getInt(id, -1) == 1){
				Intent in = new Intent("ACTION_APP_ADDED");
				in.setClass(context, BillingService.class);
				in.putExtra("app_id", id);
				context.startService(in);
			}
		}
	}
}
