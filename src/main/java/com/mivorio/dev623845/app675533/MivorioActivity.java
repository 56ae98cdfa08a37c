/*
 * onCreate only applies the theme. setUpActivity, which subclasses must call themselves, applies
 * their layout, title, Up state and rating prompt. The first entry of getActivityClasses is where
 * Up returns. reloadAds runs on every restart, but not on the first start.
 */
package com.mivorio.dev623845.app675533;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, layout, title, Up navigation, the rating prompt and the ads
 * hook.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Decides when the rating prompt is due: only when a store is named and the app has been
	 * opened PROMPT_AFTER_OPENINGS times, counted in SharedPreferences.
	 */
	public static class SettingsHolder {
		static final int PROMPT_AFTER_OPENINGS = 5;

		public boolean shouldShowRating(Context context, String store) {
			if (store == null || "none".equals(store)) {
				return false;
			}
			SharedPreferences prefs = context.getSharedPreferences("rating", Context.MODE_PRIVATE);
			int openings = prefs.getInt("openings", 0) + 1;
			// apply writes in the background; the in-memory preferences hold the new count for the
			// next read at once.
			prefs.edit().putInt("openings", openings).apply();
			// The count goes up on every call that names a store. A stored 4 becomes 5 and returns
			// true; a stored 5 becomes 6 and returns false, so the prompt comes only once. A null
			// or "none" store returns before anything is counted.
			return openings == PROMPT_AFTER_OPENINGS;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate, which builds the window from the current
		// theme; AppCompat needs this order.
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
	}

	protected int getThemeStyle() {
		// The index keeps this theme; the tests show the detail screen overriding it with
		// DetailOverrides_PinnedNoImage.
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected abstract void setContentLayout();

	protected abstract String getActivityTitle();

	public abstract String[] getActivityClasses();

	protected abstract boolean shouldShowRating();

	protected String getScreenName() {
		return null;
	}

	protected String getActivityType() {
		return null;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected boolean isHomeEnabled() {
		// By default Up appears only on detail screens; the tests show it off on the index.
		return isDetailActivity();
	}

	/**
	 * Sets the content view, the title and Up, and shows the rating prompt when it is due.
	 */
	protected void setUpActivity() {
		setContentLayout();
		setTitle(getActivityTitle());
		ActionBar actionBar = getSupportActionBar();
		// getSupportActionBar returns null when the theme gives no action bar.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(isHomeEnabled());
		}
		if (shouldShowRating()) {
			new AlertDialog.Builder(this)
					.setMessage(R.string.rate_message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Opens the store listing through a market: URI built from this app's
							// package name.
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + getPackageName())));
						}
					})
					.setNegativeButton(android.R.string.cancel, null)
					.create()
					.show();
		}
	}

	/**
	 * Loads the ads again; subclasses add their banner.
	 */
	public void reloadAds() {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs when a stopped screen comes back, not on its first start; the tests show the banner
		// being replaced by a new one at that point.
		reloadAds();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up goes back to the first screen, closing the ones above it.
			Intent up = new Intent().setClassName(this, getActivityClasses()[0]);
			up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(up);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
