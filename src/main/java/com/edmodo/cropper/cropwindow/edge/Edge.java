/*
 * Holds the crop window as four process-wide coordinates, one per enum constant, together with the
 * geometry the handlers use on them. That geometry covers following the pointer with snapping and
 * a minimum size, refitting one edge to a ratio, and clamping an edge to the image. Every method
 * reads the other edges' current values, so the order in which a handler calls them decides the
 * result.
 */
package com.edmodo.cropper.cropwindow.edge;

import android.graphics.Rect;

/**
 * The four edges of the crop window. Each holds its coordinate in view pixels: x for LEFT and
 * RIGHT, y for TOP and BOTTOM. A ratio is width / height.
 */
public enum Edge {
	LEFT, TOP, RIGHT, BOTTOM;

	/** Smallest width or height the window can be dragged to, in pixels. */
	static final float MIN_SIZE = 40f;

	/**
	 * Shared state of this constant; it is 0 until something sets it.
	 */
	private float coordinate;

	/** The coordinate. */
	public float getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(float value) {
		coordinate = value;
	}

	/** Moves the edge by the given distance. */
	public void offset(float distance) {
		coordinate += distance;
	}

	/** Places the edge so that the window has the given ratio, the other three edges fixed. */
	public void fitToRatio(float ratio) {
		// Example: LEFT 0, TOP 0, RIGHT 300, BOTTOM 100 at ratio 2: BOTTOM.fitToRatio sets BOTTOM
		// to 0 + 300 / 2 = 150.
		coordinate = fit(LEFT.coordinate, TOP.coordinate, RIGHT.coordinate, BOTTOM.coordinate, ratio);
	}

	/**
	 * Takes all four values as parameters so that wouldFitLeaveImage can test changed values
	 * without touching the real edges.
	 */
	private float fit(float left, float top, float right, float bottom, float ratio) {
		switch (this) {
		case LEFT: return right - (bottom - top) * ratio;
		case RIGHT: return left + (bottom - top) * ratio;
		case TOP: return bottom - (right - left) / ratio;
		default: return top + (right - left) / ratio;
		}
	}

	/**
	 * Follows the pointer (x for LEFT and RIGHT, y for TOP and BOTTOM). Within snapRadius of the
	 * image's edge, or beyond it, the edge goes onto the image's edge. It stays far enough from the
	 * opposite edge that, at the given ratio, neither side of the window is under MIN_SIZE.
	 */
	public void followPointer(float x, float y, Rect imageRect, float snapRadius, float ratio) {
		// Keeps the shorter side at MIN_SIZE. Ratio 2 gives minWidth 80 and minHeight 40, ratio
		// 0.5 gives 40 and 80, and the free drag's ratio 1 gives 40 for both.
		float minWidth = MIN_SIZE * Math.max(1f, ratio);
		float minHeight = MIN_SIZE * Math.max(1f, 1f / ratio);
		switch (this) {
		case LEFT:
			// A pointer left of the image gives a negative difference, so it snaps too. Example:
			// snapRadius 6, image left 10, x 14 gives 10, then min(10, RIGHT 100 - 40) keeps 10.
			coordinate = Math.min(x - imageRect.left < snapRadius ? imageRect.left : x,
					RIGHT.coordinate - minWidth);
			break;
		case RIGHT:
			coordinate = Math.max(imageRect.right - x < snapRadius ? imageRect.right : x,
					LEFT.coordinate + minWidth);
			break;
		case TOP:
			coordinate = Math.min(y - imageRect.top < snapRadius ? imageRect.top : y,
					BOTTOM.coordinate - minHeight);
			break;
		default:
			coordinate = Math.max(imageRect.bottom - y < snapRadius ? imageRect.bottom : y,
					TOP.coordinate + minHeight);
		}
	}

	/**
	 * Whether, with the given edge put onto the image's edge, fitting this edge to the ratio would
	 * put this edge outside the image.
	 */
	public boolean wouldFitLeaveImage(Edge edge, Rect imageRect, float ratio) {
		float[] c = { LEFT.coordinate, TOP.coordinate, RIGHT.coordinate, BOTTOM.coordinate };
		// Only the copy changes; the real edges are left untouched.
		c[edge.ordinal()] = edge.imageEdge(imageRect);
		float fitted = fit(c[0], c[1], c[2], c[3], ratio);
		// A margin of 0 counts any distance past the image's edge.
		return isOutside(fitted, imageRect, 0f);
	}

	/** Puts the edge onto the image's edge. Returns the old coordinate minus the new one. */
	public float snapToImage(Rect imageRect) {
		float old = coordinate;
		coordinate = imageEdge(imageRect);
		// Example: LEFT at 5 with the image's left at 10 returns -5. Callers offset the opposite
		// edge by +5, which keeps the width.
		return old - coordinate;
	}

	/** Whether the edge is outside the image, or inside it by less than margin. */
	public boolean isOutsideImage(Rect imageRect, float margin) {
		return isOutside(coordinate, imageRect, margin);
	}

	private boolean isOutside(float value, Rect imageRect, float margin) {
		switch (this) {
		// A positive margin also counts an edge that is inside the image but nearer than margin; a
		// negative one needs the edge past the image by more than that amount.
		case LEFT: return value - imageRect.left < margin;
		case RIGHT: return imageRect.right - value < margin;
		case TOP: return value - imageRect.top < margin;
		default: return imageRect.bottom - value < margin;
		}
	}

	private float imageEdge(Rect imageRect) {
		switch (this) {
		case LEFT: return imageRect.left;
		case RIGHT: return imageRect.right;
		case TOP: return imageRect.top;
		default: return imageRect.bottom;
		}
	}
}
