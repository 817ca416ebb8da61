package com.edmodo.cropper.cropwindow.b;

import android.graphics.Rect;

/**
 * Handler for LEFT or RIGHT edge.
 * 
 */
final class f extends d {

    private com.edmodo.cropper.cropwindow.a.a d;

    f(com.edmodo.cropper.cropwindow.a.a edge) {
        super(null, edge);
        this.d = edge;
    }

    /**
     * Fixed-ratio drag of LEFT or RIGHT. The width comes from the drag, and the height is then
     * rebuilt around the current centre.
     */
    @Override
    final void a(float x, float y, float targetAspectRatio, final Rect imageRect, final float snapRadius) {
        // Move the edge, then increase/decrease the height relative to the center.
        d.a(x, y, imageRect, snapRadius, targetAspectRatio);

        float left = com.edmodo.cropper.cropwindow.a.a.LEFT.a();
        float top = com.edmodo.cropper.cropwindow.a.a.TOP.a();
        float right = com.edmodo.cropper.cropwindow.a.a.RIGHT.a();
        float bottom = com.edmodo.cropper.cropwindow.a.a.BOTTOM.a();
        float newHeight = (right - left) / targetAspectRatio;
        // Half the height change goes to each side, so the centre stays put. Example: width 300,
        // ratio 1.5 gives height 200; current height 180 gives adjust 10, so TOP moves -10 and
        // BOTTOM moves +10.
        float adjust = (newHeight - (bottom - top)) / 2;

        com.edmodo.cropper.cropwindow.a.a.TOP.a(top - adjust);
        com.edmodo.cropper.cropwindow.a.a.BOTTOM.a(adjust + bottom);

        // Checks if topEdge is out of bounds.
        if (com.edmodo.cropper.cropwindow.a.a.TOP.a(imageRect, snapRadius)) {
            // If top edge is outside image, move it inside.
            if (!d.a(com.edmodo.cropper.cropwindow.a.a.TOP, imageRect, targetAspectRatio)) {
                // BOTTOM is shifted by the negated offset TOP was moved by, keeping the height
                // through the clamp. The width is then refit to the ratio.
                float offset = com.edmodo.cropper.cropwindow.a.a.TOP.a(imageRect);
                com.edmodo.cropper.cropwindow.a.a.BOTTOM.b(-offset);

                // Adjust the width to match the target aspect ratio.
                d.c(targetAspectRatio);
            }
        }

        // Checks if bottomEdge is out of bounds.
        if (com.edmodo.cropper.cropwindow.a.a.BOTTOM.a(imageRect, snapRadius)) {
            // If bottom edge is outside image, move it inside.
            if (!d.a(com.edmodo.cropper.cropwindow.a.a.BOTTOM, imageRect, targetAspectRatio)) {
                // BOTTOM is checked after TOP's correction, so both clamps can apply in one drag,
                // each followed by a width refit.
                float offset = com.edmodo.cropper.cropwindow.a.a.BOTTOM.a(imageRect);
                com.edmodo.cropper.cropwindow.a.a.TOP.b(-offset);

                // Adjust the width to match the target aspect ratio.
                d.c(targetAspectRatio);
            }
        }
    }
}
