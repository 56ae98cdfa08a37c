/*
 * Serves as Glide's target. start must run before Glide can deliver, because onResourceReady
 * writes to the cache field that start sets; ImageCache.loadBitmap is the caller. The path is
 * relative to the assets root with no leading slash, since the URI prefix already ends in a slash.
 */
package com.mivorio.dev623845.app675533;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads one asset in the background through Glide, keeps it in the ImageCache and shows it in
 * the view if the view's tag still names the asset.
 */
public final class ImageLoadTask extends SimpleTarget<Bitmap> {
	private final ImageView imageView;
	private final String path;
	private ImageCache imageCache;

	public ImageLoadTask(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	void start(ImageCache cache) {
		// Set before the request, because Glide can deliver a memory-cached bitmap before into
		// returns.
		imageCache = cache;
		// The application's request manager, so that no screen's end recycles a cached bitmap.
		Glide.with(imageView.getContext().getApplicationContext())
				.load(Uri.parse("file:///android_asset/" + path))
				.asBitmap()
				.into(this);
	}

	@Override
	public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
		BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
		imageCache.put(path, drawable);
		// The view may show another photo by now.
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			// A cleared tag marks the view as filled, so a later result for the same path no
			// longer replaces it. The tests read a null tag as a finished load.
			imageView.setTag(null);
		}
	}
}
