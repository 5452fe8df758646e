/* Stand-in for the web container that TradeActivity is written against: the base of a plugin. */
package a.a.b.a;

import a.a.b.f;

public class c {
    public b cordova;
    public f webView;

    public void a(b cordova, f webView) {
        this.cordova = cordova;
        this.webView = webView;
    }
}
