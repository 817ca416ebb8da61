package com.edmodo.cropper.cropwindow.b;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.a.a;

/**
 * What a touch on the crop window holds: a corner (b), a side (e, f) or the middle (g). The
 * pointer is passed on shifted by where the touch fell from the point being dragged, so the
 * window does not jump when the drag starts.
 */
public final class c {

	private final d handler;
	private final float offsetX;
	private final float offsetY;

	private c(d handler, float offsetX, float offsetY) {
		this.handler = handler;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/** The handle under (x, y), taking corners first, or null if the touch misses the window. */
	public static c a(float x, float y, float touchRadius) {
		float left = a.LEFT.a();
		float top = a.TOP.a();
		float right = a.RIGHT.a();
		float bottom = a.BOTTOM.a();
		boolean nearLeft = Math.abs(x - left) <= touchRadius;
		boolean nearRight = Math.abs(x - right) <= touchRadius;
		boolean nearTop = Math.abs(y - top) <= touchRadius;
		boolean nearBottom = Math.abs(y - bottom) <= touchRadius;
		boolean betweenX = x > left && x < right;
		boolean betweenY = y > top && y < bottom;
		a vertical = nearTop ? a.TOP : nearBottom ? a.BOTTOM : null;
		a horizontal = nearLeft ? a.LEFT : nearRight ? a.RIGHT : null;
		d handler;
		if (vertical != null && horizontal != null) {
			handler = new b(vertical, horizontal);
		} else if (vertical != null && betweenX) {
			handler = new e(vertical);
		} else if (horizontal != null && betweenY) {
			handler = new f(horizontal);
		} else if (betweenX && betweenY) {
			handler = new g();
			horizontal = a.LEFT;
			vertical = a.TOP;
		} else {
			return null;
		}
		return new c(handler, horizontal == null ? 0 : horizontal.a() - x,
				vertical == null ? 0 : vertical.a() - y);
	}

	/** Drags to (x, y), keeping the ratio when fixed. */
	public void a(float x, float y, Rect imageRect, float snapRadius, boolean fixed, float ratio) {
		if (fixed) {
			handler.a(x + offsetX, y + offsetY, ratio, imageRect, snapRadius);
		} else {
			handler.a(x + offsetX, y + offsetY, imageRect, snapRadius);
		}
	}
}
