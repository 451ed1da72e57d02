/*
 * Builds the in-memory transit model from the SQLite table rs_map, then adds hand-placed route
 * points. Each row describes one stop on one line. prepareDatabase turns each row into shared
 * GeoObject, Station, Company and Line objects, found or created through the Model singleton's
 * lookups, plus one new LineStation. After the cursor closes, station-pair strings are parsed into
 * scaled PointF lists, each station gets icon and tint pairs for its lines, and companies and
 * stations are sorted by name. The two private helpers give names containing Swedish letters, é or
 * bullets an ASCII form for searching.
 */
package com.welderel.stockholm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.v4.util.Pair;

import com.welderel.app.StartupAsyncTask;
import com.welderel.app.data.MyDatabase;
import com.welderel.app.models.Company;
import com.welderel.app.models.GeoObject;
import com.welderel.app.models.Line;
import com.welderel.app.models.LineStation;
import com.welderel.app.models.Model;
import com.welderel.app.models.Node;
import com.welderel.app.models.Station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StockholmStartup extends StartupAsyncTask {

	public StockholmStartup(Context c) {
		super(c);
	}
	
	@Override
	protected void prepareDatabase() {
		Context c = weakContext.get();
		
		SQLiteDatabase db = new MyDatabase(c).getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT pk AS _id, * FROM rs_map", null);
		
		ArrayList<String> iconNames = new ArrayList<String>();
		String s;
		
		Model model = Model.getInstance();
		// Ratio of the current map width to the width the database coordinates were drawn for.
		// Both new geo object positions and the extra route points are multiplied by it, so they
		// share one scale.
		final double factor = model.mapSizeX / model.originalMapWidth;
		
		while (cursor.moveToNext()) {
			int pk = cursor.getInt(cursor.getColumnIndex("pk"));
			double latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
			double longitude = cursor.getDouble(cursor.getColumnIndex("lng"));
			double originalX = cursor.getDouble(cursor.getColumnIndex("x"));
			double originalY = cursor.getDouble(cursor.getColumnIndex("y"));
			int line_index = cursor.getInt(cursor.getColumnIndex("line_index"));
			String line_name = cursor.getString(cursor.getColumnIndex("line"));
			String line_longName = cursor.getString(cursor.getColumnIndex("l_name"));
			String l_alt = cursor.getString(cursor.getColumnIndex("l_alt"));
			String l_short = cursor.getString(cursor.getColumnIndex("l_short"));
			String l_alt_short = cursor.getString(cursor.getColumnIndex("l_alt_short"));
			String line_type = cursor.getString(cursor.getColumnIndex("line_type"));
			String line_color = cursor.getString(cursor.getColumnIndex("line_color"));
			String line_icon = cursor.getString(cursor.getColumnIndex("line_icon")); // also used to find the icon resource
			String company = cursor.getString(cursor.getColumnIndex("company"));
			String company_alt = cursor.getString(cursor.getColumnIndex("company_alt"));
			String station = cursor.getString(cursor.getColumnIndex("station")); // unique station name
			String station_alt = cursor.getString(cursor.getColumnIndex("station_alt"));
			String st_mark = cursor.getString(cursor.getColumnIndex("st_mark"));
			String st_zone = cursor.getString(cursor.getColumnIndex("st_zone"));
			
			// Reuse an existing geo object with the same coordinates
			GeoObject geoObject = model.getGeoObjectByCoords(latitude, longitude, originalX, originalY);
			// Rows that share a position, such as one stop served by several lines, share a single
			// GeoObject; only a newly created one is stored, scaled by factor.
			if (geoObject == null) {
				geoObject = new GeoObject(latitude, longitude, originalX * factor, originalY * factor);
				model.geos.add(geoObject);
			}

			// For this implementation, we do a straight 1:1 mapping of nodes and geos
			Node node = new Node(geoObject);

			// Get or create station
			Station st = model.getStationByName(station);
			// Stations are keyed by exact name, so the first row with a given name sets the
			// alternate name and zone, and later rows for that name only add line stops.
			if(st == null) {
				st = new Station(node, station);
				
				// If name contains non ascii characters, store a version in ascii also
				if(stringContainsNonAsciiCharacters(station)) {
					st.nameForSearchingWithAscii = convertStringToASCII(station);
				}
				
				// A null or empty station_alt leaves localeName null rather than an empty string.
				st.localeName = station_alt != null && station_alt.length() > 0 ? station_alt : null;
				
				st.zone = st_zone;
				
				model.stations.add(st);
			}
			
			// Get or create company
			Company comp = model.getCompanyByName(company);
			// Companies are keyed by name in the same first-row-wins way.
			if(comp == null) {
				comp = new Company(company);
				
				// If name contains non ascii characters, store a version in ascii also
				if(stringContainsNonAsciiCharacters(company)) {
					comp.nameForSearchingWithAscii = convertStringToASCII(company);
				}
				
				comp.localeName = company_alt != null && company_alt.length() > 0 ? company_alt : null;
				
				model.companies.add(comp);
			}
			
			// Get or create line
			Line line = model.getLineByIndex(line_index);
			// Lines are keyed by line_index, not by name, so every descriptive field and the
			// company link come from the first row carrying that index.
			if(line == null) {
				line = new Line(line_index);
				
				line.name = line_name;
				
				// If name contains non ascii characters, store a version in ascii also
				if(stringContainsNonAsciiCharacters(line_name)) {
					line.nameForSearchingWithAscii = convertStringToASCII(line_name);
				}
				
				line.localeName = l_alt != null && l_alt.length() > 0 ? l_alt : null;
				
				line.nameLong = line_longName;
				line.nameShort = l_short;
				line.company = comp;
				line.type = line_type;
				line.color = line_color;
				
				line.icon = line_icon;
				
				// Color.parseColor throws IllegalArgumentException for text it cannot parse, which
				// would end the whole load.
				line.lineColorId = Color.parseColor(line.color);
				
				// Icons listed in iconNames are used without a tint color
				s = line.icon.replaceFirst("[.][^.]+$", "").toLowerCase();
				if(iconNames.contains(s)) {
					line.iconResId = c.getResources().getIdentifier("line_" + s, "drawable", c.getPackageName());
					line.iconColorId = 0;
				}
				else {
					s = line.icon.replaceFirst("[.][^.]+$", "").toLowerCase();
					line.iconResId = c.getResources().getIdentifier("line_" + s, "drawable", c.getPackageName());
					// Outside iconNames, the icon is tinted with the line's own color.
					line.iconColorId = Color.parseColor(line.color);
				}
				
				model.lines.add(line);
			}
			
			// One LineStation is made per row and appended in the order the cursor returns rows.
			// The query has no ORDER BY, so stop order on a line relies on the order SQLite
			// yields.
			LineStation ls = new LineStation(line, st, st_mark);
			line.lineStations.add(ls);
		}
		
		// Close the cursor
		cursor.close();
		// Both are closed once every row is read, but the context stays in use afterwards for the
		// resource lookups below.
		db.close();
		
		// Extra route points between station pairs, in original map coordinates
		ArrayList<Pair<String, String>> map = new ArrayList<Pair<String, String>>();
		{
			// Each value lists one or more "{x,y}" points joined by ';' for the station pair named
			// in its key.
			map.add(Pair.<String, String>create("Duvbo;Rissne"			   	 , "{449,648}"));
			map.add(Pair.<String, String>create("Fridhemsplan;Rådhuset"      , "{931,924}"));
			map.add(Pair.<String, String>create("Rådhuset;T-Centralen"      , "{1026,920}"));
			map.add(Pair.<String, String>create("Hallonbergen;Kista"	   	 , "{543,592}"));
			map.add(Pair.<String, String>create("Solna Centrum;Västra Skogen", "{741,709};{743,809}"));
			map.add(Pair.<String, String>create("Alby;Fittja"			   	 , "{220,1496}"));
			map.add(Pair.<String, String>create("Masmo;Vårby Gård"		   	 , "{312,1441}"));
			map.add(Pair.<String, String>create("Vårberg;Vårby Gård"		 , "{309,1376}"));
			map.add(Pair.<String, String>create("Sätra;Skärholmen"		   	 , "{447,1377}"));
			map.add(Pair.<String,String>create("Hornstull;Zinkensdamm"		 ,"{929,1102}"));
			map.add(Pair.<String,String>create("Mariatorget;Slussen"		 ,"{1051,1105}"));
			map.add(Pair.<String,String>create("Östermalmstorg;T-Centralen"		 ,"{1051,908}"));
			map.add(Pair.<String, String>create("Liljeholmen;Midsommarkransen", "{811,1173};{811,1230}"));
			map.add(Pair.<String, String>create("Danderyds Sjukhus;Mörby Centrum", "{1005,545}"));
			map.add(Pair.<String, String>create("Bergshamra;Danderyds Sjukhus", "{1004,633}"));
			map.add(Pair.<String, String>create("Odenplan;St. Eriksplan", "{970,822}"));
			map.add(Pair.<String, String>create("Odenplan;Rådmansgatan", "{1049,822}"));
			map.add(Pair.<String, String>create("Medborgarplatsen;Slussen", "{1049,1107}"));
			map.add(Pair.<String, String>create("Gullmarsplan;Skärmarbrink", "{1134,1250}"));
			map.add(Pair.<String, String>create("Björkhagen;Hammarbyhöjden", "{1208,1250}"));
			map.add(Pair.<String, String>create("Farsta;Farsta Strand", "{1174,1583}"));
			map.add(Pair.<String, String>create("Hässelby Gård;Johannelund", "{222,701}"));
			map.add(Pair.<String, String>create("Råcksta;Vällingby", "{336,768}"));
			map.add(Pair.<String, String>create("Blackeberg;Råcksta", "{336,837}"));
			map.add(Pair.<String, String>create("Ängbyplan;Åkeshov", "{475,915}"));
			map.add(Pair.<String, String>create("Hagsätra;Rågsved", "{961,1522}"));
			map.add(Pair.<String, String>create("Ålstens Gård;Ålstensgatan", "{608,1039}"));
			map.add(Pair.<String, String>create("Ålstens Gård;Höglandstorget", "{550,1038}"));
			map.add(Pair.<String, String>create("Ropsten;Torsvik/Millesgården", "{1291,670}"));
			map.add(Pair.<String, String>create("Högberga;Kottla", "{1531,809}"));
			map.add(Pair.<String, String>create("Solna;Solna Centrum", "{756,616}"));
			map.add(Pair.<String, String>create("Solna Business Park;Sundbyberg", "{594,707}"));
			map.add(Pair.<String, String>create("Bällsta Bro;Sundbyberg", "{511,707}"));
			map.add(Pair.<String, String>create("Bällsta Bro;Karlsbodavägen", "{510,781}"));
			map.add(Pair.<String, String>create("Alvik;Johannesfred", "{693,885}"));
			map.add(Pair.<String, String>create("Alviks Strand;Stora Essingen", "{694,1044}"));
			map.add(Pair.<String, String>create("Liljeholmen;Trekanten", "{860,1121}"));
			map.add(Pair.<String, String>create("Årstadal;Liljeholmen", "{861,1194}"));
			map.add(Pair.<String, String>create("Henriksdal;Slussen", "{1182,1093}"));
			map.add(Pair.<String, String>create("Saltsjö-Duvnäs;Storängen", "{1529,1248}"));
			map.add(Pair.<String, String>create("Stocksund;Universitetet", "{1037,674}"));
			map.add(Pair.<String, String>create("Roslags Näsby;Tibble", "{1093,422}"));
			map.add(Pair.<String, String>create("Åkers Runö;Åkersberga", "{1705,311}"));
			map.add(Pair.<String, String>create("Galoppfältet;Viggbyholm", "{1162,313}"));
			map.add(Pair.<String, String>create("Östberga;Vendevägen", "{1104,536}"));
			map.add(Pair.<String, String>create("Djursholms Ösby;Vendevägen", "{1041,536}"));
			map.add(Pair.<String, String>create("Barkarby;Spånga", "{320,611}"));
			map.add(Pair.<String, String>create("Spånga;Sundbyberg", "{487,708}"));
			map.add(Pair.<String, String>create("Odenplan;Sundbyberg", "{938,778};{844,775};{804,710}"));
			map.add(Pair.<String, String>create("Handen;Skogås", "{1338,1674}"));
			map.add(Pair.<String, String>create("Rosersberg;Upplands Väsby", "{645,247}"));
			map.add(Pair.<String, String>create("Helenelund;Sollentuna", "{647,431}"));
			map.add(Pair.<String, String>create("Odenplan;Solna", "{942,777};{844,775}"));
			map.add(Pair.<String, String>create("Huddinge;Stuvsta", "{776,1557}"));
			map.add(Pair.<String, String>create("Flemingsberg;Tullinge", "{598,1657}"));
			map.add(Pair.<String, String>create("Södertälje Hamn;Södertälje Syd", "{191,1657}"));
			map.add(Pair.<String, String>create("Gnesta;Mölnbo", "{146,1798}"));
			map.add(Pair.<String, String>create("Arlanda C;Knivsta", "{646,139};{582,137}"));
			map.add(Pair.<String, String>create("Arlanda South/Terminal 2\u20223\u20224;Stockholm Central Station", "{658,423};{880,815};{957,859}"));
		}
		
		for (Pair<String, String> d : map) {
			String key = d.first;
			String value = d.second;

			// Values shorter than "{0,0}" (five characters) cannot hold a point and create no
			// entry.
			if (value.length() < "{0,0}".length()) {
				continue;
			}
			
			// put replaces any earlier list, so if a key appeared twice only its later points
			// would remain.
			model.additionalRoutePointMap.put(key, new ArrayList<PointF>());
			ArrayList<PointF> routePointList = model.additionalRoutePointMap
					.get(key);

			// "{741,709};{743,809}" gives two pieces. Each loses its braces, is split at the
			// comma, and both numbers are multiplied by factor and truncated to int. With a factor
			// of 0.5 the first piece becomes (370, 354).
			String[] points = value.split(";");

			for (String point : points) {
				point = point.substring(1, point.length() - 1);
				String[] xy = point.split(",");
				try {
					Integer x = Integer.parseInt(xy[0]);
					Integer y = Integer.parseInt(xy[1]);
					x = (int) (x * factor);
					y = (int) (y * factor);
					routePointList.add(new PointF(x, y));
				} catch (NumberFormatException ex) {
					System.out.println("Could not parse " + ex);
				}
			}
		}
		
		// Now find resource Ids for all icons
		for(Station st : model.stations) {
			// Each station gets one (drawable id, tint) pair per line, found with the same
			// file-name rule as above; a tint of 0 marks an untinted icon.
			ArrayList<Line> lines = model.getLinesForStation(st);
			for(Line line : lines) {
				s = line.icon.replaceFirst("[.][^.]+$", "").toLowerCase();
				if(iconNames.contains(s)) {
					int resId = c.getResources().getIdentifier("line_" + s, "drawable", c.getPackageName());
					st.resLineIds.add(new Pair<Integer, Integer>(resId, 0));
				}
				else {
					s = line.icon.replaceFirst("[.][^.]+$", "").toLowerCase();
					int resId = c.getResources().getIdentifier("line_" + s, "drawable", c.getPackageName());
					st.resLineIds.add(new Pair<Integer, Integer>(resId, Color.parseColor(line.color)));
				}
			}
		}
		
		// Finally, sort the companies and stations by name
		Collections.sort(model.companies, new Comparator<Company>() {
			@Override
			public int compare(Company lhs, Company rhs) {
				return String.valueOf(lhs.name).compareTo(String.valueOf(rhs.name));
			}
		});
		Collections.sort(model.stations, new Comparator<Station>() {
			@Override
			public int compare(Station lhs, Station rhs) {
				return String.valueOf(lhs.name).compareTo(String.valueOf(rhs.name));
			}
		});
	}
	
	/**
	 * Returns true only for the eight characters checked below, and null or empty input gives
	 * false. Other non-ASCII characters are not detected.
	 */
	private boolean stringContainsNonAsciiCharacters(String str) {
		if(str != null && str.length() > 0) {
			if(str.contains("é")) return true;
			if(str.contains("\u2022")) return true;
			if(str.contains("ö")) return true;
			if(str.contains("Ä")) return true;
			if(str.contains("ä")) return true;
			if(str.contains("Å")) return true;
			if(str.contains("å")) return true;
			if(str.contains("Ö")) return true;
		}
		return false;
	}
	
	private String convertStringToASCII(String str) {
		str = str.replace("é", "e");
		str = str.replace("\u2022", " ");
		str = str.replace("ö", "o");
		str = str.replace("Ä", "A");
		str = str.replace("ä", "a");
		str = str.replace("Å", "A");
		str = str.replace("å", "a");
		str = str.replace("Ö", "O");
		return str;
	}
}
