/*
 * Drags one corner. Handle.find creates it with a TOP or BOTTOM as firstEdge and a LEFT or RIGHT
 * as secondEdge. A free drag uses the inherited drag, which moves both edges after the pointer. A
 * fixed-ratio drag lets one edge follow the pointer and derives the other from the ratio, and
 * rewrites the order in the shared edgePair to do so.
 */
package com.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

/**
 * 
 * Handler for two edges.
 *
 */
final class CornerHandler extends EdgeHandler {

    CornerHandler(Edge primaryEdge, Edge secondaryEdge) {
        super(primaryEdge, secondaryEdge);
    }

    /**
     * Fixed-ratio corner drag. The ratio the window would have with the dragged edges at (x, y)
     * decides which edge follows the pointer. The other edge is then derived from the target
     * ratio.
     */
    @Override
    final void dragKeepingRatio(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {
        // Calculate the current aspect ratio
        float left = (secondEdge == Edge.LEFT ? x : Edge.LEFT.getCoordinate());
        float top = (firstEdge == Edge.TOP ? y : Edge.TOP.getCoordinate());
        float right = (secondEdge == Edge.RIGHT ? x : Edge.RIGHT.getCoordinate());
        float bottom = (firstEdge == Edge.BOTTOM ? y : Edge.BOTTOM.getCoordinate());
        // Example: 300 wide by 200 tall gives 1.5. Against a target of 1.0, the left/right edge in
        // secondEdge leads.
        float currentAspectRatio = (right - left) / (bottom - top);

        // Pick the edge that is moved first: the left/right edge when the
        // window is wider than the target ratio, else the top/bottom edge.
        if (currentAspectRatio > targetAspectRatio) {
            // The new order stays in edgePair after this call; the free drag still moves both
            // edges, so the order only changes which one moves first.
            edgePair.primary = secondEdge;
            edgePair.secondary = firstEdge;
        } else {
            edgePair.primary = firstEdge;
            edgePair.secondary = secondEdge;
        }
        Edge primaryEdge = edgePair.primary;
        Edge secondaryEdge = edgePair.secondary;

        // Move the primary edge, then fit the secondary edge to the ratio
        primaryEdge.followPointer(x, y, imageRect, snapRadius, targetAspectRatio);
        // Example: ratio 1 with TOP at 0, BOTTOM leading to 140 and LEFT at 0: RIGHT becomes 0 +
        // 140 * 1 = 140.
        secondaryEdge.fitToRatio(targetAspectRatio);
        // If fitting the secondary edge pushed it out of bounds, it is pinned back to the image
        // and the primary is refit from the ratio instead.
        if (secondaryEdge.isOutsideImage(imageRect, snapRadius)) {
            secondaryEdge.snapToImage(imageRect);
            // After this refit the primary edge may no longer sit under the pointer.
            primaryEdge.fitToRatio(targetAspectRatio);
        }
    }
}
