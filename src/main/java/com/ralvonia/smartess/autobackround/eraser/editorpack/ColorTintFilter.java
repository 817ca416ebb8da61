/*
 * Builds a tinted copy of the bitmap captured from EditorDefaults.sourceBitmap when the filter is
 * constructed. For each pixel, tint takes a weighted gray (0.3 R, 0.59 G, 0.11 B), adds three
 * times the requested r, g and b to it, and caps each channel at 255. The original alpha is kept.
 * The source bitmap itself is only read, never changed.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.ralvonia.smartess.autobackround.eraser.config.EditorDefaults;

public   final class ColorTintFilter {
	Context context;
	Bitmap image;

	/**
	 * Keeps a reference to EditorDefaults.sourceBitmap as it is at construction; later changes to
	 * that field are not seen.
	 */
	public ColorTintFilter(Context context)
	{ 
		super();
		this.context = context; 
		image = EditorDefaults.sourceBitmap;   
		 }

	/**
	 * Visits every pixel with getPixel and setPixel. For example, pixel (100,150,200) gives gray
	 * 30+88.5+22 = 140.5, truncated to 140; with r=10 the new red is 140+30 = 170.
	 */
	public final Bitmap tint(double r, double g, double b) {

		int width = image.getWidth();
		int height = image.getHeight();
		Bitmap tintImage = Bitmap.createBitmap(width, height, image.getConfig());
		for (int x = 0; x< width;x++) {
			for (int y = 0; y < height; y++) {     
				int pixelColor = image.getPixel(x, y);
				int A = Color.alpha(pixelColor);
				int R = Color.red(pixelColor); 
				int G = Color.green(pixelColor);  
				int B = Color.blue(pixelColor);  
				int gray = (int) (0.3 * R + 0.59 * G + 0.11 * B); 

				int newRed = (int) (gray + (3 * r));
				newRed = (newRed > 255 ? 255 : newRed);
				int newGreen = (int) (gray + (3 * g));
				newGreen = (newGreen > 255 ? 255 : newGreen);
				int newBlue = (int) (gray + (3 * b));
				newBlue = (newBlue > 255 ? 255 : newBlue);

				int newColor = Color.argb(A, newRed, newGreen, newBlue);
				tintImage.setPixel(x, y, newColor);
			}
		}

		return tintImage;
	}
	}
