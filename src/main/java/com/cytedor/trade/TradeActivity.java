package com.cytedor.trade;

import a.a.b.a.b;
import a.a.b.a.c;
import a.a.b.a.e;
import a.a.b.a_2;
import a.a.b.f;
import a.a.b.g;
import a.a.b.h;
import a.a.b.i;
import a.a.b.n;
import a.a.b.o;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytedor.trade.core.TradeManager;
import com.cytedor.trade.core.WebBridgePlugin;
import com.cytedor.util.Logger;

public class TradeActivity extends i {

    public static final String EXTRA_URL             = "Url";
    /**
     * Has the same key as EXTRA_URL, so both name the same intent extra.
     */
    public static final String EXTRA_ERROR_URL       = "Url";
    public static final String EXTRA_SPLASH          = "Splash";
    public static final String EXTRA_LOADING_TITLE   = "LoadingTitle";
    public static final String EXTRA_LOADING_MESSAGE = "LoadingMessage";

    public static final String RESULT_PREFIX  = "result://";
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_ERROR   = "error";

    /**
     * Becomes true once a result URL has been handled or an error report has fired. While it is
     * true, onReceivedError and onDestroy send no further onSessionChanged(false).
     */
    boolean finished = false;

    /**
     * Same as the three-argument form with allowOrigin passed as false.
     */
    public void addService(String serviceName, final Class serviceType) {
        addService(serviceName, serviceType, false);
    }

    /**
     * Does nothing when appView or its a_4 is null. Otherwise the registered entry builds
     * serviceType through its no-argument constructor on first request, calls a(context, cordova)
     * on it and caches it in b_3, so later requests return that same instance. serviceType must be
     * castable to c. If newInstance throws, the exception is logged, null is returned and b_3
     * stays null, so the next request tries again.
     */
    public void addService(String serviceName, final Class serviceType, boolean allowOrigin) {
        if (appView != null && appView.a_4 != null) {
            appView.a_4.a(new e(serviceName, "", allowOrigin) {
                @Override public final c a(f cordova, b context) {
                    if (this.b_3 != null) return this.b_3;
                    try {
                        this.b_3 = (c) serviceType.newInstance();
                        this.b_3.a(context, cordova);
                        return this.b_3;
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                    return null;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        a.a.b.c.a("http://127.0.0.1*", true);
        a.a.b.c.a(".*", true);
        a.a.b.c.a("file://*", true);

        setIntegerProperty("loadUrlTimeoutValue", 300000);
        // A missing extra becomes the text "null" through string concatenation, e.g. "null,Please
        // wait".
        setStringProperty("loadingDialog", getIntent().getStringExtra(EXTRA_LOADING_TITLE) + "," + getIntent().getStringExtra(EXTRA_LOADING_MESSAGE));
        setStringProperty("errorUrl", getIntent().getStringExtra(EXTRA_URL));

        f cwv = new f(this);
        init(cwv, new CustomCordovaWebViewClient(this) {
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Everything after the prefix becomes result, including any query string. For that
                // reason the checks below use startsWith rather than equality, e.g. "success?id=7"
                // still counts as success.
                if (url.startsWith(RESULT_PREFIX)) {
                    String result = url.substring(RESULT_PREFIX.length());
                    TradeManager tm = (TradeManager) TradeService.getInstance();
                    Bundle resultData = new Bundle();

                    // Retrieve Data
                    int qsStart = url.indexOf('?');
                    if (qsStart != -1) {
                        String queryString = url.substring(qsStart+1);
                        String[] params = queryString.split("&");
                        if (params != null) {
                            for (String param : params) {
                                String[] kv = param.split("=");
                                if (kv != null) {
                                    resultData.putString(kv[0], kv.length > 1 ? kv[1] : "");
                                    Logger.info(kv[0] + " = " + resultData.getString(kv[0]));
                                }
                            }
                        }
                    }

                    // Error is tested before success. Any other word is only logged, and the
                    // activity still finishes below without calling onResult.
                    if (result.startsWith(RESULT_ERROR)) {
                        tm.onResult(false, resultData, null);
                    } else if (result.startsWith(RESULT_SUCCESS)) {
                        tm.onResult(true, resultData, null);
                    } else {
                        Logger.error("Unknown result : " + url);
                    }

                    // Set before endActivity so that onDestroy, which runs afterwards, sees the
                    // result as reported and schedules no session change.
                    TradeActivity.this.finished = true;
                    TradeActivity.this.endActivity();
                    return true;
                }

                // Otherwise fall back to the default handling
                return super.shouldOverrideUrlLoading(view, url);
            }
        }, new a.a.b.e(this, cwv));

        if (TradeService.DEBUG) {
            clearCache();
        }

        addService("RewardService", WebBridgePlugin.class);
        addService("App", a_2.class);
        addService("Device", h.class);
        addService("NetworkStatus", n.class);
        addService("Notification", o.class);

        // Runs after every addService call, so all services are registered before the page starts
        // loading.
        super.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override protected void onStop() {
        Logger.debug("TradeActivity onStop");
        super.onStop();
    }

    /**
     * Every override only calls through to g. onCreate subclasses this client anonymously to
     * intercept result URLs.
     */
    public class CustomCordovaWebViewClient extends g {

        public CustomCordovaWebViewClient(i cordova) {
            super(cordova);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * A connection error (ERROR_CONNECT) only stops the spinner and leaves the page open. Any
     * other error, while no result has been reported, schedules a task 3000 ms later. The second
     * finished check inside run covers a result URL that was handled during that delay: then no
     * session change is sent, but endActivity is still called. If several errors arrive within the
     * 3 seconds, only the first task to run reports, because it sets finished.
     */
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        Logger.error(description + " [" + errorCode + "] @ " + failingUrl);
        spinnerStop();

        if (errorCode != WebViewClient.ERROR_CONNECT) {
            if (finished == false) {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (!finished) {
                            TradeManager tm = (TradeManager) TradeService.getInstance();
                            tm.onSessionChanged(false);
                            finished = true;
                        }
                        endActivity();
                    }
                }, 3000);
            }
        }
    }

    @Override protected void onStart() {
        super.onStart();
        // The manager is pointed at this activity on every start; onDestroy clears it again.
        TradeManager tm = (TradeManager) TradeService.getInstance();
        tm.setActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        TradeManager tm = (TradeManager) TradeService.getInstance();
        Logger.debug("onActivityResult(" + requestCode + "," + resultCode + "," + intent);
        // A true return means the billing helper has consumed the result. Only otherwise does the
        // superclass receive it.
        if (!tm.getBillingHelper().handleActivityResult(requestCode, resultCode, intent)) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug("TradeActivity onDestroy");
        TradeManager tm = (TradeManager) TradeService.getInstance();
        // The activity is cleared first. If no result was ever reported, the session loss is sent
        // 1000 ms later, after this activity has gone.
        tm.setActivity(null);
        if (!finished) {
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    TradeManager tm = (TradeManager) TradeService.getInstance();
                    tm.onSessionChanged(false);
                }
            }, 1000);
        }
        super.onDestroy();
    }
}
