/*
 * Drags the left or right side alone. On the free path EdgeHandler.drag moves only this edge,
 * because firstEdge is null. On the fixed-ratio path the edge moves, the height is rebuilt evenly
 * about the centre, and TOP or BOTTOM is pulled back onto the image when it crosses it.
 * CropImageView undoes the step if an edge still ends up outside the image.
 */
package com.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

/**
 * Handler for LEFT or RIGHT edge.
 * 
 */
final class LeftRightHandler extends EdgeHandler {

    /**
     * The same edge as secondEdge, kept for the ratio path.
     */
    private Edge edge;

    LeftRightHandler(Edge edge) {
        super(null, edge);
        this.edge = edge;
    }

    /**
     * Fixed-ratio drag of LEFT or RIGHT. The width comes from the drag, and the height is then
     * rebuilt around the current centre.
     */
    @Override
    final void dragKeepingRatio(float x, float y, float targetAspectRatio, final Rect imageRect, final float snapRadius) {
        // Move the edge, then increase/decrease the height relative to the center.
        edge.followPointer(x, y, imageRect, snapRadius, targetAspectRatio);

        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        float newHeight = (right - left) / targetAspectRatio;
        // Half the height change goes to each side, so the centre stays put. Example: width 300,
        // ratio 1.5 gives height 200; current height 180 gives adjust 10, so TOP moves -10 and
        // BOTTOM moves +10.
        float adjust = (newHeight - (bottom - top)) / 2;

        // Set before the bounds checks below, which read these new values.
        Edge.TOP.setCoordinate(top - adjust);
        Edge.BOTTOM.setCoordinate(adjust + bottom);

        // Checks if topEdge is out of bounds.
        if (Edge.TOP.isOutsideImage(imageRect, snapRadius)) {
            // If top edge is outside image, move it inside.
            if (!edge.wouldFitLeaveImage(Edge.TOP, imageRect, targetAspectRatio)) {
                // BOTTOM is shifted by the negated offset TOP was moved by, keeping the height
                // through the clamp. The width is then refit to the ratio.
                float offset = Edge.TOP.snapToImage(imageRect);
                // Example: TOP at 8 with the image top at 10: snapToImage returns -2 and BOTTOM
                // moves +2, so the height holds.
                Edge.BOTTOM.offset(-offset);

                // Adjust the width to match the target aspect ratio.
                edge.fitToRatio(targetAspectRatio);
            }
        }

        // Checks if bottomEdge is out of bounds.
        if (Edge.BOTTOM.isOutsideImage(imageRect, snapRadius)) {
            // If bottom edge is outside image, move it inside.
            if (!edge.wouldFitLeaveImage(Edge.BOTTOM, imageRect, targetAspectRatio)) {
                // BOTTOM is checked after TOP's correction, so both clamps can apply in one drag,
                // each followed by a width refit.
                float offset = Edge.BOTTOM.snapToImage(imageRect);
                // Example: BOTTOM at 205 with the image bottom at 200: snapToImage returns 5 and
                // TOP moves -5.
                Edge.TOP.offset(-offset);

                // Adjust the width to match the target aspect ratio.
                edge.fitToRatio(targetAspectRatio);
            }
        }
    }
}
