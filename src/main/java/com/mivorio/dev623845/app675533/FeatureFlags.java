/*
 * The flag is a compile-time constant set to false, so the wallpaper feature is always on.
 */
package com.mivorio.dev623845.app675533;

/**
 * The app's feature switches.
 */
final class FeatureFlags {
	private static final boolean WALLPAPER_DISABLED = false;

	static boolean isWallpaperDisabled() {
		return WALLPAPER_DISABLED;
	}
}
