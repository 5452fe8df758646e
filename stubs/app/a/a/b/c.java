/* Stand-in for the web container that TradeActivity is written against: the whitelist of URLs the web view may load. */
package a.a.b;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class c {
    private static final ArrayList<Pattern> origins = new ArrayList<Pattern>();

    /** Adds an origin, a regular expression matched at the start of a URL. */
    public static void a(String origin, boolean subdomains) {
        origins.add(Pattern.compile(origin));
    }

    public static boolean a(String url) {
        for (Pattern origin : origins) {
            if (origin.matcher(url).lookingAt()) return true;
        }
        return false;
    }
}
