/* Stand-in for the web container that TradeActivity is written against: the plugin entries of a web view. */
package a.a.b.a;

import a.a.b.f;

import java.util.HashMap;

public class d {
    private final HashMap<String, e> entries = new HashMap<String, e>();
    private final f webView;
    private final b cordova;

    public d(f webView, b cordova) {
        this.webView = webView;
        this.cordova = cordova;
    }

    public void a(e entry) {
        entries.put(entry.service, entry);
    }

    /** The plugin of a service, made when it is first asked for. */
    public c a(String service) {
        e entry = entries.get(service);
        return (entry == null) ? null : entry.a(webView, cordova);
    }
}
