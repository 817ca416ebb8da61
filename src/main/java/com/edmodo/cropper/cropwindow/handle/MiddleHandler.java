/*
 * Handle.find uses it for a touch inside the window away from its edges; the grab offset turns the
 * pointer into the new top-left corner. Both drag paths are the same, because moving the window
 * without resizing it keeps any ratio.
 */
package com.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

/**
 * Handler for the middle of the window: moves the whole window, its size kept, with (x, y) the
 * new top-left corner. Near or beyond the image's edges the window is pulled onto them.
 */
final class MiddleHandler extends EdgeHandler {

	MiddleHandler() {
		super(null, null);
	}

	@Override
	final void dragKeepingRatio(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {
		drag(x, y, imageRect, snapRadius);
	}

	@Override
	void drag(float x, float y, Rect imageRect, float snapRadius) {
		Edge left = Edge.LEFT;
		Edge top = Edge.TOP;
		Edge right = Edge.RIGHT;
		Edge bottom = Edge.BOTTOM;
		// The opposite edges shift first because the delta reads LEFT and TOP before they change.
		// Example: LEFT 50 and x 60 move RIGHT by +10; in the other order the delta would be 0.
		right.offset(x - left.getCoordinate());
		bottom.offset(y - top.getCoordinate());
		left.setCoordinate(x);
		top.setCoordinate(y);
		// Snapping an edge returns old minus new, so the opposite edge moves by the same amount.
		if (left.isOutsideImage(imageRect, snapRadius)) {
			right.offset(-left.snapToImage(imageRect));
		}
		if (right.isOutsideImage(imageRect, snapRadius)) {
			left.offset(-right.snapToImage(imageRect));
		}
		if (top.isOutsideImage(imageRect, snapRadius)) {
			bottom.offset(-top.snapToImage(imageRect));
		}
		if (bottom.isOutsideImage(imageRect, snapRadius)) {
			top.offset(-bottom.snapToImage(imageRect));
		}
	}
}
