/*
 * Wraps startActivity in a Runnable and hands it to one helper shared by every call; the boolean
 * that showAd returns is ignored here.
 */
package com.mivorio.dev623845.app675533;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens through the interstitial helper, whose rules decide whether the start comes
 * before, after or without an ad.
 */
final class ActivityLauncher {
	/**
	 * Made once, when the class is first loaded.
	 */
	private static final InterstitialHelperBase interstitialHelper = new InterstitialHelper();

	static void launch(final Activity activity, final Intent intent) {
		interstitialHelper.showAd(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
