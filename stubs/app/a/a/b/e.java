/* Stand-in for the web container that TradeActivity is written against: its chrome client. */
package a.a.b;

import android.webkit.WebChromeClient;

public class e extends WebChromeClient {
    protected final i cordova;
    protected final f webView;

    public e(i cordova, f webView) {
        this.cordova = cordova;
        this.webView = webView;
    }
}
