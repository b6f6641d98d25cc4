/*
 * Checks the splash screen's launch sequence under Robolectric. Right after create, the logo and
 * both text views must carry an AlphaAnimation. Once the activity is started, resumed and visible,
 * the test polls for the next started activity and expects MainActivity.
 */
package com.ixsato.games.masterspades.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.animation.AlphaAnimation;

import com.ixsato.games.masterspades.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void splashFadesInItsImagesThenOpensTheMainMenu() throws Exception {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
		SplashActivity splash = controller.create().get();
		for (int id : new int[] { R.id.splashlogo, R.id.mastertext, R.id.spadestext }) {
			assertTrue(splash.findViewById(id).getAnimation() instanceof AlphaAnimation);
		}
		controller.start().resume().visible();
		Intent next = null;
		// Polls every 100 ms, at most 100 times, so the splash has about ten seconds to start the
		// next activity.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
