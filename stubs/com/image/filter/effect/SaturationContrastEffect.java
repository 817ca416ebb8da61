// Stands in for the image filter library's saturation/contrast effect: each channel pushed 1.5x
// away from the pixel's grey (saturation), then 1.2x away from mid grey 128 (contrast), clipped to
// 0..255; alpha kept.
package com.image.filter.effect;

import com.image.filter.effect.model.MFORImage;

public class SaturationContrastEffect {
	// w*h ARGB pixels of the image, row by row.
	public int[] mfFilterDetailed(MFORImage image, int w, int h) {
		int[] out = new int[w * h];
		for (int p = 0; p < out.length; p++) {
			int c = image.pixels[p];
			int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
			float grey = 0.299f * r + 0.587f * g + 0.114f * b;
			out[p] = (c & 0xff000000) | boost(r, grey) << 16 | boost(g, grey) << 8 | boost(b, grey);
		}
		return out;
	}

	private static int boost(int channel, float grey) {
		float v = grey + (channel - grey) * 1.5f;
		v = 128 + (v - 128) * 1.2f;
		return Math.max(0, Math.min(255, Math.round(v)));
	}
}
