/*
 * Robolectric tests that drive the gallery index screen and the detail screen through their
 * long-press context menus and options menus, checking sharing and setting a photo as wallpaper. A
 * share is checked by taking the chooser intent the activity started and reading its stream back
 * through the content resolver, comparing bytes with the gallery asset. The wallpaper tests cover
 * four cases: a granted storage permission, a denial, a rationale dialog followed by a grant, and
 * the direct WallpaperManager path when no activity answers. Each test sets permission and
 * activity-checking state on the Robolectric shadows before it picks a menu item.
 */
package com.mivorio.dev623845.app675533;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareAndWallpaperTest {
	/**
	 * Granting this on the shadow application before a wallpaper item is chosen lets the copy be
	 * written without any permission request.
	 */
	private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The tests expect wallpaper copies in the Car Wallpaper folder under the public Pictures
	 * directory. The name is passed in because a second copy in the same test is looked for as
	 * wallpaper1.jpg.
	 */
	private static File wallpaperCopy(String name) {
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		return new File(new File(pictures, "Car Wallpaper"), name);
	}

	/** The chooser that the activity started, checked for the share of the photo, which is read back. */
	private void assertSharesPhoto(Activity activity, String file) throws Exception {
		// getNextStartedActivity removes the intent it returns, so consecutive calls check
		// consecutive shares in order.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The expected URI is the provider authority followed by the asset path: for file
		// "green_square.jpg" it ends in Screens.GALLERY + "green_square.jpg".
		assertEquals("content://com.mivorio.dev623845.app675533.provider.FileAssetProvider/" + Screens.GALLERY + file,
				stream.toString());
		// Opening the URI through the resolver proves that the provider serves the asset's own
		// bytes, not just that the URI string is formed right.
		assertArrayEquals(Screens.assetBytes(Screens.GALLERY + file),
				Screens.bytes(app.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void shareFromEitherScreenServesThePhotoThroughTheProvider() throws Exception {
		Gallery105600 index = Screens.<Gallery105600>launch().get();
		// A long press on index item 3, then the group-3 context item, is expected to share
		// orange_diamond.jpg.
		index.onContextItemSelected(Screens.itemOfGroup(Screens.longPress(Screens.indexItem(index, 3)), 3));
		assertSharesPhoto(index, "orange_diamond.jpg");

		Gallery105600_Content detail = Screens.openDetail(1).get();
		detail.onContextItemSelected(Screens.itemOfGroup(Screens.longPress(Screens.page(detail, 1).findViewById(R.id.photo)), 3));
		assertSharesPhoto(detail, "green_square.jpg");
		// The options-menu share must give the same photo as the long press on page 1, so both
		// routes share the page that is shown.
		shadowOf(detail).clickMenuItem(R.id.share);
		assertSharesPhoto(detail, "green_square.jpg");

		// A path that names no asset must make openInputStream throw FileNotFoundException rather
		// than return a stream.
		try {
			app.getContentResolver().openInputStream(Uri.parse(
					"content://com.mivorio.dev623845.app675533.provider.FileAssetProvider/" + Screens.GALLERY + "none.jpg"));
			fail("a URI naming no asset was served");
		} catch (FileNotFoundException expected) {
		}
	}

	@Test
	public void wallpaperWithPermissionCopiesThePhotoUnderANewNameAndOffersIt() throws Exception {
		shadowOf(app).grantPermissions(PERMISSION);
		Gallery105600 index = Screens.<Gallery105600>launch().get();
		// Group 1 of the context menu is the wallpaper action. With the permission already
		// granted, it writes the copy straight away.
		index.onContextItemSelected(Screens.itemOfGroup(Screens.longPress(Screens.indexItem(index, 2)), 1));

		assertArrayEquals(Screens.assetBytes(Screens.GALLERY + "blue_triangle.jpg"),
				Screens.bytes(new FileInputStream(wallpaperCopy("wallpaper.jpg"))));
		Intent chooser = shadowOf(index).getNextStartedActivity();
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The copy is offered through a MediaStore images URI, with read and write grants, so that
		// the receiving app can open it.
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
		assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertTrue((attach.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

		// wallpaper.jpg already exists from the first set in this test, so this copy of
		// red_circle.jpg is expected as wallpaper1.jpg.
		Gallery105600_Content detail = Screens.openDetail(0).get();
		shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
		assertArrayEquals(Screens.assetBytes(Screens.GALLERY + "red_circle.jpg"),
				Screens.bytes(new FileInputStream(wallpaperCopy("wallpaper1.jpg"))));
	}

	@Test
	public void withoutPermissionTheRequestGoesOutAndADenialWritesNothing() {
		Gallery105600_Content detail = Screens.openDetail(1).get();
		shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
		// Request code 2 is the code that the following onRequestPermissionsResult calls must
		// carry.
		assertEquals(2, shadowOf(detail).getLastRequestedPermission().requestCode);

		detail.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_DENIED});
		// Empty arrays stand for a cancelled request. Like the denial, this must neither throw nor
		// write a copy.
		detail.onRequestPermissionsResult(2, new String[0], new int[0]);
		assertFalse(wallpaperCopy("wallpaper.jpg").exists());
	}

	@Test
	public void rationaleDialogRequestsThePermissionAndTheGrantSetsThePendingPhoto() throws Exception {
		// With rationale requested, choosing the wallpaper item shows a dialog first instead of
		// asking for the permission at once.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
		Gallery105600 index = Screens.<Gallery105600>launch().get();
		index.onContextItemSelected(Screens.itemOfGroup(Screens.longPress(Screens.indexItem(index, 3)), 1));

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Draining the main looper runs any work posted by the click before the recorded request
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
		shadowOf(app).grantPermissions(PERMISSION);
		index.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_GRANTED});
		// The photo chosen before the dialog is the one written, so the screen keeps the pending
		// photo across the permission round trip.
		assertArrayEquals(Screens.assetBytes(Screens.GALLERY + "orange_diamond.jpg"),
				Screens.bytes(new FileInputStream(wallpaperCopy("wallpaper.jpg"))));
	}

	@Test
	public void withNoAppToAnswerTheWallpaperIsSetDirectlyAndToastedOnce() {
		shadowOf(app).grantPermissions(PERMISSION);
		// With checkActivities on, startActivity throws when no activity resolves the intent.
		// Since none is registered here, the screen must fall back to WallpaperManager.
		shadowOf(app).checkActivities(true);
		Gallery105600_Content detail = Screens.openDetail(3).get();
		shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		// The toast comes only from the wallpaper-changed broadcast. The second broadcast must
		// leave the count at 1.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
