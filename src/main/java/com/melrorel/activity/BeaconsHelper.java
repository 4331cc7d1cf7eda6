/*
 * Ranges for beacons of one proximity UUID, passes each scan result to registered listeners, and
 * looks up at most one beacon per 20 seconds through WSBeacon. The lookup answer drives
 * beaconResponse. An active beacon whose frequency rule allows it is broadcast as
 * "com.melrorel.FoundedDreamFromBeacon" with the entity as an extra. A failed or empty lookup
 * records a failure time and lifts the 20 second pause. Ranging begins only after init, and
 * destroy disconnects the manager. Times for shown beacons and for failures live in two
 * SharedPreferences files keyed by minor and major.
 */
package com.melrorel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.estimote.coresdk.observation.region.beacon.BeaconRegion;
import com.estimote.coresdk.recognition.packets.Beacon;
import com.estimote.coresdk.service.BeaconManager;
import com.melrorel.entities.BeaconInfoEntity;
import com.melrorel.utils.LLog;
import com.melrorel.ws.WSBeacon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BeaconsHelper extends BeaconsBase
		implements BeaconManager.ScanStatusListener, BeaconManager.BeaconRangingListener, WSBeacon.WSBeaconResponse {
	private static final String TAG = "BeaconsHelper";
	private static final boolean DEBUG = false;

	/**
	 * When true, listeners and the last-beacons list still update, but no beacon is looked up.
	 */
	public boolean blockBeacons = false;

	/**
	 * One day in milliseconds: 1000*60*60*24 = 86,400,000.
	 */
	private static final long INTERVAL = 1000 * 60 * 60 * 24;

	private Context context;
	private BeaconManager beaconManager;
	private BeaconRegion beaconRegion;

	public BeaconsHelper(Context context) {
		this.context = context;

		UUID uuid = UUID.fromString("B9407F30-F5F8-466E-AFF9-25556B57FE6D");

		// Because major and minor are null, the region matches every beacon with this UUID.
		beaconRegion = new BeaconRegion("city",
				uuid,
				null, null);

		// Built from the application context so that the manager does not hold the passed
		// activity.
		beaconManager = new BeaconManager(context.getApplicationContext());

	}

	/**
	 * Replaces the stored context, which lookups and broadcasts use, and starts ranging.
	 */
	public BeaconsHelper init(Context context) {
		this.context = context;
		start();

		return this;
	}

	/**
	 * Only swaps the context; it does not start ranging.
	 */
	public BeaconsHelper getInstance(Context context) {
		this.context = context;

		return this;
	}

	public void destroy() {
		beaconManager.disconnect();
	}

	/**
	 * A single listener set here is notified before the ones in listeners, and both kinds receive
	 * every scan.
	 */
	private BeaconsListener listener = null;
	public void setBeaconsListener(BeaconsListener listener) {
		this.listener = listener;
	}
	private ArrayList<BeaconsListener> listeners = new ArrayList<BeaconsListener>();

	public void addBeaconsListener(BeaconsListener listener) {
		// Skips a listener already present, judged by equals, so each one is called once per scan.
		if(!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeBeaconsListener(BeaconsListener listener) {
		listeners.remove(listener);
	}

	public static interface BeaconsListener {
		public void onDiscovered(List<Beacon> beacons);
	}



	private ArrayList<Beacon> last_beacons = new ArrayList<Beacon>();

	/**
	 * Returns the live list, which is cleared and refilled on every discovery, not a snapshot.
	 */
	public List<Beacon>  getLastBeacons() {
		return last_beacons;
	}



	private void start() {
		if (beaconManager == null)
			return;
		// Setup runs in the connect callback, after the manager reports it is connected.
		beaconManager.connect(() -> {
			// Background scans last 1 s with no wait between them.
			beaconManager.setBackgroundScanPeriod(TimeUnit.SECONDS.toMillis(
					1), 0);

			beaconManager.setRangingListener(BeaconsHelper.this);
			beaconManager.setScanStatusListener(BeaconsHelper.this);
			try {
				beaconManager.startRanging(beaconRegion);
			}catch (Exception e) {
				LLog.INSTANCE.e(TAG, e);
			}
		});
	}

	@Override
	public void onScanStart() {

	}

	@Override
	public void onScanStop() {

	}

	/**
	 * Time in ms before which no new lookup starts; 0 means no pause.
	 */
	private long pauseToTimeForBeacon = 0;

	@Override
	public void onBeaconsDiscovered(BeaconRegion beaconRegion, List<Beacon> list) {
		// Each listener call is guarded so that one throwing listener does not stop the others or
		// the lookup below.
		try {
			if(this.listener != null)
				this.listener.onDiscovered(list);
		}catch (Exception e) {
			e.printStackTrace();
		}
		if(listeners.size() > 0) {
			for (BeaconsListener listener : listeners) {
				try {
					listener.onDiscovered(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		last_beacons.clear();
		last_beacons.addAll(list);

		if (blockBeacons) {
			return;
		}

		if (list == null || list.size() == 0) {
			return;
		}

		// A lookup at 10:00:00 sets the pause to 10:00:20, so scans until then are ignored unless
		// the lookup fails first and resets the pause.
		if (pauseToTimeForBeacon > System.currentTimeMillis()) {
			return;
		}

		// Only the first discovered beacon is looked up
		for (Beacon beacon : list) {
			LLog.INSTANCE.d(TAG, "BonBeaconsDiscovered, found beacon: "
					+ beacon.toString());

			// Set before the request so that scans arriving while it runs do not start a second
			// one.
			pauseToTimeForBeacon = System.currentTimeMillis() + 20 * 1000;

			new WSBeacon(context, beacon, this).async();
			break;
		}
	}

	@Override
	public void beaconResponse(Beacon beacon, BeaconInfoEntity info) {
		// An empty answer clears the pause so the next scan may try again, and stamps the failure
		// time for this beacon.
		if (info == null) {
			pauseToTimeForBeacon = 0;
			if ( beacon != null) {
				updateBeaconInterval(beacon);
			}
			return;
		}

		// The frequency check runs only for active beacons, so an inactive one leaves no stored
		// time.
		if (info.isActive_beacon()
				&& updateBeaconInterval(info)) {

			Intent revealDream = new Intent("com.melrorel.FoundedDreamFromBeacon");
			revealDream.putExtra("beacon", info);
			context.sendBroadcast(revealDream);


		}
	}

	@Override
	public void beaconResponseError(Beacon beacon) {
		// Handled the same way as an empty answer.
		pauseToTimeForBeacon = 0;
		if (beacon != null) {
			updateBeaconInterval(beacon);
		}
	}

	/**
	 * Records the current time under "minor:major" only when the stored time is over 24 h old,
	 * e.g. minor 12, major 3 gives key "12:3". shouldHandleBeacon shares this key and file.
	 */
	private void updateBeaconInterval(Beacon beacon) {
		if (beacon == null  || context == null) {
			return;
		}

		SharedPreferences sp = context.getSharedPreferences(".BEACONS_FAILED", Context.MODE_PRIVATE);
		String key = String.format(Locale.US, "%d:%d", beacon.getMinor(), beacon.getMajor());
		long last = sp.getLong(key,0);
		if (last + INTERVAL < System.currentTimeMillis()) {
			sp.edit().putLong(key, System.currentTimeMillis()).apply();
		}
	}

	/**
	 * Returns true the first time a beacon is seen for frequencies 1 to 5, and stores the time.
	 * After that: 1 never again, 2 when the hour of day differs or an hour has passed, 3 the day of
	 * year or a day, 4 the week of year or 7 days, 5 the month or 31 days. Other values always
	 * return false.
	 */
	private boolean updateBeaconInterval(BeaconInfoEntity info) {
		if (info == null || context == null) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences(".BEACONS", Context.MODE_PRIVATE);
		String key = String.format(Locale.US, "%d:%d", info.getMinor(), info.getMajor());
		long last = sp.getLong(key, 0);
		Calendar nowCal;
		Calendar lastCal;
		int nowValue;
		int lastValue;

		switch (info.getFrequency()) {
			case 1:
				if (last == 0) {
					sp.edit().putLong(key, System.currentTimeMillis()).apply();
					return true;
				}
				break;
			case 2:
				if (last == 0) {
					sp.edit().putLong(key, System.currentTimeMillis()).apply();
					return true;
				}
				nowCal = Calendar.getInstance();
				lastCal = Calendar.getInstance();
				nowCal.setTimeInMillis(System.currentTimeMillis());
				nowValue = nowCal.get(Calendar.HOUR_OF_DAY);
				lastCal.setTimeInMillis(last);
				lastValue = lastCal.get(Calendar.HOUR_OF_DAY);
				// A new calendar field or a whole period since the stored time counts. 14:59 then
				// 15:01 counts as a new hour, and so does 10:05 one day and 10:50 the next.
				if (nowValue != lastValue || System.currentTimeMillis() - last >= TimeUnit.HOURS.toMillis(1)) {
					sp.edit().putLong(key, System.currentTimeMillis()).apply();
					return true;
				}
				break;
			case 3:
				if (last == 0) {
					sp.edit().putLong(key, System.currentTimeMillis()).apply();
					return true;
				}
				nowCal = Calendar.getInstance();
				lastCal = Calendar.getInstance();
				nowCal.setTimeInMillis(System.currentTimeMillis());
				nowValue = nowCal.get(Calendar.DAY_OF_YEAR);
				lastCal.setTimeInMillis(last);
				lastValue = lastCal.get(Calendar.DAY_OF_YEAR);
				LLog.INSTANCE.e(TAG, nowValue + " " + lastValue);
				if (nowValue != lastValue || System.currentTimeMillis() - last >= TimeUnit.DAYS.toMillis(1)) {
					sp.edit().putLong(key, System.currentTimeMillis()).apply();
					return true;
				}
				break;
			case 4:
				if (last == 0) {
					sp.edit().putLong(key, System.currentTimeMillis()).apply();
					return true;
				}
				nowCal = Calendar.getInstance();
				lastCal = Calendar.getInstance();
				nowCal.setTimeInMillis(System.currentTimeMillis());
				nowValue = nowCal.get(Calendar.WEEK_OF_YEAR);
				lastCal.setTimeInMillis(last);
				lastValue = lastCal.get(Calendar.WEEK_OF_YEAR);
				if (nowValue != lastValue || System.currentTimeMillis() - last >= TimeUnit.DAYS.toMillis(7)) {
					sp.edit().putLong(key, System.currentTimeMillis()).apply();
					return true;
				}
				break;
			case 5:
				if (last == 0) {
					sp.edit().putLong(key, System.currentTimeMillis()).apply();
					return true;
				}
				nowCal = Calendar.getInstance();
				lastCal = Calendar.getInstance();
				nowCal.setTimeInMillis(System.currentTimeMillis());
				nowValue = nowCal.get(Calendar.MONTH);
				lastCal.setTimeInMillis(last);
				lastValue = lastCal.get(Calendar.MONTH);
				LLog.INSTANCE.e(TAG, nowValue + " " + lastValue);
				if (nowValue != lastValue || System.currentTimeMillis() - last >= TimeUnit.DAYS.toMillis(31)) {
					sp.edit().putLong(key, System.currentTimeMillis()).apply();
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * True when no failure is stored for this minor:major or the stored one is over 24 h old. For
	 * example, a failure stamped 25 h ago returns true.
	 */
	private boolean shouldHandleBeacon(Beacon beacon) {
		if (beacon == null || context == null) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences(".BEACONS_FAILED", Context.MODE_PRIVATE);
		String key = String.format(Locale.US, "%d:%d", beacon.getMinor(), beacon.getMajor());
		long last = sp.getLong(key,0);
		if (last + INTERVAL < System.currentTimeMillis()) {
			return true;
		}
		return false;
	}
}
