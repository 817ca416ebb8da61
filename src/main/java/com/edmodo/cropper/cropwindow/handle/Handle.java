/*
 * Decides on a touch which handler will drive the window, then passes each later pointer position
 * to it with the grab offset added. find reads the static Edge coordinates once, so the offset
 * stays fixed for the whole drag. drag chooses the ratio-keeping path or the free path on every
 * call. One Handle serves one gesture in CropImageView.
 */
package com.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

/**
 * What a touch on the crop window holds: a corner, a side or the middle of the window. The
 * pointer is passed on shifted by where the touch fell from the point being dragged, so the
 * window does not jump when the drag starts.
 */
public final class Handle {

	private final EdgeHandler handler;
	/**
	 * Grabbed edge's coordinate minus the touch position at the time of find, or 0 when no edge on
	 * that axis is grabbed.
	 */
	private final float offsetX;
	private final float offsetY;

	private Handle(EdgeHandler handler, float offsetX, float offsetY) {
		this.handler = handler;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/** The handle under (x, y), taking corners first, or null if the touch misses the window. */
	public static Handle find(float x, float y, float touchRadius) {
		float left = Edge.LEFT.getCoordinate();
		float top = Edge.TOP.getCoordinate();
		float right = Edge.RIGHT.getCoordinate();
		float bottom = Edge.BOTTOM.getCoordinate();
		boolean nearLeft = Math.abs(x - left) <= touchRadius;
		boolean nearRight = Math.abs(x - right) <= touchRadius;
		boolean nearTop = Math.abs(y - top) <= touchRadius;
		boolean nearBottom = Math.abs(y - bottom) <= touchRadius;
		boolean betweenX = x > left && x < right;
		boolean betweenY = y > top && y < bottom;
		// When the window is thin enough for both to be in range, TOP wins over BOTTOM, and on the
		// next line LEFT wins over RIGHT.
		Edge vertical = nearTop ? Edge.TOP : nearBottom ? Edge.BOTTOM : null;
		Edge horizontal = nearLeft ? Edge.LEFT : nearRight ? Edge.RIGHT : null;
		EdgeHandler handler;
		// A corner needs no between test, so a touch just outside the window's corner still grabs
		// it.
		if (vertical != null && horizontal != null) {
			handler = new CornerHandler(vertical, horizontal);
		} else if (vertical != null && betweenX) {
			handler = new TopBottomHandler(vertical);
		} else if (horizontal != null && betweenY) {
			handler = new LeftRightHandler(horizontal);
		} else if (betweenX && betweenY) {
			handler = new MiddleHandler();
			// For the middle the offset is measured from the top-left corner, since MiddleHandler
			// takes (x, y) as the new top-left. Example: LEFT 50, TOP 40, touch (100, 90) gives
			// offsets -50, -50.
			horizontal = Edge.LEFT;
			vertical = Edge.TOP;
		} else {
			return null;
		}
		// Example: RIGHT at 200 and a touch at 190 give offsetX 10, so a later pointer x of 150
		// puts RIGHT at 160.
		return new Handle(handler, horizontal == null ? 0 : horizontal.getCoordinate() - x,
				vertical == null ? 0 : vertical.getCoordinate() - y);
	}

	/** Drags to (x, y), keeping the ratio when fixed. */
	public void drag(float x, float y, Rect imageRect, float snapRadius, boolean fixed, float ratio) {
		if (fixed) {
			handler.dragKeepingRatio(x + offsetX, y + offsetY, ratio, imageRect, snapRadius);
		} else {
			handler.drag(x + offsetX, y + offsetY, imageRect, snapRadius);
		}
	}
}
