// Stands in for the image filter library's brightness effect: each colour channel times the
// brightness, clipped to 255; alpha kept.
package com.image.filter.effect;

import com.image.filter.effect.model.MFORImage;

public class BrightnessContrastEffect {
	private float brightness = 1f;

	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}

	// w*h ARGB pixels of the image, row by row.
	public int[] mfFilterDetailed(MFORImage image, int w, int h) {
		int[] out = new int[w * h];
		for (int p = 0; p < out.length; p++) {
			int c = image.pixels[p];
			out[p] = (c & 0xff000000) | scale(c >> 16) << 16 | scale(c >> 8) << 8 | scale(c);
		}
		return out;
	}

	private int scale(int channel) {
		return Math.min(255, (int) ((channel & 0xff) * brightness));
	}
}
