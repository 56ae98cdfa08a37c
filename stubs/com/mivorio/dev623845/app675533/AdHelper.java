/*
 * Stand-in for the ad service, which is not part of this program: the banner is one plain view
 * labelled "Ad", and no ad is ever loaded or shown.
 */
package com.mivorio.dev623845.app675533;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdHelper {

	public static void showAds(Activity activity, LinearLayout layout) {
		loadAd(activity, layout, AdSettings.AdPlacement.CONTENT);
	}

	/**
	 * Puts the banner in the layout, in place of any earlier one.
	 */
	public static void loadAd(Activity activity, LinearLayout layout, AdSettings.AdPlacement placement) {
		TextView banner = new TextView(activity);
		banner.setText("Ad");
		layout.removeAllViews();
		layout.addView(banner);
	}

	/**
	 * Told when an interstitial is done with; the stand-in has nothing to do then.
	 */
	public static void onInterstitialDone() {
	}

	private AdHelper() {
	}
}
