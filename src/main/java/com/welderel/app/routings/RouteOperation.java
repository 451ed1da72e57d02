package com.welderel.app.routings;

import android.content.Context;

import com.welderel.app.models.Line;
import com.welderel.app.models.LineStation;
import com.welderel.app.models.Model;
import com.welderel.app.models.Station;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * The fastest route between two stations over the line stations of the Model. A city's subclass
 * gives the speed, the slow-down factors, the transfer penalties and the extra links.
 */
public abstract class RouteOperation {

	/** Minutes of the last route found. */
	public double totalMinutes;

	public RouteOperation() {
	}

	public RouteOperation(Context c) {
	}

	protected abstract double SpeedKmPerMin();

	protected abstract double TransferPenaltyMinutes();

	protected abstract double TransferPenaltyBetweenStations(LineStation stationA, LineStation stationB);

	protected abstract double SlowDownFactorBetweenStations(LineStation stationA, LineStation stationB);

	protected abstract ArrayList<LineStation> ExtraConnectionsFromStation(LineStation currentStation);

	/** Where current's station is a, adds b's line stations to extra; where it is b, adds a's. */
	protected void fillExtraStations(ArrayList<LineStation> extra, LineStation current, Station a, Station b) {
		if (current.station == a) {
			extra.addAll(lineStationsAt(b));
		} else if (current.station == b) {
			extra.addAll(lineStationsAt(a));
		}
	}

	/**
	 * Dijkstra from every line station of from to the first line station of to that is settled.
	 * Gives the line stations in riding order and sets totalMinutes, or gives null where to can't
	 * be reached.
	 */
	public ArrayList<LineStation> findRoute(Station from, Station to) {
		HashMap<LineStation, Double> minutes = new HashMap<LineStation, Double>();
		HashMap<LineStation, LineStation> previous = new HashMap<LineStation, LineStation>();
		HashSet<LineStation> settled = new HashSet<LineStation>();
		PriorityQueue<Map.Entry<LineStation, Double>> queue = new PriorityQueue<Map.Entry<LineStation, Double>>(11, Map.Entry.comparingByValue());
		for (LineStation start : lineStationsAt(from)) {
			minutes.put(start, 0d);
			queue.add(new AbstractMap.SimpleEntry<LineStation, Double>(start, 0d));
		}
		while (!queue.isEmpty()) {
			LineStation current = queue.poll().getKey();
			if (!settled.add(current)) {
				continue;
			}
			if (current.station == to) {
				totalMinutes = minutes.get(current);
				ArrayList<LineStation> route = new ArrayList<LineStation>();
				for (LineStation ls = current; ls != null; ls = previous.get(ls)) {
					route.add(ls);
				}
				Collections.reverse(route);
				return route;
			}
			ArrayList<LineStation> rides = current.line.lineStations;
			int i = rides.indexOf(current);
			LinkedHashMap<LineStation, Double> next = new LinkedHashMap<LineStation, Double>();
			if (i > 0) {
				next.put(rides.get(i - 1), rideMinutes(current, rides.get(i - 1)));
			}
			if (i < rides.size() - 1) {
				next.put(rides.get(i + 1), rideMinutes(current, rides.get(i + 1)));
			}
			ArrayList<LineStation> changes = lineStationsAt(current.station);
			changes.addAll(ExtraConnectionsFromStation(current));
			for (LineStation change : changes) {
				if (change != current) {
					next.put(change, TransferPenaltyBetweenStations(current, change));
				}
			}
			for (LineStation ls : next.keySet()) {
				double m = minutes.get(current) + next.get(ls);
				if (!settled.contains(ls) && (!minutes.containsKey(ls) || m < minutes.get(ls))) {
					minutes.put(ls, m);
					previous.put(ls, current);
					queue.add(new AbstractMap.SimpleEntry<LineStation, Double>(ls, m));
				}
			}
		}
		return null;
	}

	private double rideMinutes(LineStation a, LineStation b) {
		return distanceKm(a.station, b.station) / SpeedKmPerMin() * SlowDownFactorBetweenStations(a, b);
	}

	/** Great-circle distance between the two stations. */
	private static double distanceKm(Station a, Station b) {
		double lat1 = Math.toRadians(a.node.geo.latitude);
		double lat2 = Math.toRadians(b.node.geo.latitude);
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
				* Math.pow(Math.sin(Math.toRadians(b.node.geo.longitude - a.node.geo.longitude) / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	private static ArrayList<LineStation> lineStationsAt(Station station) {
		ArrayList<LineStation> result = new ArrayList<LineStation>();
		for (Line line : Model.getInstance().lines) {
			for (LineStation ls : line.lineStations) {
				if (ls.station == station) {
					result.add(ls);
				}
			}
		}
		return result;
	}
}
