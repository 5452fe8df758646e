/* Stand-in for the web container that TradeActivity is written against: its web view. */
package a.a.b;

import android.annotation.SuppressLint;
import android.webkit.WebView;

public class f extends WebView {
    public final a.a.b.a.d a_4;

    @SuppressLint("SetJavaScriptEnabled")
    public f(i cordova) {
        super(cordova);
        getSettings().setJavaScriptEnabled(true);
        a_4 = new a.a.b.a.d(this, cordova);
    }
}
