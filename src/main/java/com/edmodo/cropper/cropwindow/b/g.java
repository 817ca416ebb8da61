package com.edmodo.cropper.cropwindow.b;

import android.graphics.Rect;

/**
 * Handler for the middle of the window: moves the whole window, its size kept, with (x, y) the
 * new top-left corner. Near or beyond the image's edges the window is pulled onto them.
 */
final class g extends d {

	g() {
		super(null, null);
	}

	@Override
	final void a(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {
		a(x, y, imageRect, snapRadius);
	}

	@Override
	void a(float x, float y, Rect imageRect, float snapRadius) {
		com.edmodo.cropper.cropwindow.a.a left = com.edmodo.cropper.cropwindow.a.a.LEFT;
		com.edmodo.cropper.cropwindow.a.a top = com.edmodo.cropper.cropwindow.a.a.TOP;
		com.edmodo.cropper.cropwindow.a.a right = com.edmodo.cropper.cropwindow.a.a.RIGHT;
		com.edmodo.cropper.cropwindow.a.a bottom = com.edmodo.cropper.cropwindow.a.a.BOTTOM;
		right.b(x - left.a());
		bottom.b(y - top.a());
		left.a(x);
		top.a(y);
		// Snapping an edge returns old minus new, so the opposite edge moves by the same amount.
		if (left.a(imageRect, snapRadius)) {
			right.b(-left.a(imageRect));
		}
		if (right.a(imageRect, snapRadius)) {
			left.b(-right.a(imageRect));
		}
		if (top.a(imageRect, snapRadius)) {
			bottom.b(-top.a(imageRect));
		}
		if (bottom.a(imageRect, snapRadius)) {
			top.b(-bottom.a(imageRect));
		}
	}
}
