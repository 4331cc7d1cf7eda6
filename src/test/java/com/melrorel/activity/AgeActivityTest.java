/*
 * Starts whatever activity the package's launch intent names and checks two of its layout sizes.
 * It also checks that confirming opens MainActivity as a login page.
 */
package com.melrorel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melrorel.balboapark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgeActivityTest {

	@Test
	public void launcherShowsAgeScreenAndConfirmOpensLoginPage() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher is found from the manifest rather than by class, so the test follows
		// whichever activity is declared as the launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		float density = activity.getResources().getDisplayMetrics().density;

		// Sizes are in dp scaled by the display density; for example, 150 dp at density 2 is 300
		// px.
		assertEquals((int) (150 * density), activity.findViewById(R.id.button_confirm).getLayoutParams().width);
		assertEquals((int) (100 * density), activity.findViewById(R.id.hage).getPaddingBottom());
		activity.findViewById(R.id.button_confirm).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("login_page", false));
		// Confirming also finishes the launcher activity, so it does not stay on the back stack.
		assertTrue(activity.isFinishing());
	}
}
