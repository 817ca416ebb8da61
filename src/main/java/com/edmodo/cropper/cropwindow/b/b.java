package com.edmodo.cropper.cropwindow.b;

import android.graphics.Rect;

/**
 * 
 * Handler for two edges.
 *
 */
final class b extends d {

    b(com.edmodo.cropper.cropwindow.a.a primaryEdge, com.edmodo.cropper.cropwindow.a.a secondaryEdge) {
        super(primaryEdge, secondaryEdge);
    }

    /**
     * Fixed-ratio corner drag. The ratio the window would have with the dragged edges at (x, y)
     * decides which edge follows the pointer. The other edge is then derived from the target
     * ratio.
     */
    @Override
    final void a(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {
        // Calculate the current aspect ratio
        float left = (b == com.edmodo.cropper.cropwindow.a.a.LEFT ? x : com.edmodo.cropper.cropwindow.a.a.LEFT.a());
        float top = (a_3 == com.edmodo.cropper.cropwindow.a.a.TOP ? y : com.edmodo.cropper.cropwindow.a.a.TOP.a());
        float right = (b == com.edmodo.cropper.cropwindow.a.a.RIGHT ? x : com.edmodo.cropper.cropwindow.a.a.RIGHT.a());
        float bottom = (a_3 == com.edmodo.cropper.cropwindow.a.a.BOTTOM ? y : com.edmodo.cropper.cropwindow.a.a.BOTTOM.a());
        // Example: 300 wide by 200 tall gives 1.5. Against a target of 1.0, the left/right edge in
        // b leads.
        float currentAspectRatio = (right - left) / (bottom - top);

        // Pick the edge that is moved first: the left/right edge when the
        // window is wider than the target ratio, else the top/bottom edge.
        if (currentAspectRatio > targetAspectRatio) {
            c.a = b;
            c.b = a_3;
        } else {
            c.a = a_3;
            c.b = b;
        }
        com.edmodo.cropper.cropwindow.a.a primaryEdge = c.a;
        com.edmodo.cropper.cropwindow.a.a secondaryEdge = c.b;

        // Move the primary edge, then fit the secondary edge to the ratio
        primaryEdge.a(x, y, imageRect, snapRadius, targetAspectRatio);
        secondaryEdge.c(targetAspectRatio);
        // If fitting the secondary edge pushed it out of bounds, it is pinned back to the image
        // and the primary is refit from the ratio instead.
        if (secondaryEdge.a(imageRect, snapRadius)) {
            secondaryEdge.a(imageRect);
            primaryEdge.c(targetAspectRatio);
        }
    }
}
