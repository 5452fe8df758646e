/*
 * Every wait goes through until, which runs the main looper between checks so that callbacks
 * posted there can run while background threads work. Result serves as TradeService callback and
 * as pay listener. The other helpers act on what Robolectric's shadows recorded: started
 * activities, started services and the last URL a web view loaded.
 */
package standin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.alvarel.billing.IPayResult;
import com.cytedor.trade.BillingService;
import com.cytedor.trade.ICallback;
import com.cytedor.trade.TradeActivity;
import com.cytedor.trade.TradeService;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The host's part in tests: what the platform, the user and the page would do. */
public final class Host {
    /**
     * Both test classes start ApiServer on this port.
     */
    public static final int PORT = 18765;

    /** What reaches a trade callback or a pay listener. */
    public static final class Result implements ICallback, IPayResult {
        /**
         * Volatile because callbacks may write from another thread while until polls; arrived is
         * written last, so once it reads true the other fields are visible.
         */
        public volatile boolean arrived, ok;
        public volatile Bundle data;
        public volatile int state;

        @Override public void onResult(boolean ok, Bundle data, Throwable throwable) {
            this.ok = ok;
            this.data = data;
            arrived = true;
        }

        @Override public void onPayResult(int state, Throwable throwable) {
            this.state = state;
            arrived = true;
        }

        /**
         * arrived never resets, so a Result serves one answer; a second await returns at once with
         * the old values.
         */
        public Result await() {
            until(() -> arrived);
            return this;
        }
    }

    /** Statics live on between tests: lets the next test's application start its own trade service. */
    public static void resetTradeService() {
        ReflectionHelpers.setStaticField(TradeService.class, "service", null);
    }

    /** Runs the main looper while waiting, 10 s at most, for what background threads do. */
    public static void until(BooleanSupplier condition) {
        // A condition that is already met costs no idle; 200 rounds of idle and a 50 ms sleep give
        // the 10 s limit.
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 200 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /** The platform's part: the activity that the app asked for (once its session is there), created. */
    public static <T extends Activity> ActivityController<T> nextActivity(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, because the lambda may only capture effectively final locals;
        // getNextStartedActivity also removes the intent from the queue.
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertTrue(started[0].getComponent().getClassName().equals(type.getName()));
        // Built from the started intent, so its extras reach the activity.
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** The page's part: fetches what the web view loaded and goes to the result URL it answers. */
    public static void playPage(TradeActivity activity) throws Exception {
        WebView view = activity.appView;
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the answer's Location is read instead of fetched.
        page.setInstanceFollowRedirects(false);
        String result = page.getHeaderField("Location");
        assertNotNull(result);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, result);
    }

    /** The platform's part for services: runs each service that the app started, until none is left. */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        // Idling first lets posted work start services, and a service started during a run joins
        // the queue. Every intent is run through BillingService, whatever component it names.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
            Robolectric.buildService(BillingService.class, intent).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
