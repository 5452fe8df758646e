package com.zalsavel.lcdui;

import android.graphics.Canvas;

/**
 * The J2ME drawing surface, drawing on an Android Canvas. J2ME's lcdui classes stand in the
 * app's own package: Robolectric, the host of its tests, loads no javax class into its sandbox.
 */
public class Graphics {
	public Canvas adCanvas;
	private int clipSave = -1;

	public Graphics(Canvas canvas) {
		this.adCanvas = canvas;
	}

	/** Replaces the clip, as J2ME's setClip does, rather than narrowing it. */
	public void setClip(int x, int y, int width, int height) {
		if (clipSave >= 0) {
			adCanvas.restoreToCount(clipSave);
		}
		clipSave = adCanvas.save();
		adCanvas.clipRect(x, y, x + width, y + height);
	}

	/** Scales what is drawn next by sx, sy about px, py. */
	public void drawScale(float sx, float sy, float px, float py) {
		adCanvas.scale(sx, sy, px, py);
	}
}
