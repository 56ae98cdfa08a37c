/*
 * Wraps an LruCache whose size is counted in bitmap bytes, so the photos read least recently are
 * dropped once the total passes the limit. getInstance builds the single instance on its first
 * call. loadBitmap reads from it, and on a miss starts an ImageLoadTask, which hands its result
 * back through put.
 */
package com.mivorio.dev623845.app675533;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The photos loaded so far, by asset path, in an eighth of the app's memory. One per process.
 */
public final class ImageCache {
	private static ImageCache instance;

	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache(int maxBytes) {
		cache = new LruCache<String, BitmapDrawable>(maxBytes) {
			@Override
			protected int sizeOf(String path, BitmapDrawable drawable) {
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// getMemoryClass is in megabytes. With 256 this gives 256 × 1024 × 1024 / 8 =
			// 33,554,432 bytes, room for about eight 1000×1000 ARGB_8888 photos of 4,000,000 bytes
			// each. Only the context of the first call is used.
			instance = new ImageCache(activityManager.getMemoryClass() * 1024 * 1024 / 8);
		}
		return instance;
	}

	/**
	 * Returns the cached image of the path, or starts the task, which puts the image here once
	 * loaded, and returns null.
	 */
	public BitmapDrawable loadBitmap(String path, ImageLoadTask task) {
		BitmapDrawable drawable = cache.get(path);
		if (drawable == null) {
			// Nothing tracks loads in flight, so two misses on one path start two loads; the later
			// put replaces the entry with the same path.
			task.start(this);
		}
		return drawable;
	}

	void put(String path, BitmapDrawable drawable) {
		cache.put(path, drawable);
	}
}
