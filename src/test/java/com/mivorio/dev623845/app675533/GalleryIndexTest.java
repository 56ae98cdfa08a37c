/*
 * Launches the index screen from the manifest through Screens.launch, which waits for the
 * thumbnails. It checks the grid's count and images, what tapping and long-pressing an item do,
 * the cache-hit path of ImageCache, and the theme, Up state and banner reload after a restart.
 */
package com.mivorio.dev623845.app675533;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

	private static ImageView thumbnail(Gallery105600 index, int position) {
		// findViewHolderForAdapterPosition returns null for an item that is not laid out, so this
		// helper works only for items on screen.
		return Screens.indexItem(index, position).findViewById(R.id.thumbnail);
	}

	@Test
	public void gridShowsEveryThumbnailThroughTheGlideModule() throws Exception {
		Gallery105600 index = Screens.<Gallery105600>launch().get();
		RecyclerView grid = index.findViewById(R.id.recycler);
		// The photo count comes from the same string array that the adapter's count is checked
		// against.
		int count = index.getResources().getStringArray(R.array.Gallery105600_photo_index_files).length;
		assertEquals(count, grid.getAdapter().getItemCount());
		for (int i = 0; i < count; i++) {
			Bitmap bitmap = ((BitmapDrawable) thumbnail(index, i).getDrawable()).getBitmap();
			// Glide's own default is RGB_565 for a JPEG: ARGB_8888 shows GlideConfiguration ran.
			assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
			// A null tag means the thumbnail was filled, either by a cache hit or by
			// ImageLoadTask's callback.
			assertNull(thumbnail(index, i).getTag());
		}
	}

	@Test
	public void tapOpensThePhotoInTheDetailScreen() throws Exception {
		Gallery105600 index = Screens.<Gallery105600>launch().get();
		Screens.indexItem(index, 2).performClick();

		Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery105600_Content.class.getName(), started.getComponent().getClassName());
		// index_position is the extra that Screens.openDetail also uses; -1 is only the default
		// read here when the extra is missing.
		assertEquals(2, started.getIntExtra("index_position", -1));
	}

	@Test
	public void longPressOffersWallpaperAndShareForThatPhoto() throws Exception {
		Gallery105600 index = Screens.<Gallery105600>launch().get();
		ContextMenuBuilder menu = Screens.longPress(Screens.indexItem(index, 1));

		// The menu has exactly two items, each with id 1: one in group 1 and one in group 3.
		assertEquals(2, menu.size());
		assertEquals(1, Screens.itemOfGroup(menu, 1).getItemId());
		assertEquals(1, Screens.itemOfGroup(menu, 3).getItemId());
	}

	@Test
	public void cacheHitReturnsAtOnceAndStartsNoLoad() throws Exception {
		Gallery105600 index = Screens.<Gallery105600>launch().get();
		ImageCache cache = ImageCache.getInstance(index);
		String path = "cached.jpg";
		BitmapDrawable cached = new BitmapDrawable(index.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		cache.put(path, cached);
		ImageLoadTask hit = new ImageLoadTask(new ImageView(index), path);
		assertSame(cached, cache.loadBitmap(path, hit));
		// into sets a request on its target, so a null request shows that start never ran on the
		// hit.
		assertNull(hit.getRequest());
	}

	@Test
	public void indexHasTheUnpinnedThemeNoUpAndOneBannerAfterARestart() throws Exception {
		ActivityController<Gallery105600> controller = Screens.launch();
		Gallery105600 index = controller.get();
		assertEquals(R.style.DetailOverrides_UnpinnedNoImage, (int) shadowOf(index).callGetThemeResId());
		// DISPLAY_HOME_AS_UP is off because the index is not a detail screen.
		assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		LinearLayout ads = index.findViewById(R.id.contentAdLayout);
		View banner = ads.getChildAt(0);
		// The restart step triggers onRestart, whose reloadAds call swaps the banner.
		controller.pause().stop().restart().start().resume();
		assertEquals(1, ads.getChildCount());
		// There is still one child, but a new one: the old banner is replaced, not added to.
		assertNotSame(banner, ads.getChildAt(0));
		assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText().toString());
	}
}
