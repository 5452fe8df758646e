/*
 * Runs like any JUnit test but asserts nothing itself; it reports through printed lines and the
 * PNG, and Host's waits still fail it when a step gets no answer within about 10 s. The steps must
 * keep their order: pay asks for TradeActivity, nextActivity waits for and creates it, and
 * playPage finishes its page before the pay state can arrive.
 */
package com.zalsavel.leitingzhanji.yingwen;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alvarel.billing.DTBilling;
import com.cytedor.trade.TradeActivity;
import com.cytedor.trade.TradeService;
import com.zalsavel.common.Tool;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.Host;

/**
 * The start example: Robolectric plays the device. The stand-in server runs on the port the
 * manifest names, the app starts, the launcher runs the game for a few seconds, its screen goes
 * to target/screen.png, then a code is paid and the state and balance are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static ApiServer server;

    @BeforeClass public static void startServer() throws Exception {
        server = ApiServer.start(Host.PORT);
    }

    @AfterClass public static void stopServer() {
        server.stop();
    }

    @Test public void start() throws Exception {
        GameActivity launcher = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Moves the looper clock 4 s ahead, running every frame posted in that span without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The content root's first child is taken as the game view, and the crystal count below
        // casts it to Game.
        View game = ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap screen = Bitmap.createBitmap(Game.uiWidth, Game.uiHeight, Bitmap.Config.ARGB_8888);
        game.layout(0, 0, Game.uiWidth, Game.uiHeight);
        game.draw(new Canvas(screen));
        // The path is relative to the working directory, and the target folder must exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("game: " + Tool.countTimes + " frames, " + ((Game) game).crystals + " crystals collected; screen in target/screen.png");

        Host.Result pay = new Host.Result();
        DTBilling.getInstance().pay("coins100", pay);
        Host.playPage(Host.nextActivity(TradeActivity.class).get());
        System.out.println("pay state: " + pay.await().state);

        Host.Result balance = new Host.Result();
        TradeService.setOnBalanceChangedListener(balance);
        TradeService.getBalance(true);
        System.out.println("balance: " + balance.await().data.getInt("balance"));
    }

}
