package com.mivorio.dev616791.app714189;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that the app opens from its own screens.
 */
public final class ActivityLauncher {
	private ActivityLauncher() {
	}

	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
