// Stand-in for the Estimote SDK's BeaconManager. No radio: ready at once, it never scans; a scan
// reaches the app when its ranging listener's onBeaconsDiscovered is called, as the SDK would.
package com.estimote.coresdk.service;

import android.content.Context;

import com.estimote.coresdk.observation.region.beacon.BeaconRegion;
import com.estimote.coresdk.recognition.packets.Beacon;

import java.util.List;

public class BeaconManager {

	public interface ServiceReadyCallback {
		void onServiceReady();
	}

	public interface BeaconRangingListener {
		void onBeaconsDiscovered(BeaconRegion region, List<Beacon> beacons);
	}

	public interface ScanStatusListener {
		void onScanStart();

		void onScanStop();
	}

	public BeaconManager(Context context) {
	}

	public void connect(ServiceReadyCallback callback) {
		callback.onServiceReady();
	}

	public void setBackgroundScanPeriod(long scanPeriodMillis, long waitTimeMillis) {
	}

	public void setRangingListener(BeaconRangingListener listener) {
	}

	public void setScanStatusListener(ScanStatusListener listener) {
	}

	public void startRanging(BeaconRegion region) {
	}

	public void disconnect() {
	}
}
