/*
 * Base of the four drag handlers. It stores the edges it is given and builds the edgePair that
 * drag walks. Each subclass supplies dragKeepingRatio; CornerHandler also changes edgePair's
 * order, and MiddleHandler replaces drag altogether.
 */
package com.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.edmodo.cropper.cropwindow.edge.EdgePair;

/**
 * 
 * Handler for one or more edges.
 *
 */
abstract class EdgeHandler {

    /**
     * firstEdge and secondEdge hold the constructor's edges. Either may be null: TopBottomHandler
     * passes null as the second, LeftRightHandler as the first.
     */
    Edge firstEdge;
    Edge secondEdge;
    /**
     * Starts as (firstEdge, secondEdge); only CornerHandler reorders it.
     */
    EdgePair edgePair;

    EdgeHandler(Edge firstEdge, Edge secondEdge) {
        this.firstEdge = firstEdge;
        this.secondEdge = secondEdge;
        edgePair = new EdgePair(this.firstEdge, this.secondEdge);
    }

    /**
     * Update the crop window edge to the given position, keeping the
     * given aspect ratio.
     */
    abstract void dragKeepingRatio(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius);

    /**
     * Updates the values of the edge(s) being moved.
     */
    void drag(float x, float y, Rect imageRect, float snapRadius) {
        // Move without a ratio: each non-null edge of the pair follows the pointer with 1f passed
        // as the ratio. The null checks cover single-edge handlers.
        Edge primaryEdge = edgePair.primary;
        Edge secondaryEdge = edgePair.secondary;

        if (primaryEdge != null) {
            // With ratio 1, followPointer's minimum is MIN_SIZE in both directions.
            primaryEdge.followPointer(x, y, imageRect, snapRadius, 1f);
        }

        if (secondaryEdge != null) {
            secondaryEdge.followPointer(x, y, imageRect, snapRadius, 1f);
        }
    }
}
