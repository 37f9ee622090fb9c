/*
 * Robolectric tests of the two thumbnail grids, each run for both galleries through parallel
 * arrays indexed by g: the button that opens the grid, its photo index array, its asset folder and
 * its pager class. openGrid starts the app, clicks the gallery button and starts the intent the
 * click recorded. cell and thumbnail reach view holders by adapter position, and waitFor holds the
 * asserts until the asynchronous Glide loads have set drawables.
 */
package com.mivorio.dev616791.app714189;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The two thumbnail grids, opened from the home screen. */
public class GridTest extends TestSupport {
	/**
	 * Entry 0 of this and the arrays below belongs to Gallery223030, and entry 1 to the second
	 * gallery.
	 */
	static final int[] BUTTONS = {R.id.gallery_0_button, R.id.gallery_1_button};
	static final int[] INDEX_FILES = {R.array.Gallery223030_photo_index_files, R.array.Photogallery_1605722979_085419b400_photo_index_files};
	static final String[] FOLDERS = {"Gallery223030/gallery_0/", "Photogallery_1605722979_085419b400/gallery_1/"};
	static final String[] PAGERS = {Gallery223030_Content.class.getName(), Photogallery_1605722979_085419b400_Content.class.getName()};

	/** Opens grid g as the home screen's button does. */
	static Activity openGrid(int g) throws Exception {
		Activity home = StartApp.launch();
		home.findViewById(BUTTONS[g]).performClick();
		// Robolectric records the started intent instead of running it, so the grid activity is
		// started here by hand.
		Intent intent = shadowOf(home).getNextStartedActivity();
		return start(intent).get();
	}

	static View cell(Activity grid, int position) {
		return ((RecyclerView) grid.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
	}

	static ImageView thumbnail(RecyclerView recycler, int position) {
		return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
	}

	@Test
	public void gridShowsOneDecodedThumbnailPerEntry() throws Exception {
		for (int g = 0; g < 2; g++) {
			final RecyclerView recycler = (RecyclerView) openGrid(g).findViewById(R.id.recycler);
			final int count = recycler.getResources().getStringArray(INDEX_FILES[g]).length;
			assertEquals(count, recycler.getAdapter().getItemCount());
			// A child count equal to the entry count means every cell is laid out, so
			// findViewHolderForAdapterPosition finds a holder for each position below.
			assertEquals(count, recycler.getChildCount());
			waitFor(() -> {
				for (int i = 0; i < count; i++) {
					if (thumbnail(recycler, i).getDrawable() == null) return false;
				}
				return true;
			});
			for (int i = 0; i < count; i++) {
				Bitmap bitmap = bitmap(thumbnail(recycler, i));
				assertEquals(160, bitmap.getWidth());
				assertEquals(120, bitmap.getHeight());
				// GlideConfiguration asks for ARGB_8888; Glide 3 decodes JPEGs as RGB_565 without it.
				assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
			}
		}
	}

	@Test
	public void bindSetsCachedThumbnailAtOnceAndRecycledViewShowsOnlyItsLastPath() throws Exception {
		for (int g = 0; g < 2; g++) {
			final RecyclerView recycler = (RecyclerView) openGrid(g).findViewById(R.id.recycler);
			RecyclerView.Adapter adapter = recycler.getAdapter();
			// Bound to photo 3, then recycled for photo 1 before either has loaded.
			RecyclerView.ViewHolder recycled = adapter.onCreateViewHolder(recycler, 0);
			adapter.onBindViewHolder(recycled, 2);
			// Both binds happen before any load ends, so the tag ends as photo 1's path and photo
			// 3's callback is dropped. assertSame then requires the very bitmap that cell 0 shows.
			adapter.onBindViewHolder(recycled, 0);
			final ImageView view = (ImageView) recycled.itemView.findViewById(R.id.thumbnail);
			waitFor(() -> thumbnail(recycler, 0).getDrawable() != null && thumbnail(recycler, 2).getDrawable() != null && view.getDrawable() != null);
			assertSame(bitmap(thumbnail(recycler, 0)), bitmap(view));

			RecyclerView.ViewHolder again = adapter.onCreateViewHolder(recycler, 0);
			// Photo 3 is cached by now, so a fresh bind must set it during the bind itself, with
			// no wait and no tag left pending.
			adapter.onBindViewHolder(again, 2);
			ImageView cached = (ImageView) again.itemView.findViewById(R.id.thumbnail);
			assertSame(bitmap(thumbnail(recycler, 2)), bitmap(cached));
			assertNull(cached.getTag());
		}
	}

	static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void tapOnCellOpensPagerAtThatPhoto() throws Exception {
		for (int g = 0; g < 2; g++) {
			Activity grid = openGrid(g);
			cell(grid, 2).performClick();
			Intent intent = shadowOf(grid).getNextStartedActivity();
			assertEquals(PAGERS[g], intent.getComponent().getClassName());
			// The default of -1 makes the test fail if the extra is missing.
			assertEquals(2, intent.getIntExtra("index_position", -1));
		}
	}
}
