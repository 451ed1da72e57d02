package com.welderel.stockholm;

import android.content.Context;
import android.widget.ImageView;

import com.qozix.tileview.TileView;
import com.welderel.app.StartupAsyncTask;
import com.welderel.app.models.Model;
import com.welderel.app.models.Station;
import com.welderel.app.routings.RouteOperation;

/**
 * Stockholm setup for the shared main activity: map size, geographic bounds, tile levels, and
 * which route and startup classes to use.
 */
public class MainActivity extends com.welderel.app.activities.MainActivity {

	@Override
	protected void setupModel() {
		final Model model = Model.getInstance();
		model.setOriginalMapSize(10800, 10803);
		model.setCustomMapFactor(1882.204);
		model.setBounds(17.311665, 59.858200527288, 18.312906, 58.898926);
	}

	@Override
	protected void setupMap() {
		final Model model = Model.getInstance();
		
		TileView tileView = getTileView();
		tileView.setSize(model.getOriginalMapSizeX(),
				model.getOriginalMapSizeY());

		// Set background color to match map
		tileView.setBackgroundColor(0xFFE7E7E7);

		// Define detail levels
		tileView.addDetailLevel(0.25f, "tiles_welderel/250/%d_%d.jpg", 1024,
				1024);
		// Detail levels are keyed by scale. Each pattern is filled with the tile column and row,
		// and every level uses 1024-pixel tiles.
		tileView.addDetailLevel(0.5f, "tiles_welderel/500/%d_%d.jpg", 1024,
				1024);
		tileView.addDetailLevel(1.0f, "tiles_welderel/1000/%d_%d.jpg", 1024,
				1024);

		// Set the map bounds to the view
		tileView.defineBounds(model.NORTH_WEST_LONGITUDE,
				model.NORTH_WEST_LATITUDE, model.SOUTH_EAST_LONGITUDE,
				model.SOUTH_EAST_LATITUDE);

		// Initial zoom
		tileView.setScale(0.5f);

		// Add some padding to the rendered map
		tileView.setViewportPadding(256);

		// Make sure panning / scrolling is smooth
		tileView.setShouldRenderWhilePanning(true);

		// Add a background image. This down scaled version is placed below
		// the detailed tiles to show something before a detailed tile has
		// been loaded.
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.down_sample);
		tileView.addView(iv, 0);
	}

	@Override
	protected void startApp() {
		final Station station = Model.getInstance().getStationByName("Stockholm Central Station");
		// If no station has this exact name, the map stays at the initial 0.5 scale and is not
		// centred.
		if(station != null) {
			// Posted so the scaling and scrolling run on the UI thread after pending layout, when
			// the view has a size to centre within.
			getTileView().post(new Runnable() {
	            @Override
	            public void run() {
	                // 1.0 is the most detailed level defined in setupMap.
	                getTileView().setScaleFromCenter(1.0f);
	                // The casts drop any fractional part of the map coordinates.
	                getTileView().scrollToAndCenter((int)station.mapX, (int)station.mapY);
	            }
	        });
		}
	}
	
	@Override
	public RouteOperation NewRouteOperationInstance(Context context) {
		return new StockholmRouteOperation(context);
	}

	@Override
	protected StartupAsyncTask NewStartupInstance(Context context) {
		return new StockholmStartup(context);
	}

	@Override
	protected String getAppodealAppKey() {
		return "YOUR_APPODEAL_APP_KEY";
	}
}
