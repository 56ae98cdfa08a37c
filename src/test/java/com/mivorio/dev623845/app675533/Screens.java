/*
 * Each helper reaches a screen as Android would, either from the manifest or from an Intent
 * carrying the index's extra, and then runs it through Robolectric's setup lifecycle. idleUntil
 * pumps the main looper so that Glide's background results land before any assertion runs. The
 * lookup helpers return the views that the tests then assert on.
 */
package com.mivorio.dev623845.app675533;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

/** Starts the app's screens the way Android does and drives them as a user would. */
final class Screens {
	/**
	 * The asset folder of the gallery's photos, ending in a slash so that a file name can be
	 * appended.
	 */
	static final String GALLERY = "Gallery105600/gallery_675533_623845_105600/";

	/**
	 * The activity of the manifest's launcher entry, once its thumbnails have arrived. Glide is one
	 * per process, but Robolectric drops what is posted to the main looper when a test ends, so a
	 * load left running would never finish for a later test that asks for the same image.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The unchecked cast holds only if the caller's type matches the manifest's launcher
		// class; otherwise a ClassCastException appears where the result is used.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume and makes it visible, so its
		// views are laid out.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		ViewGroup grid = controller.get().findViewById(R.id.recycler);
		// Only laid-out children are checked, so a grid with items off screen passes once the
		// visible ones have loaded.
		idleUntil(() -> IntStream.range(0, grid.getChildCount()).allMatch(
				i -> ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null));
		return controller;
	}

	/** The detail screen, opened at the position as the index opens it. */
	static ActivityController<Gallery105600_Content> openDetail(int position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery105600_Content.class)
				.putExtra("index_position", position);
		return Robolectric.buildActivity(Gallery105600_Content.class, intent).setup();
	}

	/** The view of the index's grid item at the position. */
	static View indexItem(Gallery105600 index, int position) {
		return ((RecyclerView) index.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
	}

	/** The view of the detail screen's live page at the position. */
	static View page(Gallery105600_Content detail, int position) {
		// fragmentCache maps a position to a weak reference. A page the pager dropped or never
		// built makes this lookup throw a NullPointerException.
		return detail.pagerAdapter.fragmentCache.get(position).get().getView();
	}

	/** Runs the main looper until the condition holds, for Glide's threads to deliver (10 s at most). */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// 2000 rounds of 5 ms make the 10 s cap. On timeout the method returns silently, leaving
		// the caller's assertions to fail.
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(5);
			// The sleep gives Glide's worker threads time to post first; idle then runs what they
			// posted.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The context menu that a long press on the view opens. */
	static ContextMenuBuilder longPress(View view) {
		ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
		// createContextMenu asks the view's context-menu listener, which registerForContextMenu
		// set, to fill the menu.
		view.createContextMenu(menu);
		return menu;
	}

	/**
	 * Returns the first item of the group, or null when the group has none.
	 */
	static MenuItem itemOfGroup(ContextMenuBuilder menu, int group) {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				return menu.getItem(i);
			}
		}
		return null;
	}

	static byte[] bytes(InputStream in) throws IOException {
		// The stream is closed even when reading fails.
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}

	static byte[] assetBytes(String path) throws IOException {
		// The path is relative to the assets root.
		return bytes(RuntimeEnvironment.getApplication().getAssets().open(path));
	}

	private Screens() {
	}
}
