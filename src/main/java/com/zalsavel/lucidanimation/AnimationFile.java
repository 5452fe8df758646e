package com.zalsavel.lucidanimation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * An animation drawn from a grid of frames: one row an action, one column a frame.
 */
public class AnimationFile {
	private final int frames;
	private final int actions;

	public AnimationFile(int frames, int actions) {
		this.frames = frames;
		this.actions = actions;
	}

	/** Draws frame time % frames of action, centred on x, y and scaled by scale. */
	public void drawAnimationCycle(Canvas canvas, Bitmap bitmap, int action, int time, int x, int y, float scale) {
		int frameWidth = bitmap.getWidth() / frames;
		int frameHeight = bitmap.getHeight() / actions;
		int column = time % frames;
		Rect src = new Rect(column * frameWidth, action * frameHeight, (column + 1) * frameWidth, (action + 1) * frameHeight);
		float halfWidth = frameWidth * scale / 2, halfHeight = frameHeight * scale / 2;
		canvas.drawBitmap(bitmap, src, new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight), null);
	}
}
