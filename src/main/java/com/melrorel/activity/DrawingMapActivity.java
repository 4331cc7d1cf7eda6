/*
 * Shows the drawing map layout. When launched with a "dream_id" extra, it loads that DreamEntity
 * through RealmManager and logs its name. Orientation changes are only logged.
 */
package com.melrorel.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melrorel.balboapark.R;
import com.melrorel.entities.DreamEntity;
import com.melrorel.utils.LLog;
import com.melrorel.utils.RealmManager;

public class DrawingMapActivity
extends Activity {

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Android calls this only for changes the activity declares it handles; otherwise the
		// activity is recreated and onCreate runs again.
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LLog.INSTANCE.e("rotation", "landscape");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			LLog.INSTANCE.e("rotation", "portrait");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawing_map_activity);

		if (getIntent() != null && getIntent().hasExtra("dream_id")) {
		        // The extra is read as an int and used as the id to look up a single DreamEntity.
		        DreamEntity dream = RealmManager.getSingleObject(
	                                                     getIntent().getExtras().getInt("dream_id"),
	                                                     DreamEntity.class);

		        LLog.INSTANCE.e("dream", dream.getName());

			}
	}


}
