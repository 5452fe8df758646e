/*
 * Static entry point that owns the single TradeManager. start creates and initializes it once.
 * getBalance, setOnBalanceChangedListener and execute forward to the manager, and each throws
 * unless start has run and the manager's isStarted returns true. getInstance returns the raw
 * manager, which callers cast to TradeManager.
 */
package com.cytedor.trade;

import android.app.Application;
import android.os.Bundle;

import com.cytedor.trade.core.TradeManager;
import com.cytedor.util.Logger;

public abstract class TradeService {

    /**
     * Parameter keys
     */
    public static final String PARAM_CHANNEL          = "Channel";
    public static final String PARAM_FORCE_REMOTE     = "ForceRemote";
    public static final String PARAM_PAGE_URL_BASE    = "PageUrlBase";
    public static final String PARAM_LOADING_TITLE    = "LoadingTitle";
    public static final String PARAM_LOADING_MESSAGE  = "LoadingMessage";
    public static final String PARAM_IMEI             = "IMEI";
    public static final String PARAM_IMSI             = "IMSI";
    public static final String PARAM_API_URL_BASE     = "ApiUrlBase";
    public static final String PARAM_BILLING_URL_BASE = "BillingUrlBase";

    public static final String VERSION                = "0.8";
    /**
     * Must be set before start: when it is false, start switches logging off. TradeActivity also
     * reads it to clear its cache.
     */
    public static boolean DEBUG                       = false;

    
    /**
     * Stays null until start runs. It is replaced only when isStarted is false.
     */
    private static TradeManager service = null;

    public static void start(Application application, String namespace, String appId, Bundle extras) {
        // A repeated call is ignored even when its arguments differ. A manager whose isStarted
        // returns false is replaced by a new one.
        if (isStarted()) {
            Logger.debug("TradeService is already running.");
            return;
        }

        if (!DEBUG) {
            Logger.setEnabled(false);
        }

        service = new TradeManager();
        service.init(application, namespace, appId, extras);
    }

    public static boolean isStarted() {
        return (service != null) && service.isStarted();
    }

    private static void checkStarted() {
        if (!isStarted()) {
            throw new RuntimeException("TradeService has not been started!");
        }
    }

    public static int getBalance(boolean remote) {
        checkStarted();
        return service.getGollar(remote);
    }

    public static void setOnBalanceChangedListener(ICallback callback) {
        checkStarted();
        service.setCallback(callback);
    }

    public static void execute(String action, ICallback callback, Bundle data) {
        checkStarted();
        service.dispatchAction(action, callback, data);
    }
    
    /**
     * Has no started check, so it returns null before start.
     */
    public static Object getInstance() {
        return service;
    }
}
