/*
 * Launches the app through StartApp.launch, which runs the startup task inline and idles the main
 * looper, then checks the shared Model singleton, the map view and the route screen. Each test
 * launches again, and the activity loads the network only while Model.stations is empty, so later
 * launches reuse the data already loaded.
 */
package com.welderel.stockholm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PointF;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.qozix.tileview.TileView;
import com.welderel.app.models.Line;
import com.welderel.app.models.LineStation;
import com.welderel.app.models.Model;
import com.welderel.app.models.Station;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The jobs as a user starts them: the app launched through its launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * The singleton the app fills, read only after StartApp.launch has finished the startup.
	 */
	private final Model model = Model.getInstance();

	@Test
	public void opensTheMapCentredOnStockholmCentral() throws Exception {
		TileView map = StartApp.launch().getTileView();
		Station central = model.getStationByName("Stockholm Central Station");
		// At scale 1 the view centre must lie within one pixel of the station's map pixel.
		assertEquals(1.0f, map.getScale(), 0);
		float[] centre = StartApp.centre(map);
		assertEquals(central.mapX, centre[0], 1);
		assertEquals(central.mapY, centre[1], 1);
		// The down-sampled image lies under the map at its full size.
		assertTrue(map.getChildAt(0) instanceof ImageView);
		// The view lays its children out at the map size times the scale, so at scale 1 the child
		// is exactly 10800 by 10803.
		assertEquals(10800, map.getChildAt(0).getWidth());
		assertEquals(10803, map.getChildAt(0).getHeight());
		assertEquals(59.858200527288, model.NORTH_WEST_LATITUDE, 0);

		// A second launch finds stations already loaded and must add no geo objects.
		int rows = model.geos.size();
		StartApp.launch();
		assertEquals("a second start loads nothing again", rows, model.geos.size());
	}

	@Test
	public void loadsTheNetwork() throws Exception {
		StartApp.launch();
		// The data's x, y are scaled by this factor to pixels of the 10800-wide map, so an x of
		// 1080 becomes about 6197.
		double factor = 10800 / 1882.204;
		assertEquals(18, model.stations.size());
		assertEquals(6, model.lines.size());

		ArrayList<String> t14 = new ArrayList<String>();
		for (LineStation ls : model.getLineByIndex(4).lineStations) {
			t14.add(ls.station.name);
		}
		// The line with index 4 lists its stations in riding order.
		assertEquals("[T-Centralen, Östermalmstorg, Stadion, Tekniska Högskolan]", t14.toString());

		Station tekniska = model.getStationByName("Tekniska Högskolan");
		assertEquals("Tekniska Hogskolan", tekniska.nameForSearchingWithAscii);
		// The bullet separators become spaces in the ASCII search name.
		assertEquals("Arlanda South/Terminal 2 3 4", model.getStationByName("Arlanda South/Terminal 2\u20223\u20224").nameForSearchingWithAscii);
		assertEquals(1080 * factor, tekniska.mapX, 1e-9);
		assertEquals("Metro", model.getLineByIndex(4).company.name);
		// The stored point is built from truncated ints, so extra route points are whole pixels.
		assertEquals(new PointF((int) (646 * factor), (int) (139 * factor)), model.additionalRoutePointMap.get("Arlanda C;Knivsta").get(0));

		// Strictly increasing names prove the stations are sorted and no name is repeated.
		for (int i = 1; i < model.stations.size(); i++) {
			assertTrue(model.stations.get(i - 1).name.compareTo(model.stations.get(i).name) < 0);
		}
		assertEquals("Arlanda Express", model.companies.get(0).name);
		assertEquals("Tram", model.companies.get(4).name);

		Station central = model.getStationByName("Stockholm Central Station");
		assertEquals("Stockholms central", central.localeName);
		// Two lines serve Central; the first pair is an icon resource and its tint colour.
		assertEquals(2, central.resLineIds.size());
		assertEquals(R.drawable.line_ae, (int) central.resLineIds.get(0).first);
		assertEquals(Color.parseColor("#FFD100"), (int) central.resLineIds.get(0).second);
		Line t10 = model.getLineByIndex(3);
		assertEquals(R.drawable.line_t10, t10.iconResId);
		assertEquals(0xFF0092D0, t10.lineColorId);
	}

	@Test
	public void plansAndDrawsTheFastestRoute() throws Exception {
		MainActivity activity = StartApp.launch();
		// The From list offers one name per station.
		assertEquals(18, ((AutoCompleteTextView) activity.findViewById(R.id.from)).getAdapter().getCount());
		// The ASCII name finds Tekniska Högskolan; one leg is listed per line ridden, and the
		// total is rounded minutes.
		assertEquals("T14: Tekniska Högskolan → T-Centralen\n"
				+ "Arlanda Express: Stockholm Central Station → Arlanda North/Terminal 5\nTotal: 40 min",
				StartApp.route(activity, "Tekniska Hogskolan", "Arlanda North/Terminal 5"));

		// Stations' points, with those stored under "Arlanda South...;Stockholm Central Station" reversed
		List<PointF> drawn = activity.getTileView().getPath();
		// These points are stored under the reverse key, so route() draws them reversed after
		// Central.
		ArrayList<PointF> between = model.additionalRoutePointMap.get("Arlanda South/Terminal 2\u20223\u20224;Stockholm Central Station");
		Station central = model.getStationByName("Stockholm Central Station");
		// Central is at index 5, and the three stored points follow it reversed: the last stored
		// point at 6 and the first at 8.
		assertEquals(11, drawn.size());
		assertEquals(new PointF((float) central.mapX, (float) central.mapY), drawn.get(5));
		assertEquals(between.get(2), drawn.get(6));
		assertEquals(between.get(0), drawn.get(8));
	}

	@Test
	public void tellsWhichNameIsNoStation() throws Exception {
		MainActivity activity = StartApp.launch();
		// A route is drawn first, so the empty path below shows that a failed search replaces it.
		StartApp.route(activity, "T-Centralen", "Stadion");
		assertEquals("No station named \"Gamla Stan\"", StartApp.route(activity, "Gamla Stan", "Stadion"));
		assertTrue(activity.getTileView().getPath().isEmpty());
		// An empty To field is reported by the field's name.
		assertEquals("Enter a station in To", StartApp.route(activity, "Stadion", ""));
	}
}
