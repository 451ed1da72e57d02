package com.welderel.stockholm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qozix.tileview.TileView;
import com.welderel.app.models.Model;
import com.welderel.app.models.Station;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.android.util.concurrent.InlineExecutorService;

import java.io.FileOutputStream;

/**
 * The start: launches the app in Robolectric through its launcher intent, prints what the screen
 * shows and writes a screenshot to target/screen.png. Run: mvn -q test -Dtest=StartApp
 * With -Dfrom=... -Dto=... it types both names, presses Route and prints the route.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/** Launches the app as the launcher does and lets its startup finish. */
	static MainActivity launch() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return (MainActivity) activity;
	}

	/** Types both names into the fields and presses Route; gives the text shown. */
	static String route(Activity activity, String from, String to) {
		((TextView) activity.findViewById(R.id.from)).setText(from);
		((TextView) activity.findViewById(R.id.to)).setText(to);
		activity.findViewById(R.id.route).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) activity.findViewById(R.id.route_text)).getText().toString();
	}

	/** The map pixel at the centre of the view. */
	static float[] centre(TileView map) {
		return new float[] { (map.getScrollX() + map.getWidth() / 2f) / map.getScale(),
				(map.getScrollY() + map.getHeight() / 2f) / map.getScale() };
	}

	@Test
	public void start() throws Exception {
		MainActivity activity = launch();
		Model model = Model.getInstance();
		System.out.println("Loaded " + model.stations.size() + " stations on " + model.lines.size() + " lines");
		float[] centre = centre(activity.getTileView());
		Station nearest = null;
		for (Station st : model.stations) {
			if (nearest == null || Math.hypot(st.mapX - centre[0], st.mapY - centre[1]) < Math.hypot(nearest.mapX - centre[0], nearest.mapY - centre[1])) {
				nearest = st;
			}
		}
		System.out.printf("Map scale %.2f; centre of the view at map pixel %.0f,%.0f: %s%n", activity.getTileView().getScale(), centre[0], centre[1], nearest.name);
		if (System.getProperty("from") != null || System.getProperty("to") != null) {
			System.out.println(route(activity, System.getProperty("from"), System.getProperty("to")));
			System.out.println("Drawn points: " + activity.getTileView().getPath());
		}

		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screen.png");
	}
}
