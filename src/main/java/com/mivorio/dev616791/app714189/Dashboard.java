/*
 * Home screen wiring: once the base onCreate has inflated the dashboard layout through
 * setContentView(), three buttons get click handlers. Two start the gallery grid screens through
 * ActivityLauncher, and one hands this activity to the store link runner. The class keeps the base
 * defaults, so its action bar shows no Up arrow.
 */
package com.mivorio.dev616791.app714189;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Home screen: opens the two galleries and the store page.
 */
public class Dashboard extends MivorioActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come first, because the base onCreate calls setContentView(), and the buttons
		// looked up below exist only after that.
		super.onCreate(savedInstanceState);
		findViewById(R.id.gallery_0_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.start(Dashboard.this, new Intent(Dashboard.this, Gallery223030.class));
			}
		});
		findViewById(R.id.gallery_1_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.start(Dashboard.this, new Intent(Dashboard.this, Photogallery_1605722979_085419b400.class));
			}
		});
		findViewById(R.id.store_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Googleplay_1605552440_7559ae55dc().runIntent(Dashboard.this);
			}
		});
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.dashboard);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.app_name);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Dashboard";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
}
