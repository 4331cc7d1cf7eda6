/*
 * Checks, through MainActivity, the AR launching it inherits from ARActivity. It covers the
 * permission requests, the Unity activity started for a result with its request code and extras,
 * and result values that are handed out only once.
 */
package com.melrorel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ARActivityTest {
	private final Application application = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new test object for each test, so every test gets a freshly set-up activity.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	/**
	 * Reads the next activity started for a result; the -1 defaults make a missing extra fail
	 * instead of matching 0.
	 */
	private void assertUnityStarted(int requestCode, int scene, int item) {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(UnityPlayerActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		assertEquals(scene, started.intent.getIntExtra("sceneNumber", -1));
		assertEquals(item, started.intent.getIntExtra("itemId", -1));
	}

	private void answer(int requestCode, String trigger) {
		activity.onActivityResult(requestCode, 0,
				new Intent().putExtra("FindTriggerWithId", trigger).putExtra("VuforiaFrameworkVersion", trigger));
	}

	@Test
	public void arStartsUnityOnceGrantedAndItsTriggerIsHandedOutOnce() {
		activity.loadAR();
		shadowOf(activity).getNextStartedActivityForResult(); // the permission dialog
		shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With both permissions now granted, this answer starts Unity under request code 0x39F1
		// with scene 0 and item 0.
		activity.onRequestPermissionsResult(0x2048, null, null);
		assertUnityStarted(0x39F1, 0, 0);
		// Once permission is granted, a second loadAR starts Unity straight away with no dialog in
		// between.
		activity.loadAR();
		assertUnityStarted(0x39F1, 0, 0);

		// A result under another request code leaves both the trigger and the Vuforia version
		// unset.
		answer(8, "other");
		assertNull(activity.getFindTriggerWithId(0x39F1));
		assertNull(activity.getVuforiaVersion());

		// The trigger is kept under its own request code and handed out once: the second read
		// gives null, while the version stays readable.
		answer(0x39F1, "8.1");
		assertNull(activity.getFindTriggerWithId(8));
		assertEquals("8.1", activity.getFindTriggerWithId(0x39F1));
		assertNull(activity.getFindTriggerWithId(0x39F1));
		assertEquals("8.1", activity.getVuforiaVersion());
	}

	@Test
	public void withoutPermissionsSceneAsksAndStartsOnlyOnceGranted() {
		activity.loadSceneARWithResult(9, 1, 5);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(2, request.requestedPermissions.length);
		shadowOf(activity).getNextStartedActivityForResult(); // the permission dialog

		// -1 in the grant results means denied, so no Unity activity may start.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1, -1});
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		shadowOf(application).grantPermissions(request.requestedPermissions);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
		// After the grant, Unity starts with the caller's own request code 9, scene 1 and item 5.
		assertUnityStarted(9, 1, 5);
	}

	@Test
	public void canStartARFollowsCamera() {
		// canStartAR follows the FEATURE_CAMERA_ANY system feature in both directions.
		shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		assertTrue(ARActivity.canStartAR(application));
		shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
		assertFalse(ARActivity.canStartAR(application));
	}
}
