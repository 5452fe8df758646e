/*
 * Exercises TradeService and the com.cytedor.util helpers under Robolectric, with one ApiServer on
 * Host.PORT for the whole class. The first test relies on the application having started the trade
 * service by itself. The After method clears the static service so that each test's fresh
 * application can start it again. Calls that answer through a callback become blocking through
 * execute, which waits in Result.await; that wait keeps the main looper running and fails the test
 * after about 10 s with no answer.
 */
package com.cytedor.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cytedor.util.FileUtils;
import com.cytedor.util.Preferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;
import standin.Host;
import standin.Host.Result;

@RunWith(RobolectricTestRunner.class)
public class TradeServiceTest {
    /**
     * Static because the server outlives single tests; sessionComesOnceTheServerIsUp replaces it,
     * so stopServer stops whichever instance is current.
     */
    private static ApiServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass public static void startServer() throws Exception {
        server = ApiServer.start(Host.PORT);
    }

    @AfterClass public static void stopServer() {
        server.stop();
    }

    @After public void resetTradeService() {
        Host.resetTradeService();
    }

    /**
     * Returns the same Result once onResult has run, so ok and data are filled; an action that
     * never answers fails in await instead of hanging.
     */
    private static Result execute(String action, Bundle data) {
        Result result = new Result();
        TradeService.execute(action, result, data);
        return result.await();
    }

    /**
     * No start call here, so isStarted must already be true from the application launch alone.
     * getBalance(true) answers through the listener, so the value is read from the awaited Result.
     */
    @Test public void appStartConnectsAndRemoteBalanceReachesListener() {
        assertTrue(TradeService.isStarted());
        Result balance = new Result();
        TradeService.setOnBalanceChangedListener(balance);
        TradeService.getBalance(true);
        assertEquals(0, balance.await().data.getInt("balance"));
    }

    /**
     * The service starts while the port is closed, and the 500 ms sleep lets it run against
     * nothing; the balance arrives only if the service still gets its session after the server
     * returns on the same port.
     */
    @Test public void sessionComesOnceTheServerIsUp() throws Exception {
        server.stop();
        Host.resetTradeService();
        TradeService.start(app, "ns", "app", null);
        Thread.sleep(500);
        server = ApiServer.start(Host.PORT);
        Result balance = new Result();
        TradeService.setOnBalanceChangedListener(balance);
        TradeService.getBalance(true);
        assertEquals(0, balance.await().data.getInt("balance"));
    }

    @Test public void callsBeforeStartThrow() {
        // Without this reset, the service the application started would answer the call.
        Host.resetTradeService();
        try {
            TradeService.execute(Actions.SSO_CHECK, new Result(), null);
            // fail() throws AssertionError, an Error rather than a RuntimeException, so it escapes
            // the catch and fails the test if nothing was thrown.
            fail();
        } catch (RuntimeException e) {
            assertEquals("TradeService has not been started!", e.getMessage());
        }
    }

    @Test public void accountActionsReachTheirCallbacks() {
        Bundle user = new Bundle();
        user.putString(Actions.PARAM_USERNAME, "ann");
        user.putString(Actions.PARAM_PASSWORD, "secret");
        Result register = execute(Actions.SSO_REGISTER, user);
        assertTrue(register.ok);
        // Same bundle again: the server keeps "ann" for the rest of the class run, so a repeat
        // register answers false.
        assertFalse("a taken name is refused", execute(Actions.SSO_REGISTER, user).ok);
        // Login must return the user id that register gave; RESULT_EXISTS comes back as the string
        // "true".
        assertEquals(register.data.getString(Actions.RESULT_USER_ID),
                execute(Actions.SSO_LOGIN, user).data.getString(Actions.RESULT_USER_ID));
        assertEquals("true", execute(Actions.SSO_CHECK, user).data.getString(Actions.RESULT_EXISTS));
        user.putString(Actions.PARAM_PASSWORD, "wrong");
        assertFalse(execute(Actions.SSO_LOGIN, user).ok);

        // Connecting with no data makes a guest with a track id; connecting again with that id
        // must give the same user id back.
        Result guest = execute(Actions.SSO_CONNECT, null);
        Bundle track = new Bundle();
        track.putString(Actions.PARAM_TRACK_ID, guest.data.getString(Actions.RESULT_TRACK_ID));
        assertEquals(guest.data.getString(Actions.RESULT_USER_ID),
                execute(Actions.SSO_CONNECT, track).data.getString(Actions.RESULT_USER_ID));

        assertFalse("an unknown action answers false", execute("sso/unknown", null).ok);
    }

    /**
     * Prefs in "com.cytedor.TradeServiceStorage" keep a step per package id. The step is 1 after
     * the EARN action, 2 once the package-added broadcast and the services it started have run,
     * and 3 once a task based in that package is running. The balance is REWARD after step 1 and
     * reaches 3 × REWARD after step 3.
     */
    @Test public void rewardActionsFollowTheInstalledAndUsedPackage() {
        String id = "com.example.reward";
        Preferences prefs = new Preferences(app, "com.cytedor.TradeServiceStorage");
        assertTrue(execute(Actions.EARN + id, null).ok);
        assertEquals(1, prefs.getInt(id, -1));
        assertEquals(ApiServer.REWARD, TradeService.getBalance(false));

        // The platform's part: Robolectric's manifest receivers ignore <data>, so the broadcast is handed over here.
        new AppMonitor().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + id)));
        Host.runStartedServices();
        Host.until(() -> prefs.getInt(id, -1) == 2);

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(id, id + ".Main");
        // From now on, Robolectric's ActivityManager returns this list from getRunningTasks; until
        // keeps the looper running so the app can see it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Host.until(() -> prefs.getInt(id, -1) == 3);
        Host.until(() -> TradeService.getBalance(false) == 3 * ApiServer.REWARD);
    }

    @Test public void filesAndPreferences() throws Exception {
        Preferences prefs = new Preferences(app, "test");
        assertEquals("none", prefs.getString("missing", "none"));
        assertEquals(7, prefs.getInt("missing", 7));
        prefs.put("count", 5);
        assertEquals(5, prefs.getInt("count", 7));

        File page = FileUtils.getCacheFile(app, "pages", "https://example.com/a/b?c=1");
        assertEquals("example.com_a_b_c_1", page.getName());
        assertTrue(page.getParentFile().isDirectory());

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // lib/js/app.js has no directory entry and no bytes, so unzip must create the missing
            // parents and empty files; index.html checks that non-ASCII UTF-8 survives.
            out.putNextEntry(new ZipEntry("www/"));
            out.putNextEntry(new ZipEntry("www/index.html"));
            out.write("<p>héllo</p>".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("lib/js/app.js"));
        }
        File dest = FileUtils.getCacheDirectory(app, "unzipped");
        assertTrue(FileUtils.unzip(new ByteArrayInputStream(zip.toByteArray()), dest));
        assertEquals("<p>héllo</p>", FileUtils.readText(new File(dest, "www/index.html")));
        assertTrue(new File(dest, "lib/js/app.js").isFile());
        // A null stream gives false rather than an exception.
        assertFalse(FileUtils.unzip(null, dest));
    }
}
