/*
 * Stand-in for the Appodeal ad service, which this build does not have. It takes the app key and
 * shows no ads.
 */
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {

	public static final int BANNER = 4;

	private static String appKey;

	public static void initialize(Activity activity, String key, int adTypes) {
		appKey = key;
	}
}
