/*
 * An empty subclass of Activity that adds nothing to it.
 */
package com.melrorel.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
