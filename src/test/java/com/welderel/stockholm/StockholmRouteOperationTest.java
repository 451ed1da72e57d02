/*
 * Checks Stockholm's routing rules by calling findRoute directly after each launch has filled the
 * shared Model. It compares the stops found and the totalMinutes of the last search.
 */
package com.welderel.stockholm;

import static org.junit.Assert.assertEquals;

import com.welderel.app.models.LineStation;
import com.welderel.app.models.Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Stockholm's routing rules on the network that the app loads. */
@RunWith(RobolectricTestRunner.class)
public class StockholmRouteOperationTest {

	/**
	 * A separate instance whose totalMinutes holds only this test's last search.
	 */
	private final StockholmRouteOperation operation = new StockholmRouteOperation();

	@Before
	public void launch() throws Exception {
		StartApp.launch();
	}

	/**
	 * Shows each stop as its line and station, so a change of line appears as a station repeated
	 * on a new line.
	 */
	private String route(String from, String to) {
		Model model = Model.getInstance();
		ArrayList<String> stops = new ArrayList<String>();
		for (LineStation ls : operation.findRoute(model.getStationByName(from), model.getStationByName(to))) {
			stops.add(ls.line.name + " " + ls.station.name);
		}
		return stops.toString();
	}

	@Test
	public void aRideTakesTheGreatCircleDistanceAtTheLinesSpeed() {
		// 0.91 km at 1.75 km/min, slowed down by T14's 3.16788
		assertEquals("[T14 T-Centralen, T14 Östermalmstorg]", route("T-Centralen", "Östermalmstorg"));
		assertEquals(1.6464, operation.totalMinutes, 1e-3);
	}

	@Test
	public void changesCostSevenBetweenMetroLinesAndFourteenWithOtherCompanies() {
		assertEquals("[T10 Rådhuset, T10 T-Centralen, T14 T-Centralen, T14 Östermalmstorg]", route("Rådhuset", "Östermalmstorg"));
		// Two rides plus one 7-minute change between Metro lines.
		assertEquals(1.6469 + 7 + 1.6464, operation.totalMinutes, 1e-3);

		// The extra link from Stockholm Central Station to T-Centralen
		assertEquals("[Arlanda Express Stockholm Central Station, T14 T-Centralen, T14 Östermalmstorg]", route("Stockholm Central Station", "Östermalmstorg"));
		// The start costs nothing, the extra link counts as a 14-minute change to another company,
		// then one ride.
		assertEquals(14 + 1.6464, operation.totalMinutes, 1e-3);
	}
}
