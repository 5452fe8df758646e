package com.cytedor.trade.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.cytedor.billing.BillingHelper;
import com.cytedor.trade.Actions;
import com.cytedor.trade.BillingService;
import com.cytedor.trade.ICallback;
import com.cytedor.trade.TradeActivity;
import com.cytedor.trade.TradeService;
import com.cytedor.util.Logger;
import com.cytedor.util.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class TradeManager implements ICallback, AppUsageMonitor.ForegroundListener, BillingService.IBillingHandler {

    private Application application;
    private String namespace;
    private String appId;
    private Bundle extras;
    private Preferences preferences;
    private ApiClient apiClient;
    private String billingUrlBase;
    private BillingHelper billingHelper;
    private boolean started = false;

    private int gollar = 0;
    private ICallback balanceCallback;

    private ICallback pendingCallback;
    private String pendingCode;
    private Bundle pendingData;
    private Activity activity;

    public void init(Application application, String namespace, String appId, Bundle extras) {
        this.application = application;
        this.namespace = namespace;
        this.appId = appId;
        this.extras = (extras != null) ? extras : new Bundle();
        this.preferences = new Preferences(application, "com.cytedor.TradeServiceStorage");
        this.apiClient = new ApiClient(urlBase(TradeService.PARAM_API_URL_BASE), this.extras);
        this.billingUrlBase = urlBase(TradeService.PARAM_BILLING_URL_BASE);
        this.billingHelper = new BillingHelper(application);
        new AppUsageMonitor(application, this);
        apiClient.getLocation(new ApiClient.ResultCallback() {
            @Override public void onResult(JSONObject location) {
                connect(location);
            }
        });
        started = true;
    }

    private String urlBase(String name) {
        if (extras.containsKey(name)) {
            return extras.getString(name);
        }
        try {
            return application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
            return null;
        }
    }

    private void connect(JSONObject location) {
        JSONObject json = new JSONObject();
        try {
            json.put("namespace", namespace);
            json.put("appId", appId);
            json.put(TradeService.PARAM_CHANNEL, extras.getString(TradeService.PARAM_CHANNEL));
            json.put(TradeService.PARAM_IMEI, extras.getString(TradeService.PARAM_IMEI));
            json.put(TradeService.PARAM_IMSI, extras.getString(TradeService.PARAM_IMSI));
            json.put("location", location);
            json.put("version", TradeService.VERSION);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        apiClient.connect(json, new ApiClient.ResultCallback() {
            @Override public void onResult(JSONObject result) {
                if (result != null) {
                    updateBalance(result);
                    apiClient.jsessionId = result.optString("jsessionid", null);
                }
            }
        });
    }

    public boolean isStarted() {
        return started;
    }

    public int getGollar(boolean remote) {
        if (remote) {
            apiClient.getBalance(new ApiClient.ResultCallback() {
                @Override public void onResult(JSONObject result) {
                    updateBalance(result);
                }
            });
        }
        return gollar;
    }

    public void setCallback(ICallback callback) {
        this.balanceCallback = callback;
    }

    private void updateBalance(JSONObject result) {
        if (result == null || !result.has("balance")) return;
        gollar = result.optInt("balance");
        if (balanceCallback != null) {
            Bundle data = new Bundle();
            data.putInt("balance", gollar);
            balanceCallback.onResult(true, data, null);
        }
    }

    public void dispatchAction(String action, ICallback callback, Bundle data) {
        Logger.debug("dispatchAction " + action);
        if (data == null) {
            data = new Bundle();
        }
        if (Actions.SSO_REGISTER.equals(action)) {
            apiClient.ssoRegister(toJson(data), answer(callback));
        } else if (Actions.SSO_LOGIN.equals(action)) {
            apiClient.ssoLogin(toJson(data), answer(callback));
        } else if (Actions.SSO_CHECK.equals(action)) {
            apiClient.ssoCheck(toJson(data), answer(callback));
        } else if (Actions.SSO_CONNECT.equals(action)) {
            apiClient.ssoConnect(toJson(data), answer(callback));
        } else if (action.startsWith(Actions.EARN)) {
            runRewardAction(action.substring(Actions.EARN.length()), callback, data, 1);
        } else if (action.startsWith(Actions.CHARGE)) {
            charge(action.substring(Actions.CHARGE.length()), callback, data);
        } else if (callback != null) {
            callback.onResult(false, null, null);
        }
    }

    private static JSONObject toJson(Bundle data) {
        JSONObject json = new JSONObject();
        for (String key : data.keySet()) {
            try {
                json.put(key, data.get(key));
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
        return json;
    }

    private static Bundle toBundle(JSONObject json) {
        Bundle data = new Bundle();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                String key = keys.next();
                data.putString(key, json.optString(key));
            }
        }
        return data;
    }

    private static ApiClient.ResultCallback answer(final ICallback callback) {
        return new ApiClient.ResultCallback() {
            @Override public void onResult(JSONObject result) {
                if (callback != null) {
                    callback.onResult(result != null, toBundle(result), null);
                }
            }
        };
    }

    public void runRewardAction(final String packageName, ICallback callback, Bundle data, final int action) {
        final ApiClient.ResultCallback answer = answer(callback);
        apiClient.earn(packageName, action, new ApiClient.ResultCallback() {
            @Override public void onResult(JSONObject result) {
                if (result != null) {
                    preferences.put(packageName, action);
                }
                updateBalance(result);
                answer.onResult(result);
            }
        });
    }

    @Override public void onForegroundApp(String packageName) {
        runRewardAction(packageName, null, null, 3);
    }

    private void charge(String code, ICallback callback, final Bundle data) {
        pendingCallback = callback;
        pendingCode = code;
        apiClient.waitForSession(new Runnable() {
            @Override public void run() {
                StringBuilder url = new StringBuilder(billingUrlBase + Actions.CHARGE + pendingCode
                        + ";jsessionid=" + apiClient.jsessionId);
                char separator = '?';
                for (String key : data.keySet()) {
                    url.append(separator).append(Uri.encode(key)).append('=')
                            .append(Uri.encode(String.valueOf(data.get(key))));
                    separator = '&';
                }
                Intent intent = new Intent(application, TradeActivity.class);
                intent.putExtra(TradeActivity.EXTRA_URL, url.toString());
                intent.putExtra(TradeActivity.EXTRA_LOADING_TITLE, extras.getString(TradeService.PARAM_LOADING_TITLE));
                intent.putExtra(TradeActivity.EXTRA_LOADING_MESSAGE, extras.getString(TradeService.PARAM_LOADING_MESSAGE));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
        });
    }

    @Override public void onResult(boolean result, Bundle data, Throwable throwable) {
        if (result && data != null && "google_wallet".equals(data.getString(Actions.RESULT_PAYMENT))) {
            pendingData = data;
            if (!billingHelper.purchase(pendingCode, this)) {
                onError();
            }
            return;
        }
        finishPending(result, data, throwable);
    }

    private void finishPending(boolean result, Bundle data, Throwable throwable) {
        ICallback callback = pendingCallback;
        pendingCallback = null;
        pendingData = null;
        if (callback != null) {
            callback.onResult(result, data, throwable);
        }
    }

    public void onSessionChanged(boolean valid) {
        if (!valid) {
            finishPending(false, null, null);
        }
    }

    @Override public void onSuccess() {
        finishPending(true, pendingData, null);
    }

    @Override public void onError() {
        finishPending(false, pendingData, null);
    }

    @Override public Activity getCurrentActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public BillingHelper getBillingHelper() {
        return billingHelper;
    }
}
