package com.zalsavel.common;

import android.graphics.Paint;

/**
 * A font: the Paint that measures and draws text.
 */
public class XFont {
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public XFont(float size) {
		paint.setTextSize(size);
	}
}
