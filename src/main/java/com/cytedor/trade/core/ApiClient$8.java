package com.cytedor.trade.core;

import com.cytedor.billing.BillingHelper;
import com.cytedor.util.Logger;

import org.json.JSONObject;

final class ApiClient$8 implements Runnable {

    private ApiClient client;
    private final ApiClient.ResultCallback callback;

    ApiClient$8(ApiClient client, ApiClient.ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override public final void run() {
        ApiClient.ApiResponse response = client.get(client.baseUrl + client.balancePath + ";jsessionid=" + client.jsessionId);
        if (response.statusCode == 200) {
            Logger.debug("GetBalance Resp : " + response.body);
            JSONObject resultJson = BillingHelper.parseJson(response.body);
            callback.onResult(resultJson);
        }
    }
}
