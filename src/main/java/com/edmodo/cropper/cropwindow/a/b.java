package com.edmodo.cropper.cropwindow.a;

/**
 * A pair of edges. A handler keeps the edges it moves here, and the fixed-ratio corner handler
 * reorders them so that a is the edge that follows the pointer.
 */
public final class b {

	public a a;
	public a b;

	public b(a first, a second) {
		this.a = first;
		this.b = second;
	}
}
