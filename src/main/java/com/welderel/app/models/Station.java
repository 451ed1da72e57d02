package com.welderel.app.models;

import android.support.v4.util.Pair;

import java.util.ArrayList;

/**
 * A station by its unique name, placed on the map by its node.
 */
public class Station {

	public final Node node;
	public final String name;
	public String nameForSearchingWithAscii;
	public String localeName;
	public String zone;
	/** Map pixel of the station, from its node's geo object. */
	public final double mapX;
	public final double mapY;
	/** One (icon resource id, tint colour or 0) pair per line serving the station. */
	public final ArrayList<Pair<Integer, Integer>> resLineIds = new ArrayList<Pair<Integer, Integer>>();

	public Station(Node node, String name) {
		this.node = node;
		this.name = name;
		this.mapX = node.geo.x;
		this.mapY = node.geo.y;
	}
}
