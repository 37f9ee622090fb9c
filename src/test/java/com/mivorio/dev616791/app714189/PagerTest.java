/*
 * Robolectric tests of the two photo pagers, each run for both galleries. openPager reaches a
 * pager as a user does, through openGrid and a tap on a grid cell, and returns the controller so a
 * test can recreate the screen. currentPage takes the current item's fragment from the pager
 * adapter and returns its view. ARRAYS holds each gallery's title array at [g][0] and its caption
 * array at [g][1].
 */
package com.mivorio.dev616791.app714189;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The two photo pagers, opened from their grids. */
public class PagerTest extends TestSupport {
	static final int[][] ARRAYS = {
			{R.array.Gallery223030_photo_titles, R.array.Gallery223030_photo_captions},
			{R.array.Photogallery_1605722979_085419b400_photo_titles, R.array.Photogallery_1605722979_085419b400_photo_captions}};

	/** Opens gallery g's pager as a tap on grid cell index does. */
	static ActivityController<? extends Activity> openPager(int g, int index) throws Exception {
		Activity grid = GridTest.openGrid(g);
		GridTest.cell(grid, index).performClick();
		Intent intent = shadowOf(grid).getNextStartedActivity();
		return start(intent);
	}

	static View currentPage(Activity pager) {
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
		return ((Fragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem())).getView();
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void pagerOpensAtTappedPhotoWithItsTitleCaptionAndPhoto() throws Exception {
		for (int g = 0; g < 2; g++) {
			Activity pager = openPager(g, 2).get();
			// A pager opened from cell 2 must select item 2, so the title and caption checked
			// below are entry [2] of each array.
			assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
			View page = currentPage(pager);
			assertEquals(pager.getResources().getStringArray(ARRAYS[g][0])[2], text(page, R.id.photo_title));
			assertEquals(pager.getResources().getStringArray(ARRAYS[g][1])[2], text(page, R.id.photo_caption));
			assertEquals(View.VISIBLE, page.findViewById(R.id.caption_block).getVisibility());
			final ImageView photo = (ImageView) page.findViewById(R.id.photo);
			waitFor(() -> photo.getDrawable() != null);
			Bitmap bitmap = GridTest.bitmap(photo);
			// The full photo decodes at 640 by 480, unlike the grid's 160 by 120 thumbnails, so a
			// thumbnail placed on the page would fail here.
			assertEquals(640, bitmap.getWidth());
			assertEquals(480, bitmap.getHeight());
		}
	}

	@Test
	public void captionsItemHidesEveryLivePageAndRecreatedScreenKeepsThemHidden() throws Exception {
		for (int g = 0; g < 2; g++) {
			// Pages 0, 1 and 2 are live around page 1.
			ActivityController<? extends Activity> controller = openPager(g, 1);
			shadowOf(controller.get()).clickMenuItem(R.id.captions);
			assertCaptions(controller.get(), View.GONE);
			// recreate() rebuilds the activity and its fragments from saved state, so the hidden
			// captions must come back through onSaveInstanceState.
			controller.recreate();
			assertCaptions(controller.get(), View.GONE);
		}
	}

	static void assertCaptions(Activity pager, int visibility) {
		List<Fragment> pages = ((FragmentActivity) pager).getSupportFragmentManager().getFragments();
		// Without this guard, the loop over no fragments would pass trivially.
		assertFalse(pages.isEmpty());
		for (Fragment page : pages) {
			assertEquals(visibility, page.getView().findViewById(R.id.caption_block).getVisibility());
		}
	}

	@Test
	public void longPressOnPhotoOpensWallpaperAndShareMenu() throws Exception {
		for (int g = 0; g < 2; g++) {
			// longPress returns the shown context menu as a list. Its item titles must be exactly
			// these two, in this order.
			ListView menu = longPress(currentPage(openPager(g, 1).get()).findViewById(R.id.photo));
			List<String> titles = new ArrayList<>();
			for (int i = 0; i < menu.getAdapter().getCount(); i++) {
				titles.add(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString());
			}
			assertEquals(Arrays.asList("Set as wallpaper", "Share"), titles);
		}
	}
}
