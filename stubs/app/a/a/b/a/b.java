/* Stand-in for the web container that TradeActivity is written against: what a plugin is made with. */
package a.a.b.a;

import android.app.Activity;

public interface b {
    Activity getActivity();
}
