package com.melrorel.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

/** Waits at most 5 s for an answer that a background thread posts to the main looper, and runs it. */
final class AnswerWait {

	static void awaitAnswer() throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idle();
		for (long end = System.currentTimeMillis() + 5000; looper.isIdle() && System.currentTimeMillis() < end; )
			Thread.sleep(10);
		looper.idle();
	}
}
