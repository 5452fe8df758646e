/* Stand-in for the web container that TradeActivity is written against: a plugin entry, its plugin made on demand. */
package a.a.b.a;

import a.a.b.f;

public class e {
    public final String service;
    public final String pluginClass;
    public final boolean onload;
    public c b_3;

    public e(String service, String pluginClass, boolean onload) {
        this.service = service;
        this.pluginClass = pluginClass;
        this.onload = onload;
    }

    public c a(f webView, b cordova) {
        return b_3;
    }
}
