/*
 * Drives the detail screen Gallery105600_Content as Screens.openDetail opens it. It checks paging,
 * caption toggling across pages and across recreation, the menus, the default position and Up.
 * Pages are read through the adapter's fragmentCache, so only pages the pager currently keeps can
 * be inspected.
 */
package com.mivorio.dev623845.app675533;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class GalleryContentTest {

	/**
	 * Returns the visibility of the caption panel on the live page at that position: View.VISIBLE
	 * or View.GONE.
	 */
	private static int captions(Gallery105600_Content detail, int position) {
		return Screens.page(detail, position).findViewById(R.id.caption_panel).getVisibility();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void opensAtTheGivenPositionWithTitleAndCaption() {
		Gallery105600_Content detail = Screens.openDetail(2).get();
		assertEquals(2, detail.pager.getCurrentItem());
		View page = Screens.page(detail, 2);
		assertEquals("Blue triangle", text(page, R.id.photo_title));
		assertEquals("A blue triangle on white.", text(page, R.id.photo_caption));
		// The ad area's first child is expected to be a TextView that reads Ad.
		assertEquals("Ad", ((TextView) ((LinearLayout) detail.findViewById(R.id.contentAdLayout)).getChildAt(0)).getText());
	}

	@Test
	public void captionsToggleReachesEveryLivePageAndSurvivesRecreation() {
		ActivityController<Gallery105600_Content> controller = Screens.openDetail(2);
		Gallery105600_Content detail = controller.get();
		// One tap hides the captions on every page the pager keeps, not only on the current page.
		shadowOf(detail).clickMenuItem(R.id.captions);
		int livePages = 0;
		for (WeakReference<Fragment> page : detail.pagerAdapter.fragmentCache.values()) {
			if (page.get() != null) {
				livePages++;
				assertEquals(View.GONE, page.get().getView().findViewById(R.id.caption_panel).getVisibility());
			}
		}
		// At position 2 the pager keeps pages 1, 2 and 3: the current page and one on each side,
		// under ViewPager's default offscreen limit of 1.
		assertEquals(3, livePages);

		// The hidden state lives in each fragment's arguments, so the recreated pages come back
		// hidden.
		detail = controller.recreate().get();
		assertEquals(View.GONE, captions(detail, 1));
		assertEquals(View.GONE, captions(detail, 2));
		// The same menu item shows the captions again, so the action toggles.
		shadowOf(detail).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, captions(detail, 1));
		assertEquals(View.VISIBLE, captions(detail, 2));
	}

	@Test
	public void aPageMadeLaterShowsTheLastCaptionState() {
		Gallery105600_Content detail = Screens.openDetail(0).get();
		PhotoViewerFragment fragment = PhotoViewerFragment.newInstance(Screens.GALLERY + "red_circle.jpg",
				"Red circle", "A red circle on white.", true, ImageCache.getInstance(detail));
		// This runs before the fragment has a view. captionPanel is null, so only the arguments
		// change and the fade never starts.
		fragment.setCaptionsVisible(false, true);
		detail.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		// The view made afterwards reads false from the arguments.
		assertEquals(View.GONE, fragment.getView().findViewById(R.id.caption_panel).getVisibility());
	}

	@Test
	public void menusOfferCaptionsWallpaperAndShare() {
		Gallery105600_Content detail = Screens.openDetail(1).get();
		Menu options = shadowOf(detail).getOptionsMenu();
		assertNotNull(options.findItem(R.id.captions));
		assertNotNull(options.findItem(R.id.set_as_wallpaper));
		assertNotNull(options.findItem(R.id.share));

		ContextMenuBuilder menu = Screens.longPress(Screens.page(detail, 1).findViewById(R.id.photo));
		// The photo's long-press menu holds items in groups 1 and 3, the same groups as the
		// index's menu.
		assertNotNull(Screens.itemOfGroup(menu, 1));
		assertNotNull(Screens.itemOfGroup(menu, 3));
	}

	@Test
	public void noPositionShowsTheFirstPhoto() {
		// With -1 as the extra, the pager starts at page 0 and shows the first photo.
		Gallery105600_Content detail = Screens.openDetail(-1).get();
		assertEquals(0, detail.pager.getCurrentItem());
		assertEquals("Red circle", text(Screens.page(detail, 0), R.id.photo_title));
	}

	@Test
	public void detailHasThePinnedThemeAndUpReturnsToTheIndex() {
		Gallery105600_Content detail = Screens.openDetail(0).get();
		// callGetThemeResId reads the theme that getThemeStyle set before super.onCreate.
		assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) shadowOf(detail).callGetThemeResId());
		shadowOf(detail).clickMenuItem(android.R.id.home);

		Intent up = shadowOf(detail).getNextStartedActivity();
		assertEquals(Gallery105600.class.getName(), up.getComponent().getClassName());
		// Up must clear the screens above the index rather than stack a new index on top.
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
