package com.welderel.app.models;

/**
 * The point of the network where a station stands.
 */
public class Node {

	public final GeoObject geo;

	public Node(GeoObject geo) {
		this.geo = geo;
	}
}
