package com.mivorio.dev616791.app714189;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not part of this project: it shows no ad and hides the
 * container that an ad would fill.
 */
public final class AdBanner {
	private AdBanner() {
	}

	public static void load(Activity activity, LinearLayout container, AdConfig.Placement placement) {
		if (container != null) {
			container.setVisibility(View.GONE);
		}
	}
}
