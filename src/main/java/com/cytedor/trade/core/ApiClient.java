/*
 * Sends HTTP requests to baseUrl plus configurable paths, each on a background thread, and hands
 * the parsed JSON body to a ResultCallback. get and post do the blocking work and never throw; on
 * failure they return an ApiResponse with statusCode 0 and body null. connect and getLocation
 * retry every 2 seconds until they get a 200. The sso calls report null for any other status.
 * getBalance and earn first wait in waitForSession until jsessionId is set, then append it to the
 * URL as ";jsessionid=".
 */
package com.cytedor.trade.core;

import android.net.http.AndroidHttpClient;
import android.os.Bundle;

import com.cytedor.billing.BillingHelper;
import com.cytedor.util.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient {
    public interface ResultCallback {
        void onResult(JSONObject result);
    }

    /**
     * Both fields are filled only when an entity came back. statusCode 0 therefore means no usable
     * response, and every caller treats it as a non-200 status.
     */
    public static final class ApiResponse {
        String body;
        int statusCode;
    }

    /**
     * Volatile because the waitForSession thread polls it while another thread sets it. Without
     * volatile, the loop could keep reading a stale null.
     */
    volatile String jsessionId = null;

    /**
     * Paths are appended directly to baseUrl with no separator, so baseUrl must end with "/". For
     * example, a base ending in "api/" plus "user/login" gives ".../api/user/login".
     */
    String locationPath = "location";
    String connectPath = "member/connect";
    private String earnPath = "trade/earn";
    String balancePath = "android/member";
    String nologinPath = "user/nologin";
    String registerPath = "user/register";
    String loginPath = "user/login";
    String verifyPath = "user/verifyusername";

    String baseUrl;
    private AndroidHttpClient httpClient = null;

    /**
     * Only the connect, earn and balance paths can be overridden from data. data must not be null.
     */
    public ApiClient(String baseUrl, Bundle data) {
        this.baseUrl = baseUrl;

        if (data.containsKey("PathConnect")) {
            this.connectPath = data.getString("PathConnect");
        }

        if (data.containsKey("PathEarn")) {
            this.earnPath = data.getString("PathEarn");
        }

        if (data.containsKey("PathGetBalance")) {
            this.balancePath = data.getString("PathGetBalance");
        }

        this.httpClient = AndroidHttpClient.newInstance("Go2Reward SDK");
        // HttpConnectionParams takes milliseconds, so both the connect timeout and the read
        // timeout are five minutes.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 300000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 300000);
    }

    final String buildEarnUrl() {
        // Reads jsessionId at call time. earn calls it only after waitForSession has seen a
        // non-null value.
        return baseUrl + earnPath + ";jsessionid=" + jsessionId;
    }

    /**
     * Runs on the caller's thread. Exceptions are logged and swallowed. A response without an
     * entity also leaves statusCode at 0, even when the server sent a status line.
     */
    final ApiResponse get(String requestUrl) {
        HttpGet request = new HttpGet(requestUrl);
        ApiResponse response = new ApiResponse();

        try {
            HttpResponse httpResponse = httpClient.execute(request);
            HttpEntity entity = httpResponse.getEntity();
            if (entity != null) {
                response.body = EntityUtils.toString(entity);
                response.statusCode = httpResponse.getStatusLine().getStatusCode();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        return response;
    }

    final ApiResponse post(String requestUrl, String postData) {
        HttpPost request = new HttpPost(requestUrl);
        ApiResponse response = new ApiResponse();

        try {
            // StringEntity with a charset sends the body as UTF-8 text.
            request.setEntity(new StringEntity(postData, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(request);
            HttpEntity entity = httpResponse.getEntity();
            if (entity != null) {
                response.body = EntityUtils.toString(entity);
                response.statusCode = httpResponse.getStatusLine().getStatusCode();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        return response;
    }

    /**
     * Each failed attempt sleeps 2000 ms on its own thread and then starts a new thread. Retries
     * therefore never stop until a 200 arrives, and the callback runs on whichever thread
     * succeeded.
     */
    final void connect(final JSONObject json, final ResultCallback callback) {
        new Thread() {
            @Override
            public final void run() {
                ApiResponse response = post(baseUrl + connectPath, json.toString());
                Logger.debug("Connect Resp : " + response.body + "(" + response.statusCode + ")");
                if (response.statusCode == 200) {
                    JSONObject resultJson = BillingHelper.parseJson(response.body);
                    callback.onResult(resultJson);
                } else {
                    try {
                        sleep(2000);
                    } catch (InterruptedException e) {
                        Logger.logException(e);
                    }
                    connect(json, callback);
                }
            }
        }.start();
    }

    final void getLocation(final ResultCallback callback) {
        new LocationThread(this, callback).start();
    }

    final void ssoConnect(final JSONObject json, final ResultCallback callback) {
        new SsoConnectThread(this, json, callback).start();
    }

    final void ssoRegister(final JSONObject json, final ResultCallback callback) {
        new SsoRegisterThread(this, json, callback).start();
    }

    final void ssoLogin(final JSONObject json, final ResultCallback callback) {
        new SsoLoginThread(this, json, callback).start();
    }

    final void ssoCheck(final JSONObject json, final ResultCallback callback) {
        new SsoCheckThread(this, json, callback).start();
    }

    final void getBalance(final ResultCallback callback) {
        waitForSession(new BalanceRequest(this, callback));
    }

    /**
     * Polls every 100 ms on a new thread. If jsessionId is never set, that thread never ends. The
     * callback runs on the polling thread.
     */
    final void waitForSession(final Runnable callback) {
        new Thread() {
            @Override public final void run() {
                while (jsessionId == null) {
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        Logger.logException(e);
                    }
                }

                if (jsessionId != null) {
                    callback.run();
                }
            }
        }.start();
    }

    /**
     * The JSON is built inside the waiting thread, once a session exists. Unlike getBalance, earn
     * calls back with null on any status other than 200.
     */
    public final void earn(final String googleId, final int action, final ApiClient.ResultCallback callback) {
        waitForSession(new Runnable() {
            @Override public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("googleId", googleId);
                    json.put("action", action);
                    Logger.debug("Earn: " + json.toString(4));
                } catch (JSONException e) {
                    Logger.logException(e);
                }

                Logger.debug("Earn URL : " + buildEarnUrl());
                ApiResponse response = post(buildEarnUrl(), json.toString());
                if (response.statusCode == 200) {
                    Logger.debug("Earn Resp : " + response.body);
                    JSONObject resultJson = BillingHelper.parseJson(response.body);
                    callback.onResult(resultJson);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * The four Sso threads differ only in path and log label: nologin, register, login and
     * verifyusername. Each posts its json and passes the parsed body on 200, or null otherwise.
     */
    static final class SsoConnectThread extends Thread {

        private final JSONObject json;

        private ApiClient client;

        private final ApiClient.ResultCallback callback;

        SsoConnectThread(ApiClient client, JSONObject json, ApiClient.ResultCallback callback) {
            this.client = client;
            this.json = json;
            this.callback = callback;
        }

        @Override public final void run() {
            final ApiClient.ApiResponse response = client.post(client.baseUrl + client.nologinPath, json.toString());
            Logger.debug("SsoConnect Resp : " + response.body + "(" + response.statusCode + ")");
            if (response.statusCode == 200) {
                JSONObject resultJson = BillingHelper.parseJson(response.body);
                callback.onResult(resultJson);
            } else {
                callback.onResult(null);
            }
        }
    }

    static final class SsoRegisterThread extends Thread {

        private final JSONObject json;
        private ApiClient client;
        private final ApiClient.ResultCallback callback;

        SsoRegisterThread(ApiClient client, JSONObject json, ApiClient.ResultCallback callback) {
            this.client = client;
            this.json = json;
            this.callback = callback;
        }

        @Override
        public final void run() {
            final ApiClient.ApiResponse response = client.post(client.baseUrl + client.registerPath, json.toString());
            Logger.debug("SsoRegister Resp : " + response.body + "(" + response.statusCode + ")");
            if (response.statusCode == 200) {
                JSONObject resultJson = BillingHelper.parseJson(response.body);
                callback.onResult(resultJson);
            } else {
                callback.onResult(null);
            }
        }
    }

    static final class SsoLoginThread extends Thread {

        private final JSONObject json;
        private ApiClient client;
        private final ApiClient.ResultCallback callback;

        SsoLoginThread(ApiClient client, JSONObject json, ApiClient.ResultCallback callback) {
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

    static final class SsoCheckThread extends Thread {

        private final JSONObject json;
        private ApiClient client;
        private final ApiClient.ResultCallback callback;

        SsoCheckThread(ApiClient client, JSONObject json, ApiClient.ResultCallback callback) {
            this.client = client;
            this.json = json;
            this.callback = callback;
        }

        @Override
        public final void run() {
            final ApiClient.ApiResponse response = client.post(client.baseUrl + client.verifyPath, json.toString());
            Logger.debug("SsoCheck Resp : " + response.body + "(" + response.statusCode + ")");
            if (response.statusCode == 200) {
                JSONObject resultJson = BillingHelper.parseJson(response.body);
                callback.onResult(resultJson);
            } else {
                callback.onResult(null);
            }
        }
    }

    /**
     * Retries through client.getLocation, which starts a fresh LocationThread. Each attempt
     * therefore runs on a new thread, with no limit on attempts.
     */
    static final class LocationThread extends Thread {

        private ApiClient client;
        private final ApiClient.ResultCallback callback;

        LocationThread(ApiClient client, ApiClient.ResultCallback callback) {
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

    /**
     * Runs on the waitForSession thread. On any status other than 200 the callback is never
     * called, so a caller waiting for the balance gets no answer.
     */
    static final class BalanceRequest implements Runnable {

        private ApiClient client;
        private final ApiClient.ResultCallback callback;

        BalanceRequest(ApiClient client, ApiClient.ResultCallback callback) {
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
}
