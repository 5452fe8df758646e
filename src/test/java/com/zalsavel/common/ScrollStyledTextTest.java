/*
 * Checks StyledText line breaking and ScrollStyledText's per-cycle scrolling, stop positions and
 * alignment, with a 20 px XFont in a 200 px wide box. The text helper gives 80 px of lines against
 * a 60 px box, so scrolling is needed. Each cycle call is one frame; the tests read bScroll and
 * drawDy after it.
 */
package com.zalsavel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.zalsavel.common.styledtext.Style;
import com.zalsavel.common.styledtext.StyledText;
import com.zalsavel.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollStyledTextTest {
    private static final XFont FONT = new XFont(20);

    /** Four lines of 20 px: 80 px, more than a 60 px box holds. */
    private static ScrollStyledText text(byte endType, byte alignType) {
        ScrollStyledText text = new ScrollStyledText("a\nb\nc\nd", 200, FONT, new Style(Color.WHITE), alignType);
        // Going by the tests, the last value is the step: the first scrolling cycle takes drawDy
        // from 0 to -5.
        text.setScrollParam(60, 20, 5);
        text.setEndType(endType);
        return text;
    }

    private static int scrollUntilStopped(ScrollStyledText text) {
        // Capped at 100 cycles, so a text that never stops fails assertFalse instead of looping
        // forever.
        for (int i = 0; i < 100 && text.bScroll; i++) {
            text.cycle();
        }
        assertFalse(text.bScroll);
        return text.drawDy;
    }

    @Test public void linesBreakAtTheWidthAndAtNewlines() {
        StyledText text = new StyledText("one two three\nfour", (int) FONT.paint.measureText("one two "), FONT, new Style(Color.WHITE), null);
        assertEquals(3, text.getLineNum());
        assertEquals((int) FONT.paint.measureText("one two"), text.getLineWidth(0));
        assertEquals((int) FONT.paint.measureText("three"), text.getLineWidth(1));
    }

    @Test public void scrollsOnlyWhenLinesOverflowAfterAPause() {
        ScrollStyledText fits = new ScrollStyledText("a\nb", 200, FONT, new Style(Color.WHITE), (byte) 0);
        fits.setScrollParam(60, 20, 5);
        fits.cycle();
        assertFalse(fits.bScroll);

        ScrollStyledText text = text(ScrollStyledText.END_TYPE_NULL, (byte) 0);
        for (int i = 0; i < ScrollStyledText.STAY_TIMES_MAX; i++) {
            text.cycle();
        }
        assertEquals(0, text.drawDy);
        text.cycle();
        assertEquals(-5, text.drawDy);
        // Fifteen cycles of 5 px take drawDy from -5 to -80, with the whole text above the box; in
        // that same cycle NULL sets it to 60, the box height.
        for (int i = 0; i < 15; i++) {
            text.cycle();
        }
        assertEquals("NULL wraps below the box once the last line has left", 60, text.drawDy);
    }

    @Test public void eachEndTypeStopsWhereItSays() {
        // TOP stops with the text fully above the box, BOTTOM with its last line at the box
        // bottom, and MIDDLE with the text ending at half height (30).
        assertEquals(-80, scrollUntilStopped(text(ScrollStyledText.END_TYPE_TOP, (byte) 0)));
        assertEquals(60 - 80, scrollUntilStopped(text(ScrollStyledText.END_TYPE_BOTTOM, (byte) 0)));
        assertEquals(30 - 80, scrollUntilStopped(text(ScrollStyledText.END_TYPE_MIDDLE, (byte) 0)));

        ScrollStyledText text = text(ScrollStyledText.END_TYPE_TOP, (byte) 0);
        text.start();
        assertFalse(text.isEnd());
        text.start();
        assertTrue(text.isEnd());
    }

    /**
     * Scans only rows 0 to 19, where the first line sits at drawDy 0; returns {200, -1} when
     * nothing was drawn.
     */
    private static int[] inkColumns(ScrollStyledText text) {
        Bitmap bitmap = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
        text.draw(new Graphics(new Canvas(bitmap)), 0, 0);
        int left = 200, right = -1;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 20; y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        return new int[] { left, right };
    }

    @Test public void linesAreDrawnAligned() {
        // Align 2 puts the ink in the last 20 px, 0 centres it within 3 px of column 100, and 1
        // starts it within 5 px of the left.
        int[] right = inkColumns(text(ScrollStyledText.END_TYPE_TOP, (byte) 2));
        assertTrue(right[0] > 180 && right[1] < 200);
        int[] centred = inkColumns(text(ScrollStyledText.END_TYPE_TOP, (byte) 0));
        assertEquals(100, (centred[0] + centred[1]) / 2.0, 3);
        int[] left = inkColumns(text(ScrollStyledText.END_TYPE_TOP, (byte) 1));
        assertTrue(left[0] < 5);
    }
}
