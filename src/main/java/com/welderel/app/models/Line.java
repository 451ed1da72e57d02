/*
 * Holds one line of the network: its names, operator, type, colours and icons, and its stops.
 */
package com.welderel.app.models;

import java.util.ArrayList;

/**
 * A line with its stops in riding order.
 */
public class Line {

	public final int index;
	public String name;
	public String nameForSearchingWithAscii;
	public String localeName;
	public String nameLong;
	public String nameShort;
	public Company company;
	public String type;
	public String color;
	public String icon;
	public int lineColorId;
	public int iconResId;
	public int iconColorId;
	/**
	 * Kept in riding order, because the route search rides only from a stop to its neighbours in
	 * this list.
	 */
	public final ArrayList<LineStation> lineStations = new ArrayList<LineStation>();

	public Line(int index) {
		this.index = index;
	}
}
