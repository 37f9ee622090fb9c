/*
 * Tests the home screen's store button for the three values of FeatureCheck.store. Each test may
 * change that static field, and the @After method resets it to "google" for later tests. handle()
 * adds or removes a package-manager entry for a VIEW intent on a link. That entry decides whether
 * a link resolves and, once checkActivities(true) is on, whether starting it fails.
 */
package com.mivorio.dev616791.app714189;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's store button. */
public class StoreLinkTest extends TestSupport {
	/**
	 * The app's own package as a market link, and as its web store counterpart.
	 */
	static final String MARKET = "market://details?id=com.mivorio.dev616791.app714189";
	static final String WEB = "http://play.google.com/store/apps/details?id=com.mivorio.dev616791.app714189";

	@After
	public void restoreStore() {
		FeatureCheck.store = "google";
	}

	/** Lets an installed app take the link, as a store app or a browser would. */
	static void handle(String link, boolean installed) {
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		if (!installed) {
			// Removing the entry makes the link unresolvable again; the package name must match
			// the one added below.
			packageManager.removeResolveInfosForIntent(intent, "viewer");
			return;
		}
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "viewer";
		info.activityInfo.name = "viewer.View";
		packageManager.addResolveInfoForIntent(intent, info);
	}

	@Test
	public void googleStoreOpensMarketThenWebLinkThenShowsToast() throws Exception {
		Activity home = StartApp.launch();
		// Without this, Robolectric records any started intent, and the fallbacks in
		// FeatureCheck.openLink would never run.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		handle(MARKET, true);
		handle(WEB, true);
		home.findViewById(R.id.store_button).performClick();
		assertEquals(MARKET, shadowOf(home).getNextStartedActivity().getDataString());

		// With the market link unresolvable, the first start fails and the web link is started
		// instead.
		handle(MARKET, false);
		home.findViewById(R.id.store_button).performClick();
		assertEquals(WEB, shadowOf(home).getNextStartedActivity().getDataString());

		handle(WEB, false);
		home.findViewById(R.id.store_button).performClick();
		// Neither link resolves, so nothing starts and the toast appears.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("Unable to open the store", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void amazonStoreOpensAppLinkOrShowsToastWithoutPackageName() throws Exception {
		FeatureCheck.store = "amazon";
		final Activity home = StartApp.launch();
		home.findViewById(R.id.store_button).performClick();
		assertEquals("amzn://apps/com.mivorio.dev616791.app714189", shadowOf(home).getNextStartedActivity().getDataString());

		// A build whose sublink names a developer page, not an app.
		Context noPackage = new ContextWrapper(home) {
			@Override
			public Context getApplicationContext() {
				// Every string looked up through this application context is a developer sublink.
				// extractPackageName maps such a sublink to "" because it doesn't start with
				// "details?".
				return new ContextWrapper(home) {
					@Override
					public Resources getResources() {
						Resources real = home.getResources();
						return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
							@Override
							public String getString(int id) {
								return "developer?id=Mivorio";
							}
						};
					}
				};
			}
		};
		new Googleplay_1605552440_7559ae55dc().runIntent(noPackage);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("Unable to open the store", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherStoreOpensMarketLinkOnlyWhenAnAppTakesIt() throws Exception {
		FeatureCheck.store = "other";
		Activity home = StartApp.launch();
		home.findViewById(R.id.store_button).performClick();
		// A market link that no app takes starts nothing, and no web link is started either.
		assertNull(shadowOf(home).getNextStartedActivity());

		handle(MARKET, true);
		home.findViewById(R.id.store_button).performClick();
		assertEquals(MARKET, shadowOf(home).getNextStartedActivity().getDataString());
	}
}
