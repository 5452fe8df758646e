package com.zalsavel.lcdui;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image of the J2ME layer, held as an Android Bitmap.
 */
public class Image {
	public final Bitmap bitmap;

	public Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Decodes a PNG from the assets. */
	public static Image createImage(AssetManager assets, String name) throws IOException {
		InputStream in = assets.open(name);
		try {
			return new Image(BitmapFactory.decodeStream(in));
		} finally {
			in.close();
		}
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
