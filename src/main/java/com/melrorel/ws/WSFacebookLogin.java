/*
 * Posts the Facebook token with the Graph user JSON to login/facebook. The listener gets the
 * backend's answer as a JSONObject, or an error.
 */
package com.melrorel.ws;

import android.app.Activity;

import com.facebook.GraphResponse;
import com.melrorel.utils.LLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class WSFacebookLogin extends WSBase {

	public interface WSFacebookLoginResponse {
		void facebookLoginResponse(JSONObject user);

		void facebookLoginError();
	}

	private final WSFacebookLoginResponse listener;

	public WSFacebookLogin(Activity activity, GraphResponse response, String token, WSFacebookLoginResponse listener) {
		// Map.of throws on a null token or on a response that has no JSON object.
		super(activity, "login/facebook", new JSONObject(Map.of("token", token, "user", response.getJSONObject())));
		this.listener = listener;
	}

	@Override
	protected void onResponse(String body) {
		try {
			// An answer that is not a JSON object, including "" from a 204, throws here and ends
			// as facebookLoginError.
			listener.facebookLoginResponse(new JSONObject(body));
		} catch (JSONException e) {
			LLog.INSTANCE.e("WSFacebookLogin", e);
			listener.facebookLoginError();
		}
	}

	@Override
	protected void onError() {
		listener.facebookLoginError();
	}
}
