/*
 * Drives "Set as wallpaper" through Robolectric on both galleries' grids and pagers, then checks
 * its two effects with assertSetAs: a byte-for-byte copy of the photo asset under the public
 * Pictures folder, and a chooser wrapping an ACTION_ATTACH_DATA intent for a MediaStore image URI.
 * Screens are opened through GridTest and PagerTest helpers, and menu items are picked through the
 * base class's choose. Saves made within one test land in the same folder, so the expected file
 * names gain a counter after the first.
 */
package com.mivorio.dev616791.app714189;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Set as wallpaper" from the grids' long-press menus and from the pagers. */
public class WallpaperTest extends TestSupport {
	static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/** Checks that the screen saved the gallery's photo as the named copy and offered it to "set as". */
	static void assertSetAs(Activity screen, int g, int photo, String name) throws Exception {
		File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Feliz Año Nuevo/" + name);
		// photo is zero-based while asset names count from one: photo 1 of gallery 0 is compared
		// with FOLDERS[0] + "photo_2.jpg".
		assertArrayEquals(asset(GridTest.FOLDERS[g] + "photo_" + (photo + 1) + ".jpg"), read(new FileInputStream(copy)));
		// The chooser must be the next activity the screen started, and taking it removes it from
		// the queue.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertTrue(attach.getDataString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
	}

	@Test
	public void gridMenuSavesNumberedCopiesAndOpensSetAsChooser() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		for (int g = 0; g < 2; g++) {
			Activity grid = GridTest.openGrid(g);
			choose(GridTest.cell(grid, 1), "Set as wallpaper");
			// Gallery 0 saves first and takes wallpaper.jpg; gallery 1's save finds that name
			// taken and gets wallpaper1.jpg.
			assertSetAs(grid, g, 1, g == 0 ? "wallpaper.jpg" : "wallpaper1.jpg");
		}
	}

	@Test
	public void pagerOptionsItemSavesNumberedCopiesAndOpensSetAsChooser() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		for (int g = 0; g < 2; g++) {
			Activity pager = PagerTest.openPager(g, 2).get();
			// The options item is clicked directly, with no long-press, and page 2 is the photo
			// compared.
			shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
			assertSetAs(pager, g, 2, g == 0 ? "wallpaper.jpg" : "wallpaper1.jpg");
		}
	}

	@Test
	public void withoutPermissionRequestGoesOutAndOnlyGrantedResultFinishesThePhoto() throws Exception {
		// With a rationale due, the screen first shows an explanation dialog, and its positive
		// button sends the request.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		String[] names = {"wallpaper.jpg", "wallpaper1.jpg", "wallpaper2.jpg", "wallpaper3.jpg"};
		// Screens 0 and 1 are the grids of galleries 0 and 1, and screens 2 and 3 are their pagers
		// opened at photo 1. All four save into one folder, hence names up to wallpaper3.jpg.
		for (int screen = 0; screen < 4; screen++) {
			int g = screen % 2;
			Activity activity = screen < 2 ? GridTest.openGrid(g) : PagerTest.openPager(g, 1).get();
			choose(screen < 2 ? GridTest.cell(activity, 1) : PagerTest.currentPage(activity).findViewById(R.id.photo), "Set as wallpaper");
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Runs the work queued by the click, so the permission request has been made before it
			// is read.
			shadowOf(Looper.getMainLooper()).idle();
			ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			assertEquals(2, request.requestCode);
			assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
			shadowOf(activity).getNextStartedActivity(); // the system's permission dialog

			activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
			// An empty result array, as when the request is cancelled, is treated like a denial:
			// neither may start the chooser.
			activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
			assertNull(shadowOf(activity).getNextStartedActivity());
			// The application is never granted the permission in this test, so the save rests on
			// this granted result alone.
			activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
			assertSetAs(activity, g, 1, names[screen]);
		}
	}

	/** Gallery 1's grid with its first photo_files entry left empty. */
	public static class EmptyEntryGrid extends Photogallery_1605722979_085419b400 {
		private Resources resources;

		@Override
		public Resources getResources() {
			// The wrapper is built once and kept, so every caller sees the same altered arrays.
			if (resources == null) {
				Resources real = super.getResources();
				resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
					@Override
					public String[] getStringArray(int id) {
						String[] entries = super.getStringArray(id);
						// Only the photo_files array changes: a fresh String object, not the ""
						// literal itself, becomes its first entry.
						if (id == R.array.Photogallery_1605722979_085419b400_photo_files) entries[0] = new String("");
						return entries;
					}
				};
			}
			return resources;
		}
	}

	@Test
	public void emptyPhotoEntryIsNeitherSavedNorShared() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		Activity grid = Robolectric.buildActivity(EmptyEntryGrid.class).setup().get();
		// Both actions run on cell 0 with permission granted, so only the empty entry can stop
		// them.
		choose(GridTest.cell(grid, 0), "Set as wallpaper");
		choose(GridTest.cell(grid, 0), "Share");
		// Neither action may start any activity.
		assertNull(shadowOf(grid).getNextStartedActivity());
	}
}
