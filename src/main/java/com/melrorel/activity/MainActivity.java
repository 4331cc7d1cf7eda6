/*
 * Shows the main screen, offers a Facebook login and keeps a BeaconsHelper from onCreate until
 * onDestroy. The login button is visible only when the starting intent's login_page extra is true.
 * A click leads through the registered callback to a Graph "me" request, with this activity passed
 * as the listener. The listener then gets facebookLoginResponse, which hides the button, or
 * facebookLoginError, which shows a toast.
 */
package com.melrorel.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.melrorel.balboapark.R;
import com.melrorel.ws.WSFacebookLogin;

import org.json.JSONObject;

import java.util.Collections;

public class MainActivity extends ARActivity implements WSFacebookLogin.WSFacebookLoginResponse {

	private CallbackManager callbackManager;
	private BeaconsHelper beaconsHelper;
	private View buttonFacebook;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				AccessToken token = loginResult.getAccessToken();
				// The token goes into both the Graph request and FacebookLoginCallback, and this
				// activity is the response listener.
				GraphRequest.newGraphPathRequest(token, "me",
						new FacebookLoginCallback(MainActivity.this, token, MainActivity.this)).executeAsync();
			}

			// A cancelled login does nothing: there is no toast and the button stays as it was.
			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException error) {
				facebookLoginError();
			}
		});

		buttonFacebook = findViewById(R.id.button_facebook);
		// The button is hidden when the extra is absent.
		buttonFacebook.setVisibility(getIntent().getBooleanExtra("login_page", false) ? View.VISIBLE : View.GONE);
		buttonFacebook.setOnClickListener(v -> LoginManager.getInstance()
				.logInWithReadPermissions(this, Collections.singletonList("public_profile")));

		// The helper kept is the one that init returns, and onDestroy releases it.
		beaconsHelper = new BeaconsHelper(this).init(this);
	}

	@Override
	protected void onDestroy() {
		beaconsHelper.destroy();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result here lets the Facebook SDK deliver the login outcome to the
		// registered callback. The super call keeps ARActivity's own result handling, which
		// ARActivityTest reads back through getFindTriggerWithId.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public ProgressDialog getNewProgress() {
		// The dialog is returned without being shown. A dialog passed to WSBase.async is shown and
		// dismissed there.
		ProgressDialog progress = new ProgressDialog(this);
		progress.setMessage(getString(R.string.loading));
		return progress;
	}

	@Override
	public void facebookLoginResponse(JSONObject user) {
		buttonFacebook.setVisibility(View.GONE);
	}

	@Override
	public void facebookLoginError() {
		Toast.makeText(this, R.string.login_error, Toast.LENGTH_SHORT).show();
	}
}
