/*
 * Looks a scanned beacon up on the backend with a GET by uuid, major and minor. It passes the
 * parsed BeaconInfoEntity, or the failure, to the listener together with that same beacon.
 */
package com.melrorel.ws;

import android.content.Context;

import com.estimote.coresdk.recognition.packets.Beacon;
import com.google.gson.Gson;
import com.melrorel.entities.BeaconInfoEntity;

public class WSBeacon extends WSBase {

	public interface WSBeaconResponse {
		void beaconResponse(Beacon beacon, BeaconInfoEntity info);

		void beaconResponseError(Beacon beacon);
	}

	private final Beacon beacon;
	private final WSBeaconResponse listener;

	public WSBeacon(Context context, Beacon beacon, WSBeaconResponse listener) {
		super(context, "beacon?uuid=" + beacon.getProximityUUID()
				+ "&major=" + beacon.getMajor() + "&minor=" + beacon.getMinor(), null);
		this.beacon = beacon;
		this.listener = listener;
	}

	@Override
	protected void onResponse(String body) {
		// An empty 2xx body, such as a 204, makes Gson return null, so info may be null.
		listener.beaconResponse(beacon, new Gson().fromJson(body, BeaconInfoEntity.class));
	}

	@Override
	protected void onError() {
		listener.beaconResponseError(beacon);
	}
}
