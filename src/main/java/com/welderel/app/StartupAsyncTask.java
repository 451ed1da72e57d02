package com.welderel.app;

import android.content.Context;
import android.os.AsyncTask;

import com.welderel.app.activities.MainActivity;

import java.lang.ref.WeakReference;

/**
 * Loads the network into the Model in the background, then lets the activity that started it go
 * on.
 */
public abstract class StartupAsyncTask extends AsyncTask<Void, Void, Void> {

	protected final WeakReference<Context> weakContext;

	public StartupAsyncTask(Context c) {
		weakContext = new WeakReference<Context>(c);
	}

	protected abstract void prepareDatabase();

	@Override
	protected Void doInBackground(Void... params) {
		prepareDatabase();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		Context c = weakContext.get();
		if (c instanceof MainActivity) {
			((MainActivity) c).onNetworkLoaded();
		}
	}
}
