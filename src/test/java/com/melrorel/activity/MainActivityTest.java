/*
 * Runs the Facebook login button end to end against a local backend on port 8080. It checks when
 * the button is shown, hidden, or left visible with an error toast.
 */
package com.melrorel.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.melrorel.balboapark.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity open(boolean loginPage) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("login_page", loginPage);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	@Test
	public void facebookLoginAtBackendHidesLoginButton() throws Exception {
		// "[]" gives the backend no beacon records, so only the login endpoint matters in this
		// test.
		HttpServer server = BackendServer.start(8080, "[]");
		try {
			View button = open(true).findViewById(R.id.button_facebook);
			assertEquals(View.VISIBLE, button.getVisibility());
			button.performClick();
			// Lets the posted Graph answer run, then waits for the backend request's answer to
			// come back to the main thread.
			AnswerWait.awaitAnswer();
			assertEquals(View.GONE, button.getVisibility());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void facebookLoginWithoutBackendShowsLoginError() throws Exception {
		// No backend is started here, so the request fails: the login_error toast appears and the
		// button stays visible.
		View button = open(true).findViewById(R.id.button_facebook);
		button.performClick();
		AnswerWait.awaitAnswer();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, button.getVisibility());
	}

	@Test
	public void loginButtonHiddenOutsideLoginPage() {
		assertEquals(View.GONE, open(false).findViewById(R.id.button_facebook).getVisibility());
	}
}
