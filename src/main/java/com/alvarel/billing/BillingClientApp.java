package com.alvarel.billing;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cytedor.trade.TradeService;

public class BillingClientApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		TradeService.DEBUG = true;

		// These defaults remain only if getApplicationInfo throws; once it succeeds, each field
		// takes the meta-data value, which is null for a missing key.
		String appId = "YOUR_APP_ID";
		String key = "YOUR_APP_KEY";
		String appName="DTBilling";
		String loadingMessage="Please wait ..";
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA);

			// 从meta-data读取appId、key等字段
			appId = info.metaData.getString("appId");
			key = info.metaData.getString("key");

			appName=info.metaData.getString("appName");
			loadingMessage=info.metaData.getString("loadingMessage");
			
		} catch (PackageManager.NameNotFoundException e) {
			// 读取失败时沿用默认值
		}
		
		// Carries the title and message to TradeService.start under these two keys.
		Bundle extras = new Bundle();
		extras.putString("LoadingTitle",appName );
		extras.putString("LoadingMessage",loadingMessage);
		
		
		// 初始化计费服务
		TradeService.start(this, appId, key, extras);

	}

}
