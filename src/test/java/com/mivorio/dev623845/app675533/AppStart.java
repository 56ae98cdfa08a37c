/*
 * Builds the launcher activity through Screens.launch, which also waits for the thumbnails. It
 * then draws the window's decor view into an ARGB_8888 bitmap of the same size and saves it as a
 * PNG. NATIVE graphics mode makes Robolectric draw real pixels.
 */
package com.mivorio.dev623845.app675533;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does, from the manifest's launcher entry, and writes what its screen
 * shows to target/screen.png. Not a test: the README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity activity = Screens.launch().get();
		View screen = activity.getWindow().getDecorView();
		// The bitmap has the size of the laid-out decor view; the setup inside launch has already
		// measured it.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist, or opening the file throws
		// FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + activity.getClass().getName() + "; its screen is in target/screen.png");
	}
}
