// Stand-in for the Facebook SDK's Graph request: answers on the main thread with the user's id.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Map;

public class GraphRequest {

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	private final Runnable request;

	private GraphRequest(Runnable request) {
		this.request = request;
	}

	public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
		return new GraphRequest(() -> callback.onCompleted(new GraphResponse(new JSONObject(
				Map.of("id", accessToken.getUserId())))));
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(request);
	}
}
