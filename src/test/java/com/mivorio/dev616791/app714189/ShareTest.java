/*
 * Tests both share routes for both galleries. A grid cell's long-press menu shares the asset
 * itself through FileAssetProvider. The pager's share item instead sends a copy through the app's
 * provider authority with a read grant. shared() unwraps the chooser that each route starts and
 * checks that it carries an ACTION_SEND intent.
 */
package com.mivorio.dev616791.app714189;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Share" from the grids' long-press menus and from the pagers. */
public class ShareTest extends TestSupport {
	static final String ASSETS = "content://com.mivorio.dev616791.app714189.provider.FileAssetProvider/";

	/** @return the intent inside the share chooser that the screen started */
	static Intent shared(Activity screen) {
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	@Test
	public void gridSharesAssetThroughFileAssetProvider() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		for (int g = 0; g < 2; g++) {
			Activity grid = GridTest.openGrid(g);
			choose(GridTest.cell(grid, 1), "Share");
			Uri stream = shared(grid).getParcelableExtra(Intent.EXTRA_STREAM);
			// Cell 1 is the second entry, so the file is photo_2.jpg. The URI is ASSETS plus the
			// asset path, which FileAssetProvider opens after stripping the leading slash.
			assertEquals(ASSETS + GridTest.FOLDERS[g] + "photo_2.jpg", stream.toString());
			assertArrayEquals(asset(GridTest.FOLDERS[g] + "photo_2.jpg"), read(resolver.openInputStream(stream)));
			assertEquals("image/jpeg", resolver.getType(stream));
		}
	}

	@Test
	public void pagerSharesCopyThroughFileProviderWithReadGrant() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		for (int g = 0; g < 2; g++) {
			Activity pager = PagerTest.openPager(g, 2).get();
			shadowOf(pager).clickMenuItem(R.id.share);
			Intent send = shared(pager);
			assertNotEquals(0, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			assertEquals("com.mivorio.dev616791.app714189.provider", stream.getAuthority());
			// The pager opened at index 2 shares photo_3.jpg, and the bytes read back must equal
			// the asset's bytes exactly.
			assertArrayEquals(asset(GridTest.FOLDERS[g] + "photo_3.jpg"), read(resolver.openInputStream(stream)));
		}
	}

	@Test
	public void pagerShareStartsNothingWhenTheCopyFails() throws Exception {
		// A file where the files folder should be: the share copy can't be written.
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// Both calls must succeed, or the test would run without the blocking file.
		assertTrue(files.delete() && files.createNewFile());
		for (int g = 0; g < 2; g++) {
			Activity pager = PagerTest.openPager(g, 2).get();
			shadowOf(pager).clickMenuItem(R.id.share);
			// A failed copy must start no chooser at all.
			assertNull(shadowOf(pager).getNextStartedActivity());
		}
	}

	@Test(expected = FileNotFoundException.class)
	public void fileAssetProviderRefusesPathThatIsNoAsset() throws Exception {
		// The path follows the asset folder layout, but no such asset exists, so the provider
		// turns the open failure into FileNotFoundException.
		RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(ASSETS + "Gallery223030/gallery_0/missing.jpg"));
	}
}
