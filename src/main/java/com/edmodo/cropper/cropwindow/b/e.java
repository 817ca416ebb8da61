package com.edmodo.cropper.cropwindow.b;

import android.graphics.Rect;

/**
 * Handler for TOP or BOTTOM edge.
 * 
 */
final class e extends d {

    private com.edmodo.cropper.cropwindow.a.a d;

    e(com.edmodo.cropper.cropwindow.a.a edge) {
        super(edge, null);
        this.d = edge;
    }

    /**
     * Fixed-ratio drag of TOP or BOTTOM. The height comes from the drag, and the width is then
     * rebuilt around the current centre.
     */
    @Override
    final void a(float x, float y, float targetAspectRatio, final Rect imageRect, final float snapRadius) {
        // Move the edge, then increase/decrease the width relative to the center.
        d.a(x, y, imageRect, snapRadius, targetAspectRatio);

        float left = com.edmodo.cropper.cropwindow.a.a.LEFT.a();
        float top = com.edmodo.cropper.cropwindow.a.a.TOP.a();
        float right = com.edmodo.cropper.cropwindow.a.a.RIGHT.a();
        float bottom = com.edmodo.cropper.cropwindow.a.a.BOTTOM.a();
        float newWidth = (bottom - top) * targetAspectRatio;
        // Half the width change goes to each side, so the centre stays put. Example: height 100,
        // ratio 2 gives width 200; current width 160 gives adjust 20, so LEFT moves -20 and RIGHT
        // moves +20.
        float adjust = (newWidth - (right - left)) / 2;

        com.edmodo.cropper.cropwindow.a.a.LEFT.a(left - adjust);
        com.edmodo.cropper.cropwindow.a.a.RIGHT.a(adjust + right);

        // Checks if leftEdge is out of bounds.
        if (com.edmodo.cropper.cropwindow.a.a.LEFT.a(imageRect, snapRadius)) {
            // If left edge is outside image, move it inside.
            if (!d.a(com.edmodo.cropper.cropwindow.a.a.LEFT, imageRect, targetAspectRatio)) {
                // RIGHT is shifted by the negated offset LEFT was moved by, keeping the width
                // through the clamp. The height is then refit to the ratio.
                float offset = com.edmodo.cropper.cropwindow.a.a.LEFT.a(imageRect);
                com.edmodo.cropper.cropwindow.a.a.RIGHT.b(-offset);

                // Adjust the height to match the target aspect ratio.
                d.c(targetAspectRatio);
            }
        }

        // Checks if rightEdge is out of bounds.
        if (com.edmodo.cropper.cropwindow.a.a.RIGHT.a(imageRect, snapRadius)) {
            // If right edge is outside image, move it inside.
            if (!d.a(com.edmodo.cropper.cropwindow.a.a.RIGHT, imageRect, targetAspectRatio)) {
                // RIGHT is checked after LEFT's correction, so both clamps can apply in one drag,
                // each followed by a height refit.
                float offset = com.edmodo.cropper.cropwindow.a.a.RIGHT.a(imageRect);
                com.edmodo.cropper.cropwindow.a.a.LEFT.b(-offset);

                // Adjust the height to match the target aspect ratio.
                d.c(targetAspectRatio);
            }
        }
    }
}
