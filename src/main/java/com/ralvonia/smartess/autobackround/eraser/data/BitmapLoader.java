/*
 * Loads a photo for the editor in two steps that callers chain. loadScaled reads only the file's
 * header to pick a power-of-two subsample, then decodes at that size. applyOrientation then
 * rotates the result upright from the file's EXIF tag.
 */
package com.ralvonia.smartess.autobackround.eraser.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;

/**
 * Decodes the editor's photo file. Both methods are static and keep no state.
 */
public final class BitmapLoader {

	/**
	 * Decodes file subsampled by the largest power of two that keeps it at least width x height,
	 * e.g. a 4000 x 3000 photo for a 720 x 1280 screen is decoded at half size, 2000 x 1500.
	 * Returns null when the file cannot be decoded.
	 */
	public static Bitmap loadScaled(File file, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// In bounds mode decodeFile returns no bitmap and only fills outWidth and outHeight.
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sampleSize = 1;
		// The test looks one doubling ahead, so sampling stops at the last size at which both
		// sides are still at or above the target.
		while (options.outWidth / (sampleSize * 2) >= width
				&& options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		// Bounds mode must be turned off again, or the second decode would return no pixels
		// either.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/**
	 * Turns bitmap by the EXIF orientation stored in file. Without a rotation tag, or when the tag
	 * cannot be read, the bitmap is returned as it is.
	 */
	public static Bitmap applyOrientation(File file, Bitmap bitmap) {
		int degrees = 0;
		try {
			switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// For 90 and 270 degrees the result's width and height are swapped; true asks for
		// filtering while rotating.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
