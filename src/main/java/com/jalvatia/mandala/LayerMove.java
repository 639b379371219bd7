package com.jalvatia.mandala;

/**
 * A layer move: the shape at index from goes to index to.
 */
public final class LayerMove {

	final int from;
	final int to;

	public LayerMove(int from, int to) {
		this.from = from;
		this.to = to;
	}
}
