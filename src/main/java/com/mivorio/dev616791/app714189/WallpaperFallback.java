package com.mivorio.dev616791.app714189;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

/**
 * What the platform offers for setting a wallpaper besides the "set as" (ATTACH_DATA) chooser.
 */
public final class WallpaperFallback {
	private WallpaperFallback() {
	}

	/**
	 * The "set as" route saves a copy to shared storage first, so it needs that storage mounted.
	 */
	public static boolean isChooserSupported() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The system wallpaper chooser comes with the platform's WallpaperManager.
	 */
	public static boolean isAvailable() {
		return !FeatureCheck.isWallpaperRestricted();
	}

	/**
	 * Opens the system wallpaper chooser.
	 */
	public static void show(Activity activity) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}
}
