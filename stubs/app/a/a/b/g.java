/* Stand-in for the web container that TradeActivity is written against: its web view client. */
package a.a.b;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class g extends WebViewClient {
    protected final i cordova;

    public g(i cordova) {
        this.cordova = cordova;
    }

    /** Loads whitelisted URLs in the web view; anything else is not loaded. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return !c.a(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        cordova.spinnerStop();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        cordova.onReceivedError(errorCode, description, failingUrl);
    }
}
