/*
 * Holds the current image's preview bitmap, file path, URI and a ready flag as app-wide static
 * state.
 */
package com.ralvonia.smartess.autobackround.eraser.data;

import android.graphics.Bitmap;
import android.net.Uri;

public final class ImageState {
	public static Bitmap previewBitmap = null;

	public static boolean imageReady = false;

	public static String imagePath = null;

	public static Uri imageUri = null;

}
