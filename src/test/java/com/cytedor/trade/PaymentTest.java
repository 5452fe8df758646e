package com.cytedor.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.alvarel.billing.DTBilling;
import com.alvarel.billing.DTException;
import com.cytedor.trade.core.TradeManager;
import com.cytedor.trade.core.WebBridgePlugin;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;
import standin.Host;
import standin.Host.Result;
import standin.MarketBillingService;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private static ApiServer server;

    @BeforeClass public static void startServer() throws Exception {
        server = ApiServer.start(Host.PORT);
    }

    @AfterClass public static void stopServer() {
        server.stop();
    }

    @After public void reset() {
        server.setPaid(false);
        BillingService.handler = null;
        Host.resetTradeService();
    }

    private static TradeActivity pay(Result result) throws Exception {
        DTBilling.getInstance().pay("coins100", result);
        return Host.nextActivity(TradeActivity.class).get();
    }

    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test public void pagePaysOnlyWhenPaid() throws Exception {
        Result unpaid = new Result();
        TradeActivity page = pay(unpaid);
        assertTrue(shadowOf(page.appView).getLastLoadedUrl()
                .startsWith("http://localhost:" + Host.PORT + "/billing/charge/coins100;jsessionid="));
        assertTrue(page.appView.a_4.a("RewardService") instanceof WebBridgePlugin);
        Host.playPage(page);
        assertEquals(DTException.STATE_PAY_ERROR, unpaid.await().state);
        assertTrue(page.isFinishing());

        server.setPaid(true);
        Result paid = new Result();
        Host.playPage(pay(paid));
        assertEquals(DTException.STATE_PAY_OK, paid.await().state);

        Result data = new Result();
        Bundle query = new Bundle();
        query.putString("amount", "5");
        TradeService.execute("charge/gold", data, query);
        page = Host.nextActivity(TradeActivity.class).get();
        assertTrue(shadowOf(page.appView).getLastLoadedUrl().endsWith("?amount=5"));
        Host.playPage(page);
        assertEquals("gold", data.await().data.getString("code"));
    }

    @Test public void nullListenerThrows() {
        try {
            DTBilling.getInstance().pay("coins100", null);
            fail();
        } catch (DTException e) {
            assertEquals(DTException.STATE_LISTENER_NULL, e.getErrorCode());
        }
    }

    @Test public void pageErrorFailsAfterThreeSecondsExceptConnectError() throws Exception {
        Result result = new Result();
        TradeActivity page = pay(result);
        WebViewClient client = shadowOf(page.appView).getWebViewClient();
        client.onReceivedError(page.appView, WebViewClient.ERROR_CONNECT, "connect", "http://localhost/");
        idleFor(5000);
        assertFalse(result.arrived || page.isFinishing());
        client.onReceivedError(page.appView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", "http://localhost/");
        idleFor(2900);
        assertFalse(result.arrived);
        idleFor(100);
        assertEquals(DTException.STATE_PAY_ERROR, result.state);
        assertTrue(page.isFinishing());
    }

    @Test public void closingWithoutResultFailsAndUnknownResultIsOnlyLogged() throws Exception {
        Result closed = new Result();
        DTBilling.getInstance().pay("coins100", closed);
        Host.nextActivity(TradeActivity.class).pause().stop().destroy();
        idleFor(1000);
        assertEquals(DTException.STATE_PAY_ERROR, closed.state);

        Result unknown = new Result();
        TradeActivity page = pay(unknown);
        shadowOf(page.appView).getWebViewClient().shouldOverrideUrlLoading(page.appView, "result://later");
        idleFor(1000);
        assertFalse(unknown.arrived);
    }

    /** The platform's part: the market's binder reaches a BillingService. */
    private static MarketBillingService connectMarket() {
        MarketBillingService market = new MarketBillingService(RuntimeEnvironment.getApplication());
        ((TradeManager) TradeService.getInstance()).getBillingHelper().getBillingService().onServiceConnected(null, market);
        return market;
    }

    private static Result chargeThroughMarket() throws Exception {
        Result result = new Result();
        Bundle data = new Bundle();
        data.putString(Actions.PARAM_FORCE_GOOGLE_WALLET, "1");
        TradeService.execute("charge/gem", result, data);
        Host.playPage(Host.nextActivity(TradeActivity.class).get());
        return result;
    }

    @Test public void marketPurchaseCanceledFails() throws Exception {
        connectMarket();
        Result result = chargeThroughMarket();
        Intent purchase = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.vending.billing.PURCHASE", purchase.getAction());
        assertFalse("the purchase waits for the market", result.arrived);
        Host.runStartedServices();
        assertTrue(result.arrived);
        assertFalse(result.ok);
    }

    @Test public void marketPurchaseReportedWithKnownNonceSucceedsAndIsConfirmed() throws Exception {
        MarketBillingService market = connectMarket();
        market.setPaid(true);
        Result result = chargeThroughMarket();
        Host.runStartedServices();
        assertTrue(result.await().ok);
        assertEquals(Collections.singletonList("n1"), market.confirmed);
    }

    @Test public void unknownNonceOrBillingUnavailableFailsThePendingPurchase() throws Exception {
        connectMarket();
        Result unknownNonce = chargeThroughMarket();
        Intent report = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
                .putExtra("inapp_signed_data", "{\"nonce\":42,\"orders\":[]}");
        Robolectric.buildService(BillingService.class, report).create().startCommand(0, 1);
        assertTrue(unknownNonce.arrived);
        assertFalse(unknownNonce.ok);
        Host.runStartedServices();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        connectMarket().setBillingSupported(false);
        Result unavailable = chargeThroughMarket();
        assertTrue(unavailable.arrived);
        assertFalse(unavailable.ok);
    }
}
