/*
 * For both galleries, checks that the home button opens the expected grid class. It also checks
 * that the grid and the pager opened at photo 0 each show Up. Pressing Up must start Dashboard
 * with FLAG_ACTIVITY_CLEAR_TOP and finish the screen, which is what
 * MivorioActivity.onOptionsItemSelected does when a parent class loads.
 */
package com.mivorio.dev616791.app714189;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's gallery buttons, and Up from every screen back to it. */
public class LaunchTest extends TestSupport {

	@Test
	public void galleryButtonsOpenTheirGridsAndUpReturnsHomeFromEveryScreen() throws Exception {
		for (int g = 0; g < 2; g++) {
			Activity grid = GridTest.openGrid(g);
			assertEquals(g == 0 ? Gallery223030.class : Photogallery_1605722979_085419b400.class, grid.getClass());
			assertUpReturnsHome(grid);
			assertUpReturnsHome(PagerTest.openPager(g, 0).get());
		}
	}

	private static void assertUpReturnsHome(Activity screen) {
		ActionBar actionBar = ((AppCompatActivity) screen).getSupportActionBar();
		// A non-zero masked value means the Up arrow is on, which MivorioActivity sets only when
		// isParentReachable() returns true.
		assertNotEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		shadowOf(screen).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(screen).getNextStartedActivity();
		assertEquals(Dashboard.class.getName(), up.getComponent().getClassName());
		assertNotEquals(0, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(screen.isFinishing());
	}
}
