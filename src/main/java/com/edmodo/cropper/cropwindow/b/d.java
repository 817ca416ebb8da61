package com.edmodo.cropper.cropwindow.b;

import android.graphics.Rect;

/**
 * 
 * Handler for one or more edges.
 *
 */
abstract class d {

    /**
     * a_3 and b hold the constructor's edges. Either may be null: e passes null as the second, f
     * as the first.
     */
    com.edmodo.cropper.cropwindow.a.a a_3;
    com.edmodo.cropper.cropwindow.a.a b;
    com.edmodo.cropper.cropwindow.a.b c;

    d(com.edmodo.cropper.cropwindow.a.a firstEdge, com.edmodo.cropper.cropwindow.a.a secondEdge) {
        this.a_3 = firstEdge;
        this.b = secondEdge;
        c = new com.edmodo.cropper.cropwindow.a.b(this.a_3, this.b);
    }

    /**
     * Update the crop window edge to the given position, keeping the
     * given aspect ratio.
     */
    abstract void a(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius);

    /**
     * Updates the values of the edge(s) being moved.
     */
    void a(float x, float y, Rect imageRect, float snapRadius) {
        // Move without a ratio: each non-null edge of the pair follows the pointer with 1f passed
        // as the ratio. The null checks cover single-edge handlers.
        com.edmodo.cropper.cropwindow.a.b edgePair = this.c;
        com.edmodo.cropper.cropwindow.a.a firstEdge = edgePair.a;
        com.edmodo.cropper.cropwindow.a.a secondEdge = edgePair.b;

        if (firstEdge != null) {
            firstEdge.a(x, y, imageRect, snapRadius, 1f);
        }

        if (secondEdge != null) {
            secondEdge.a(x, y, imageRect, snapRadius, 1f);
        }
    }
}
