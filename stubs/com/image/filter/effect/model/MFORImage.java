// Stands in for the image filter library's image model: a bitmap's ARGB pixels, row by row.
package com.image.filter.effect.model;

import android.graphics.Bitmap;

public class MFORImage {
	// Read by the effects.
	public final int[] pixels;

	private MFORImage(int[] pixels) {
		this.pixels = pixels;
	}

	public static MFORImage fromBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		return new MFORImage(pixels);
	}
}
