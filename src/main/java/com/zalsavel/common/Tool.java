package com.zalsavel.common;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

import com.zalsavel.lcdui.Graphics;
import com.zalsavel.lcdui.Image;

public class Tool {
	/** Frames since the game started; animations pick their tile from it. */
	public static int countTimes;

	private static final Random random = new Random();
	private static final Paint paint = new Paint();

	/**
	 * Draws tile tileIndex of a horizontal strip of tiles with its top-left corner at x, y.
	 * transform is J2ME's sprite transform; only 0 (none) is used.
	 */
	public static void drawTile(Graphics g, Image img, int tileIndex, int tileWidth, int tileHeight,
			int transform, int x, int y) {
		Rect src = new Rect(tileIndex * tileWidth, 0, (tileIndex + 1) * tileWidth, tileHeight);
		Rect dst = new Rect(x, y, x + tileWidth, y + tileHeight);
		g.adCanvas.drawBitmap(img.bitmap, src, dst, null);
	}

	/** The same, clipped to the box clipX, clipY, clipWidth, clipHeight. */
	public static void drawTile(Graphics g, Image img, int tileIndex, int tileWidth, int tileHeight,
			int transform, int x, int y, int clipX, int clipY, int clipWidth, int clipHeight) {
		int save = g.adCanvas.save();
		g.adCanvas.clipRect(clipX, clipY, clipX + clipWidth, clipY + clipHeight);
		drawTile(g, img, tileIndex, tileWidth, tileHeight, transform, x, y);
		g.adCanvas.restoreToCount(save);
	}

	public static void fillRect(Graphics g, int x, int y, int width, int height, int argb) {
		paint.setColor(argb);
		g.adCanvas.drawRect(x, y, x + width, y + height, paint);
	}

	public static boolean isRectIntersected(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/** A random number from min to max, both included. */
	public static int getNextRnd(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	public static float getPower(double base, double exponent) {
		return (float) Math.pow(base, exponent);
	}
}
