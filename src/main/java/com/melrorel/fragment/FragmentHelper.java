/*
 * Makes one analytics call to Firebase. A non-null screen only sets the current screen and ignores
 * the other arguments. Otherwise an event named by category is logged with action and label
 * parameters.
 */
package com.melrorel.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FragmentHelper {

	public static void analytic(Activity activity, String category, String action, String label, String screen) {
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
		if (screen != null) {
			analytics.setCurrentScreen(activity, screen, null);
			return;
		}
		Bundle params = new Bundle();
		params.putString("action", action);
		params.putString("label", label);
		analytics.logEvent(category, params);
	}
}
