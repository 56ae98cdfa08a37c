/*
 * Compares the running API level with ECLAIR (API 5). The two checks are exact complements, so on
 * any device exactly one of them is true: either the attach-data route or the picker fallback.
 */
package com.mivorio.dev623845.app675533;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

/**
 * Which ways of setting a wallpaper the platform offers.
 */
final class WallpaperHelper {

	/**
	 * Whether other apps can be asked to "Set as" an image through ACTION_ATTACH_DATA (API 5 on).
	 */
	static boolean isAttachDataSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	/**
	 * Only where there is no WallpaperManager (before API 5) does runFallback take over.
	 */
	static boolean hasFallback() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}

	/**
	 * Opens the system's wallpaper picker.
	 */
	static void runFallback(Activity activity) {
		try {
			// If no app handles ACTION_SET_WALLPAPER, the ActivityNotFoundException is caught and
			// a long toast appears instead of a crash.
			activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}
}
