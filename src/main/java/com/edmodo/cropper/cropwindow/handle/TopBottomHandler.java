/*
 * Drags the top or bottom side alone. On the free path EdgeHandler.drag moves only this edge,
 * because secondEdge is null. On the fixed-ratio path the edge moves, the width is rebuilt evenly
 * about the centre, and LEFT or RIGHT is pulled back onto the image when it crosses it.
 * CropImageView undoes the step if an edge still ends up outside the image.
 */
package com.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

/**
 * Handler for TOP or BOTTOM edge.
 * 
 */
final class TopBottomHandler extends EdgeHandler {

    /**
     * The same edge as firstEdge, kept for the ratio path.
     */
    private Edge edge;

    TopBottomHandler(Edge edge) {
        super(edge, null);
        this.edge = edge;
    }

    /**
     * Fixed-ratio drag of TOP or BOTTOM. The height comes from the drag, and the width is then
     * rebuilt around the current centre.
     */
    @Override
    final void dragKeepingRatio(float x, float y, float targetAspectRatio, final Rect imageRect, final float snapRadius) {
        // Move the edge, then increase/decrease the width relative to the center.
        edge.followPointer(x, y, imageRect, snapRadius, targetAspectRatio);

        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        float newWidth = (bottom - top) * targetAspectRatio;
        // Half the width change goes to each side, so the centre stays put. Example: height 100,
        // ratio 2 gives width 200; current width 160 gives adjust 20, so LEFT moves -20 and RIGHT
        // moves +20.
        float adjust = (newWidth - (right - left)) / 2;

        // Set before the bounds checks below, which read these new values.
        Edge.LEFT.setCoordinate(left - adjust);
        Edge.RIGHT.setCoordinate(adjust + right);

        // Checks if leftEdge is out of bounds.
        if (Edge.LEFT.isOutsideImage(imageRect, snapRadius)) {
            // If left edge is outside image, move it inside.
            if (!edge.wouldFitLeaveImage(Edge.LEFT, imageRect, targetAspectRatio)) {
                // RIGHT is shifted by the negated offset LEFT was moved by, keeping the width
                // through the clamp. The height is then refit to the ratio.
                float offset = Edge.LEFT.snapToImage(imageRect);
                // Example: LEFT at 7 with the image left at 10: snapToImage returns -3 and RIGHT
                // moves +3, so the width holds.
                Edge.RIGHT.offset(-offset);

                // Adjust the height to match the target aspect ratio.
                edge.fitToRatio(targetAspectRatio);
            }
        }

        // Checks if rightEdge is out of bounds.
        if (Edge.RIGHT.isOutsideImage(imageRect, snapRadius)) {
            // If right edge is outside image, move it inside.
            if (!edge.wouldFitLeaveImage(Edge.RIGHT, imageRect, targetAspectRatio)) {
                // RIGHT is checked after LEFT's correction, so both clamps can apply in one drag,
                // each followed by a height refit.
                float offset = Edge.RIGHT.snapToImage(imageRect);
                // Example: RIGHT at 204 with the image right at 200: snapToImage returns 4 and
                // LEFT moves -4.
                Edge.LEFT.offset(-offset);

                // Adjust the height to match the target aspect ratio.
                edge.fitToRatio(targetAspectRatio);
            }
        }
    }
}
