package com.welderel.app.models;

/**
 * A station as a stop of one line; the nodes of the route search.
 */
public class LineStation {

	public final Line line;
	public final Station station;
	public final String mark;

	public LineStation(Line line, Station station, String mark) {
		this.line = line;
		this.station = station;
		this.mark = mark;
	}
}
