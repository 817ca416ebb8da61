/*
 * Two edges, either of which may be null, kept as public mutable fields with no checks; handlers
 * act on primary before secondary.
 */
package com.edmodo.cropper.cropwindow.edge;

/**
 * A pair of edges. A handler keeps the edges it moves here, and the fixed-ratio corner handler
 * reorders them so that primary is the edge that follows the pointer.
 */
public final class EdgePair {

	public Edge primary;
	public Edge secondary;

	public EdgePair(Edge first, Edge second) {
		this.primary = first;
		this.secondary = second;
	}
}
