package com.welderel.app.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.appodeal.ads.Appodeal;
import com.qozix.tileview.TileView;
import com.welderel.app.R;
import com.welderel.app.StartupAsyncTask;
import com.welderel.app.models.Model;
import com.welderel.app.routings.RouteOperation;

/**
 * The map screen. A city's activity sets up the model and the map and names its startup and route
 * classes; this one starts them.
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
		// The Model outlives the activity: load the network only once.
		if (Model.getInstance().stations.isEmpty()) {
			NewStartupInstance(this).execute();
		} else {
			onNetworkLoaded();
		}
	}

	/** Called by the startup task when the network is loaded. */
	public void onNetworkLoaded() {
		startApp();
	}

	public TileView getTileView() {
		return (TileView) findViewById(R.id.tile_view);
	}
}
