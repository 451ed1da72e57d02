package com.welderel.app.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.qozix.tileview.TileView;
import com.welderel.app.R;
import com.welderel.app.StartupAsyncTask;
import com.welderel.app.models.LineStation;
import com.welderel.app.models.Model;
import com.welderel.app.models.Station;
import com.welderel.app.routings.RouteOperation;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The map screen with the route planner. A city's activity sets up the model and the map and names
 * its startup and route classes; this one starts them.
 */
public abstract class MainActivity extends Activity {

	protected abstract void setupModel();

	protected abstract void setupMap();

	/** Runs once the network is in the Model. */
	protected abstract void startApp();

	public abstract RouteOperation NewRouteOperationInstance(Context context);

	protected abstract StartupAsyncTask NewStartupInstance(Context context);

	protected abstract String getAppodealAppKey();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setupModel();
		setupMap();
		Appodeal.initialize(this, getAppodealAppKey(), Appodeal.BANNER);
		findViewById(R.id.route).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				route();
			}
		});
		// The Model outlives the activity: load the network only once.
		if (Model.getInstance().stations.isEmpty()) {
			NewStartupInstance(this).execute();
		} else {
			onNetworkLoaded();
		}
	}

	/** Called by the startup task when the network is loaded. */
	public void onNetworkLoaded() {
		ArrayList<String> names = new ArrayList<String>();
		for (Station station : Model.getInstance().stations) {
			names.add(station.name);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, names);
		((AutoCompleteTextView) findViewById(R.id.from)).setAdapter(adapter);
		((AutoCompleteTextView) findViewById(R.id.to)).setAdapter(adapter);
		startApp();
	}

	/** Finds the fastest route between the typed stations, lists its legs and draws it. */
	private void route() {
		Station from = typedStation(R.id.from, R.string.from);
		Station to = from == null ? null : typedStation(R.id.to, R.string.to);
		ArrayList<PointF> points = new ArrayList<PointF>();
		if (to != null) {
			RouteOperation operation = NewRouteOperationInstance(this);
			ArrayList<LineStation> route = operation.findRoute(from, to);
			StringBuilder text = new StringBuilder();
			LineStation boarded = route.get(0);
			Station last = null;
			for (int i = 0; i < route.size(); i++) {
				LineStation ls = route.get(i);
				if (i + 1 == route.size() || route.get(i + 1).line != ls.line) {
					if (ls != boarded) {
						text.append(getString(R.string.leg, ls.line.name, boarded.station.name, ls.station.name)).append('\n');
					}
					if (i + 1 < route.size()) {
						boarded = route.get(i + 1);
					}
				}
				if (ls.station != last) {
					if (last != null) {
						points.addAll(routePointsBetween(last, ls.station));
					}
					points.add(new PointF((float) ls.station.mapX, (float) ls.station.mapY));
					last = ls.station;
				}
			}
			text.append(getString(R.string.total, Math.round(operation.totalMinutes)));
			((TextView) findViewById(R.id.route_text)).setText(text);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFFD81B60);
		paint.setStrokeWidth(12);
		getTileView().drawPath(points, paint);
	}

	/** The extra route points of "A;B", or those of "B;A" reversed. */
	private static ArrayList<PointF> routePointsBetween(Station a, Station b) {
		Model model = Model.getInstance();
		ArrayList<PointF> points = model.additionalRoutePointMap.get(a.name + ";" + b.name);
		if (points == null) {
			points = new ArrayList<PointF>(model.additionalRoutePointMap.getOrDefault(b.name + ";" + a.name, new ArrayList<PointF>()));
			Collections.reverse(points);
		}
		return points;
	}

	/** The station whose name or ASCII name is typed in the field, or null after telling the user. */
	private Station typedStation(int fieldId, int fieldName) {
		String name = ((TextView) findViewById(fieldId)).getText().toString().trim();
		for (Station station : Model.getInstance().stations) {
			if (station.name.equals(name) || name.equals(station.nameForSearchingWithAscii)) {
				return station;
			}
		}
		((TextView) findViewById(R.id.route_text)).setText(name.isEmpty()
				? getString(R.string.no_name, getString(fieldName)) : getString(R.string.no_station, name));
		return null;
	}

	public TileView getTileView() {
		return findViewById(R.id.tile_view);
	}
}
