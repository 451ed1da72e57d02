package com.welderel.app.models;

/**
 * A place: its latitude and longitude, and its x, y in pixels of the current map.
 */
public class GeoObject {

	public final double latitude;
	public final double longitude;
	public final double x;
	public final double y;

	public GeoObject(double latitude, double longitude, double x, double y) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.x = x;
		this.y = y;
	}
}
