/*
 * Stand-in for the web container that TradeActivity is written against: the activity that holds
 * the web view, its properties and its loading dialog.
 */
package a.a.b;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.webkit.WebViewClient;

public class i extends Activity implements a.a.b.a.b {
    public f appView;
    private ProgressDialog spinner;
    private final Handler handler = new Handler();
    private boolean loaded;

    @Override
    public Activity getActivity() {
        return this;
    }

    public void setIntegerProperty(String name, int value) {
        getIntent().putExtra(name, value);
    }

    public void setStringProperty(String name, String value) {
        getIntent().putExtra(name, value);
    }

    public void init(f webView, g webViewClient, e chromeClient) {
        appView = webView;
        appView.setWebViewClient(webViewClient);
        appView.setWebChromeClient(chromeClient);
        setContentView(appView);
    }

    /** Loads a URL behind the loading dialog; a page not finished in loadUrlTimeoutValue ms is WebViewClient.ERROR_CONNECT. */
    public void loadUrl(final String url) {
        String dialog = getIntent().getStringExtra("loadingDialog");
        if (dialog != null) {
            String[] titleAndMessage = dialog.split(",", 2);
            spinner = ProgressDialog.show(this, titleAndMessage[0], titleAndMessage.length > 1 ? titleAndMessage[1] : "", true);
        }
        loaded = false;
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                if (!loaded) onReceivedError(WebViewClient.ERROR_CONNECT, "The connection to the server was unsuccessful.", url);
            }
        }, getIntent().getIntExtra("loadUrlTimeoutValue", 20000));
        appView.loadUrl(url);
    }

    public void clearCache() {
        appView.clearCache(true);
    }

    public void spinnerStop() {
        loaded = true;
        if (spinner != null && spinner.isShowing()) {
            spinner.dismiss();
        }
        spinner = null;
    }

    public void endActivity() {
        spinnerStop();
        finish();
    }

    public void onReceivedError(int errorCode, String description, String failingUrl) {
        endActivity();
    }
}
