/*
 * Drives BeaconsHelper with hand-fed scans against a local backend started on port 8080 before
 * each test. It counts the FoundedDreamFromBeacon broadcasts the app has sent. The broadcast list
 * grows over a whole test and is never cleared, so a count that stays the same means nothing new
 * was sent.
 */
package com.melrorel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.estimote.coresdk.recognition.packets.Beacon;
import com.melrorel.entities.BeaconInfoEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BeaconsHelperTest {
	private static final UUID CITY = UUID.fromString("B9407F30-F5F8-466E-AFF9-25556B57FE6D");

	private final Application context = RuntimeEnvironment.getApplication();
	private HttpServer server;

	/** Major 1: minor 1 and 2 active once only, 3 active hourly, 4 inactive; others unknown. */
	@Before
	public void startBackend() throws Exception {
		server = BackendServer.start(8080, "[" + record(1, 1, true) + "," + record(2, 1, true) + ","
				+ record(3, 2, true) + "," + record(4, 1, false) + "]");
	}

	@After
	public void stopBackend() {
		server.stop(0);
	}

	private static String record(int minor, int frequency, boolean active) {
		return "{'uuid':'" + CITY + "','major':1,'minor':" + minor + ",'frequency':" + frequency
				+ ",'active_beacon':" + active + "}";
	}

	private List<Intent> scan(BeaconsHelper helper, int... minors) throws InterruptedException {
		List<Beacon> beacons = new ArrayList<>();
		for (int minor : minors)
			beacons.add(new Beacon(CITY, 1, minor));
		// A null region is passed; awaitAnswer then runs the answer that the background lookup
		// posts to the main looper.
		helper.onBeaconsDiscovered(null, beacons);
		AnswerWait.awaitAnswer();
		return shadowOf(context).getBroadcastIntents();
	}

	/**
	 * Each call builds a fresh helper, but all of them share one application context, so what one
	 * helper stores is seen by the next.
	 */
	private BeaconsHelper helper() {
		return new BeaconsHelper(context).init(context);
	}

	@Test
	public void scanReachesListenersAndRevealsFirstBeaconOnlyOncePer20s() throws Exception {
		BeaconsHelper helper = helper();
		List<List<Beacon>> heard = new ArrayList<>();
		helper.addBeaconsListener(heard::add);

		// Minors 1 and 2 are both active once-only, yet only the first reaches a broadcast,
		// carried as a Serializable under "beacon".
		List<Intent> broadcasts = scan(helper, 1, 2);
		assertEquals(List.of(helper.getLastBeacons()), heard);
		assertEquals(2, heard.get(0).size());
		assertEquals(1, broadcasts.size());
		assertEquals("com.melrorel.FoundedDreamFromBeacon", broadcasts.get(0).getAction());
		assertEquals(1, ((BeaconInfoEntity) broadcasts.get(0).getSerializableExtra("beacon")).getMinor());

		// Scanning minor 2 alone right afterwards leaves the count at 1, so no new broadcast was
		// sent.
		assertEquals(1, scan(helper, 2).size());
	}

	@Test
	public void onceOnlyBeaconIsRevealedOnceAfterFailedLookupAndUnknownOrInactiveNever() throws Exception {
		// Inactive minor 4 gives no broadcast.
		assertTrue(scan(helper(), 4).isEmpty());
		BeaconsHelper helper = helper();
		// Unknown minor 9, which the backend answers with 204, gives no broadcast either.
		assertTrue(scan(helper, 9).isEmpty());
		server.stop(0);
		// With the backend stopped the lookup fails; once it is back, the same helper reveals
		// minor 1, so the failure was not recorded as a reveal.
		assertTrue(scan(helper, 1).isEmpty());
		startBackend();
		assertEquals(1, scan(helper, 1).size());
		// A fresh helper does not reveal minor 1 again: the count stays at 1.
		assertEquals(1, scan(helper(), 1).size());
	}

	@Test
	public void hourlyBeaconIsRevealedAgainAtSameHourNextDay() throws Exception {
		// A time one day back stored under key 3:1 makes hourly minor 3 due again on the first
		// scan.
		context.getSharedPreferences(".BEACONS", 0).edit()
				.putLong("3:1", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)).commit();
		assertEquals(1, scan(helper(), 3).size());
	}
}
