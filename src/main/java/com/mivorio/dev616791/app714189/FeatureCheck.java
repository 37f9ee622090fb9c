package com.mivorio.dev616791.app714189;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * What this platform and this build offer: wallpaper support and the store the app is published to.
 */
public final class FeatureCheck {
	/** The store this build is published to: "google", "amazon" or "other". */
	static String store = "google";

	private FeatureCheck() {
	}

	/**
	 * @return true where the platform has no WallpaperManager
	 */
	public static boolean isWallpaperRestricted() {
		try {
			Class.forName("android.app.WallpaperManager", false, FeatureCheck.class.getClassLoader());
			return false;
		} catch (ClassNotFoundException e) {
			return true;
		}
	}

	public static boolean isAmazonStore() {
		return "amazon".equals(store);
	}

	public static boolean isOtherStore() {
		return "other".equals(store);
	}

	/**
	 * @return the id of a "details?id=..." sublink, or "" when there is none
	 */
	public static String extractPackageName(String sublink) {
		String id = sublink.startsWith("details?") ? Uri.parse(sublink).getQueryParameter("id") : null;
		return id != null ? id : "";
	}

	/**
	 * @return the market:// link for the sublink when an installed app handles it, else ""
	 */
	public static String getStoreLink(Context context, String sublink) {
		String link = "market://" + sublink;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		return intent.resolveActivity(context.getPackageManager()) != null ? link : "";
	}

	/**
	 * Opens uri, or fallbackUri when no activity takes uri, or else shows a toast.
	 */
	public static void openLink(Context context, String uri, String fallbackUri) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (ActivityNotFoundException e) {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUri)));
			} catch (ActivityNotFoundException e2) {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
