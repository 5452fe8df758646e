package com.cytedor.trade.core;

import com.cytedor.billing.BillingHelper;
import com.cytedor.util.Logger;

import org.json.JSONObject;

final class ApiClient$4 extends Thread {

    private final JSONObject json;
    private ApiClient client;
    private final ApiClient.ResultCallback callback;

    ApiClient$4(ApiClient client, JSONObject json, ApiClient.ResultCallback callback) {
        this.client = client;
        this.json = json;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final ApiClient.ApiResponse response = client.post(client.baseUrl + client.loginPath, json.toString());
        Logger.debug("SsoLogin Resp : " + response.body + "(" + response.statusCode + ")");
        if (response.statusCode == 200) {
            JSONObject resultJson = BillingHelper.parseJson(response.body);
            callback.onResult(resultJson);
        } else {
            callback.onResult(null);
        }
    }
}
