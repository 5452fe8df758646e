package com.cytedor.trade.core;

import com.cytedor.billing.BillingHelper;
import com.cytedor.util.Logger;

import org.json.JSONObject;

final class ApiClient$6 extends Thread {

    private ApiClient client;
    private final ApiClient.ResultCallback callback;

    ApiClient$6(ApiClient client, ApiClient.ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final ApiClient.ApiResponse response = client.get(client.baseUrl + client.locationPath);
        Logger.debug("Location Resp : " + response.body + "(" + response.statusCode + ")");
        if (response.statusCode == 200) {
            JSONObject resultJson = BillingHelper.parseJson(response.body);
            callback.onResult(resultJson);
        } else {
            try {
                sleep(2000);
            } catch (InterruptedException e) {
                Logger.logException(e);
            }
            client.getLocation(callback);
        }
    }
}
