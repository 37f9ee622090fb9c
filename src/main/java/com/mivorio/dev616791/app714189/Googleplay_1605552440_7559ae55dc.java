/*
 * Opens a store page named by a string resource, choosing an Amazon, another-store or Google Play
 * form of the link according to FeatureCheck. A toast is shown when no Amazon package name can be
 * derived.
 */
package com.mivorio.dev616791.app714189;

import android.content.Context;
import android.widget.Toast;

// Open a link to the market
public class Googleplay_1605552440_7559ae55dc {

	/**
	 * Open the link
	 * @param context Activity context
	 */
	public void runIntent(Context context) {
		// Run the selected intent
		String baseUrl = context.getApplicationContext().getResources()
				.getString(R.string.Googleplay_1605552440_7559ae55dc_sublink);
		if (FeatureCheck.isAmazonStore()) {
			// Try to compute the packageName
			String packageName = FeatureCheck.extractPackageName(baseUrl);
			if (packageName.length() > 0) {
				FeatureCheck.openLink(context, "amzn://apps/"+packageName, "http://www.amazon.com/gp/mas/dl/"+packageName);
			} else {
				Toast.makeText(context,  R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		} else {
			if (FeatureCheck.isOtherStore()) {
				String packageName = FeatureCheck.getStoreLink(context, baseUrl);
				if (packageName != null && !packageName.equals(""))
					FeatureCheck.openLink(context, packageName, packageName);
			} else {
				String googlePlayLinkPrefix = "market://";
				String googlePlayWebLinkPrefix = "http://play.google.com/store/";
				if (baseUrl.startsWith("details?")) {
					googlePlayWebLinkPrefix = "http://play.google.com/store/apps/";
				} else if (baseUrl.startsWith("developer?")) {
					googlePlayWebLinkPrefix = "http://play.google.com/store/apps/";
				} else if (baseUrl.startsWith("dev?")) {
					googlePlayWebLinkPrefix = "https://play.google.com/store/apps/";
				}
				FeatureCheck.openLink(context, googlePlayLinkPrefix+baseUrl, googlePlayWebLinkPrefix+baseUrl);
			}
		}
	}
}
