/*
 * Placeholder for an API 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * method signatures. android-all for SDK 35 lacks it, so without this empty class any use of
 * WallpaperManager under Robolectric fails with NoClassDefFoundError. Nothing calls it.
 */
package android.app.wallpaper;

/**
 * Final and memberless: only its presence on the test classpath matters.
 */
public final class WallpaperDescription {
}
