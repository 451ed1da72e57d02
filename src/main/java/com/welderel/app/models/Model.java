package com.welderel.app.models;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The loaded network and the map's size and bounds, shared by the whole app.
 */
public class Model {

	private static final Model instance = new Model();

	public static Model getInstance() {
		return instance;
	}

	public final ArrayList<GeoObject> geos = new ArrayList<GeoObject>();
	public final ArrayList<Station> stations = new ArrayList<Station>();
	public final ArrayList<Company> companies = new ArrayList<Company>();
	public final ArrayList<Line> lines = new ArrayList<Line>();
	/** Points drawn between two stations, keyed "A;B", in pixels of the current map. */
	public final HashMap<String, ArrayList<PointF>> additionalRoutePointMap = new HashMap<String, ArrayList<PointF>>();

	/** Pixel size of the map. */
	public int mapSizeX;
	public int mapSizeY;
	/** Width of the space in which the data's x, y are given. */
	public double originalMapWidth;

	public double NORTH_WEST_LONGITUDE;
	public double NORTH_WEST_LATITUDE;
	public double SOUTH_EAST_LONGITUDE;
	public double SOUTH_EAST_LATITUDE;

	public void setOriginalMapSize(int width, int height) {
		mapSizeX = width;
		mapSizeY = height;
	}

	public int getOriginalMapSizeX() {
		return mapSizeX;
	}

	public int getOriginalMapSizeY() {
		return mapSizeY;
	}

	public void setCustomMapFactor(double originalMapWidth) {
		this.originalMapWidth = originalMapWidth;
	}

	public void setBounds(double northWestLongitude, double northWestLatitude, double southEastLongitude, double southEastLatitude) {
		NORTH_WEST_LONGITUDE = northWestLongitude;
		NORTH_WEST_LATITUDE = northWestLatitude;
		SOUTH_EAST_LONGITUDE = southEastLongitude;
		SOUTH_EAST_LATITUDE = southEastLatitude;
	}

	public GeoObject getGeoObjectByCoords(double latitude, double longitude, double x, double y) {
		for (GeoObject geo : geos) {
			if (geo.latitude == latitude && geo.longitude == longitude && geo.x == x && geo.y == y) {
				return geo;
			}
		}
		return null;
	}

	public Station getStationByName(String name) {
		for (Station station : stations) {
			if (station.name.equals(name)) {
				return station;
			}
		}
		return null;
	}

	public Company getCompanyByName(String name) {
		for (Company company : companies) {
			if (company.name.equals(name)) {
				return company;
			}
		}
		return null;
	}

	public Line getLineByIndex(int index) {
		for (Line line : lines) {
			if (line.index == index) {
				return line;
			}
		}
		return null;
	}

	/** The lines that stop at the station, in the order of lines. */
	public ArrayList<Line> getLinesForStation(Station station) {
		ArrayList<Line> result = new ArrayList<Line>();
		for (Line line : lines) {
			for (LineStation lineStation : line.lineStations) {
				if (lineStation.station == station) {
					result.add(line);
					break;
				}
			}
		}
		return result;
	}
}
