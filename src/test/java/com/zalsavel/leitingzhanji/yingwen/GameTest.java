/*
 * Runs the game through GameActivity on the main looper, then steps single sprites with cycle() on
 * a Game built directly. The tests rely on constructing Game to set the statics Game.instance and
 * Game.plane, so game() is called even where its return is unused.
 */
package com.zalsavel.leitingzhanji.yingwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Test public void launcherLoopFiresHitsAndCollectsAndDraws() {
        // Each idleFor moves the looper clock one frame; the loop ends at the first collected
        // crystal or after 200 frames. Bombs and blasts are short-lived, so the flags keep what
        // any frame showed.
        Robolectric.buildActivity(GameActivity.class).setup();
        Game game = Game.instance;
        boolean fired = false, blasted = false, dropped = false;
        for (int frame = 0; frame < 200 && game.crystals == 0; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Game.FRAME_MS));
            fired |= !game.bombs.isEmpty();
            for (MapElement element : game.elements) {
                // A Blast with an enemy set counts as a hit.
                blasted |= element instanceof Blast && ((Blast) element).enemy != null;
                dropped |= element instanceof Crystal;
            }
        }
        assertTrue(fired && blasted && dropped);
        assertTrue("a crystal reached the plane", game.crystals > 0);

        Bitmap screen = Bitmap.createBitmap(Game.uiWidth, Game.uiHeight, Bitmap.Config.ARGB_8888);
        game.layout(0, 0, Game.uiWidth, Game.uiHeight);
        game.draw(new Canvas(screen));
        // Image pixel (32, 40) must land at (mapX, mapY + 8), so the plane image's top-left is
        // drawn 32 px left of and above the plane's position.
        assertEquals(game.planeImg.bitmap.getPixel(32, 40), screen.getPixel(Game.plane.mapX, Game.plane.mapY + 8));
    }

    private static Game game() {
        return new Game(RuntimeEnvironment.getApplication());
    }

    @Test public void blastWalksItsTileSequenceThenDies() {
        Game game = game();
        Blast blast = new Blast(Blast.BLAST_3, game.blastImage, 4);
        assertEquals(48, blast.tileWidth);
        // With n tile ids, the blast is alive through n cycles and dead after cycle n + 1.
        for (int i = 0; i < Game.BLAST_TILEID_INDEXS[Blast.BLAST_3].length; i++) {
            blast.cycle();
            assertFalse(blast.bDead);
        }
        blast.cycle();
        assertTrue(blast.bDead);
    }

    @Test public void bombMovesTruncatedAndHitsOnlyThroughItsBox() {
        Game game = game();
        Bomb bomb = new Bomb(Bomb.BOMB_0, Bomb.AIM_ENEMY, game.bombImg, 2, 1.7f, 0.5f);
        bomb.mapX = 10;
        bomb.mapY = 10;
        bomb.cycle();
        bomb.cycle();
        // Speeds are added truncated each cycle: x gains (int) 1.7 = 1 twice, 10 to 12 rather than
        // 13, while (int) 0.5 adds 0.
        assertEquals(12, bomb.mapX);
        assertEquals("speeds below 1 never move it", 10, bomb.mapY);

        Enemy enemy = new Enemy((byte) 0, game.enemyImg, 0);
        enemy.mapX = 100;
        enemy.mapY = 100;
        enemy.cycle();
        bomb.mapY = 100;
        // One pixel apart: at bodyDx - 8 the bomb misses, at bodyDx - 7 its box overlaps the
        // enemy's body.
        bomb.mapX = enemy.bodyDx - 8;
        assertFalse("the box starts 8 px inside the tile", bomb.isAttackEnemy(enemy));
        bomb.mapX = enemy.bodyDx - 7;
        assertTrue(bomb.isAttackEnemy(enemy));

        Boss boss = new Boss();
        boss.bodyDx = enemy.bodyDx;
        boss.bodyDy = enemy.bodyDy;
        boss.bodyWidth = boss.bodyHeight = 50;
        assertTrue(bomb.isAttackBoss(boss));
        // With bossIsChange set, the same overlap no longer counts.
        game.bossIsChange = true;
        assertFalse(bomb.isAttackBoss(boss));
    }

    @Test public void crystalIsPushedFromEdgesThenHomesOnThePlane() {
        game();
        Crystal crystal = new Crystal(Game.instance.crystalImg);
        crystal.mapX = -10;
        crystal.mapY = 300;
        // Four cycles move it 5 px down each, 300 to 320; the fifth pushes x from -10 to -5.
        for (int i = 0; i < 4; i++) {
            crystal.cycle();
        }
        assertEquals("no drift before the fifth cycle", -10, crystal.mapX);
        assertEquals(320, crystal.mapY);
        crystal.cycle();
        assertEquals("pushed right from the left edge", -5, crystal.mapX);

        // Cycles 6 to 39; the next cycle, the 40th, is the first that homes.
        for (int i = 5; i < 39; i++) {
            crystal.cycle();
        }
        crystal.mapX = 100;
        crystal.mapY = 200;
        double before = Math.hypot(Game.plane.mapX - 100, Game.plane.mapY - 205);
        crystal.cycle();
        double after = Math.hypot(Game.plane.mapX - crystal.mapX, Game.plane.mapY - crystal.mapY);
        assertEquals("from the 40th cycle it flies 24 px a cycle to the plane", before - 24, after, 2);
    }
}
