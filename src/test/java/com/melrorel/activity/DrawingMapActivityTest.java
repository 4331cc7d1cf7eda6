/*
 * Checks that DrawingMapActivity logs, under the tag "dream", the name of the dream given by
 * dream_id, and logs nothing there without the extra. It also checks that a turn to landscape logs
 * under "rotation" while keeping the same instance.
 */
package com.melrorel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.melrorel.entities.DreamEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class DrawingMapActivityTest {

	@Test
	public void opensDreamAndHandlesRotationItself() {
		// DreamEntity has no setters, so Gson fills id 5 and the name by reflection before the
		// object is stored.
		Realm.getDefaultInstance().copyToRealm(new Gson().fromJson("{'id':5,'name':'Sea of stars'}", DreamEntity.class));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawingMapActivity.class).putExtra("dream_id", 5);
		ActivityController<DrawingMapActivity> controller = Robolectric.buildActivity(DrawingMapActivity.class, intent).setup();
		DrawingMapActivity activity = controller.get();
		assertEquals("Sea of stars", ShadowLog.getLogsForTag("dream").get(0).msg);

		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertEquals("landscape", ShadowLog.getLogsForTag("rotation").get(0).msg);
		// assertSame shows that the configuration change did not recreate the activity.
		assertSame(activity, controller.get());
	}

	@Test
	public void opensWithoutDreamId() {
		Robolectric.buildActivity(DrawingMapActivity.class).setup();
		assertTrue(ShadowLog.getLogsForTag("dream").isEmpty());
	}
}
