/*
 * Subclasses fix the path and body when they are constructed. Each async call starts a new thread
 * and a new request, so calling it twice sends the request twice.
 */
package com.melrorel.ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melrorel.balboapark.R;
import com.melrorel.utils.LLog;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One request to @string/ws_url + path off the main thread; a JSON body makes it a POST. On the main
 * thread, a 2xx body goes to onResponse, anything else to onError.
 */
public abstract class WSBase {
	private static final String TAG = "WSBase";

	private final String url;
	private final JSONObject body;

	protected WSBase(Context context, String path, JSONObject body) {
		this.url = context.getString(R.string.ws_url) + path;
		this.body = body;
	}

	protected abstract void onResponse(String body);

	protected abstract void onError();

	public void async() {
		async(null);
	}

	/**
	 * Call this from the main thread when passing a dialog: show runs on the caller's thread,
	 * while dismiss runs with the answer on the main looper.
	 */
	public void async(ProgressDialog progress) {
		if (progress != null)
			progress.show();
		Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			String answer = request();
			handler.post(() -> {
				if (progress != null)
					progress.dismiss();
				// null stands for every kind of failure, so onError gets no reason. A 2xx with an
				// empty body, such as 204, still reaches onResponse as "".
				if (answer != null)
					onResponse(answer);
				else
					onError();
			});
		}).start();
	}

	private String request() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (body != null) {
				// Asking for output makes HttpURLConnection send a POST; without a body the
				// request stays a GET.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
			// Integer division picks the status class: 204 / 100 = 2 passes, while 404 / 100 = 4
			// returns null with nothing logged.
			if (connection.getResponseCode() / 100 != 2)
				return null;
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			LLog.INSTANCE.e(TAG, url + " -> " + e);
			return null;
		}
	}
}
