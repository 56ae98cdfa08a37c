/*
 * Shows a swipeable full-screen gallery of photos bundled as assets, with one page for each entry
 * in a string-array resource, and offers caption toggling, sharing and set-as-wallpaper actions.
 * The pager adapter builds a viewer fragment for each position from three parallel arrays (files,
 * titles, captions). It keeps weak references to the fragments it hands out, so the caption toggle
 * can also reach pages that are not on screen. Page-change callbacks and the captions menu item
 * push the captionsShown flag into fragments, and that flag survives recreation through the
 * saved-instance bundle. Setting a wallpaper first checks the storage permission, then copies the
 * asset into the public pictures folder, registers it with the media store and offers a "set as"
 * chooser, falling back to WallpaperManager.setStream. A receiver registered in onCreate and
 * unregistered in onDestroy confirms a stream-set wallpaper with a toast.
 */
package com.mivorio.dev623845.app675533;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery105600_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Receives ACTION_WALLPAPER_CHANGED. It shows the success toast only while wallpaperPending is
	 * set by a direct setStream call, then clears the flag so later wallpaper changes made
	 * elsewhere stay silent.
	 */
	private final class WallpaperSetReceiver extends android.content.BroadcastReceiver {
		public final void onReceive(android.content.Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
	}

	public final class PhotoPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	    public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Maps each page position to a weak reference to the fragment last returned by
		 * instantiateItem. The references are weak so fragments the manager drops can still be
		 * collected. onOptionsItemSelected reads this map to update captions on pages other than
		 * the current one.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

	    @Override
	    public final void destroyItem(ViewGroup container, int position, Object object) {
	        super.destroyItem(container, position, object);

	        // Only the reference is cleared and the map entry stays, so a later get() for this
	        // position yields null, which the caption loop skips.
	        WeakReference<Fragment> fragment = this.fragmentCache.get(position);
	        if (fragment != null) {
	            fragment.clear();
	        }
	    }

	    @Override
	    public final int getCount() {
	    		Resources resources = getResources();
    			int count = 0;
    			// The page count is the length of the files array. getItem indexes the titles and
    			// captions arrays with the same position, so those arrays need at least as many
    			// entries.
    			String[] photoFiles = resources.getStringArray(R.array.Gallery105600_photo_files);
    			if (photoFiles != null) {
    				count = photoFiles.length;
    			}

	        return count;
	    }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The state adapter returns the fragment it already holds for this position, or builds
            // one through getItem. Either way the old weak reference is cleared and replaced, so
            // the cache follows the live fragment.
            Object object = super.instantiateItem(container, position);

            if (object != null) {
                WeakReference<Fragment> prevFragment = this.fragmentCache.get(position);
                if (prevFragment != null) {
                    prevFragment.clear();
                }

                this.fragmentCache.put(position, new WeakReference<Fragment>((Fragment)object));
            }

            return object;
        }

	    @Override
	    public final Fragment getItem(int position) {
			Fragment fragment = null;
			Resources resources = getResources();
			if (resources != null) {
				String[] photoFiles = resources.getStringArray(R.array.Gallery105600_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Gallery105600_photo_titles);
				String[] photoCaptions = resources.getStringArray(R.array.Gallery105600_photo_captions);
				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					// The folder prefix matches the one in getAssetPath, so the pager and the
					// share and wallpaper actions resolve the same file.
					String assetPath =  "Gallery105600/gallery_675533_623845_105600/" + photoFiles[position];
					// Passing the current caption flag makes a newly built page start with the
					// same caption visibility as the pages already shown.
					fragment = PhotoViewerFragment.newInstance(assetPath, photoTitles[position], photoCaptions[position], Gallery105600_Content.this.captionsShown, Gallery105600_Content.this.imageCache);
				}
			}
			return fragment;
	    }
	}

    Gallery105600_Content.PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
    int currentPosition = -1;
    /**
     * When true, onCreate opens the page given by the "index_position" intent extra.
     */
    private boolean honorIntentIndex = true;
    /**
     * Read once when the activity is constructed. It gates the wallpaper menu entries and
     * setAsWallpaper itself.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final android.content.BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    private boolean wallpaperPending = false;
    /**
     * Only an initial value; onCreate overwrites it from the saved state or from captionsEnabled.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Static, so a single holder is shared by every instance of this activity.
     */
    private static MivorioActivity.SettingsHolder settingsHolder = new MivorioActivity.SettingsHolder();
    private ImageCache imageCache = null;
    /**
     * checkPermissionAndSetWallpaper sets this to 2 before each request, and
     * onRequestPermissionsResult matches the literal 2.
     */
    private int permissionRequestCode;

    private Uri copyAssetToPictures(int index, boolean renameFile) {
        Uri result = null;

        String assetPath = getAssetPath(index);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String saveName = assetUri.getLastPathSegment();
                // The extension keeps its leading dot and is taken from the last dot, so "a.b.jpg"
                // gives ".jpg".
                String extension = saveName.substring(saveName.lastIndexOf("."));
                if (renameFile) {
                    if (saveName != null && !"".equals(saveName)) {
                        extension = saveName.substring(saveName.lastIndexOf("."));
                        saveName = "wallpaper";
                    } else {
                        saveName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (saveName == null || "".equals(saveName)) {
                    saveName = "image";
                    extension = ".jpg";
                }
                File targetDir = null;
                // API 8 and above ask the platform for the public Pictures directory. Older builds
                // assemble the same location by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    File external = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    targetDir = new File(external, File.separator + "Car Wallpaper");
                } else {
                    targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Car Wallpaper");
                }

                if (!targetDir.exists()) {
                    // Creates any missing parent folders before the uniqueness check and the copy.
                    targetDir.mkdirs();
                }

                String uniqueTargetPath = targetDir.getAbsolutePath();
                if (uniqueTargetPath != null) {
                    // Picks the first free name in the folder, so repeated saves never replace an
                    // earlier copy.
                    uniqueTargetPath = uniqueFileUri(uniqueTargetPath, saveName, extension);
                }

                File targetFile = null;
                if (uniqueTargetPath != null) {
                    result = Uri.parse(uniqueTargetPath);
                    if (result != null) {
                        targetFile = new File(result.getPath());
                    }
                }

                if (targetFile != null) {
                    try {
                        // openFd throws FileNotFoundException for assets stored compressed in the
                        // package. That exception is an IOException, so it lands in the catch
                        // below and the method returns null.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);
                        copyAsset(assetFileDescriptor, targetFile);
                        // The media scan broadcast asks the platform to index the new file, so it
                        // can show up in the media store that setAsWallpaper queries.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Null tells setAsWallpaper to show its failure toast.
                        result = null;
                    }
                }
            }
        }
        return result;
    }

    // Appends an increasing number to the file name until no such file exists
    private static String uniqueFileUri(String directory, String filename, String extension) {
        // Example: for "wallpaper" and ".jpg", when wallpaper.jpg and wallpaper1.jpg both exist,
        // the loop stops at count 2 and the result ends in wallpaper2.jpg.
        String outputName = filename + extension;
        File file = new File(directory, outputName);
        for (int count = 1; file.exists(); count++) {
            outputName = filename + count + extension;
            file = new File(directory, outputName);
        }
        return "file://" + directory + File.separator + outputName;
    }

    /**
     * Positions outside the pager are ignored; onPageScrolled relies on this when it passes
     * position+1 on the last page. instantiateItem returns the existing fragment or builds one,
     * and it also refreshes the fragment cache entry.
     */
    private void updateFragment(int position, boolean show, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
        	PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
        	if (fragment != null) {
        		fragment.setCaptionsVisible(show, animate);
        	}
        }
    }

    /**
     * Streams the asset into targetFile in 8 KB chunks through buffered streams. IOExceptions are
     * logged and rethrown so the caller can treat the copy as failed, and the finally block closes
     * both streams on success and on failure.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File targetFile) throws IOException {
        byte[] buffer = new byte[8192];
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            int numBytesRead;
            // read returns -1 at end of stream. Only the bytes actually read are written, so a
            // short final chunk is copied exactly.
            while ((numBytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, numBytesRead);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns a chooser that wraps an ACTION_SEND image/jpeg intent. It returns null when sharing
     * is disabled or the position has no asset path.
     */
    private Intent createShareIntent(int position) {
        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                // The asset path is appended after the provider authority, so the receiving app
                // reads the image through that content provider and not from a file.
                Uri assetUri = Uri.parse("content://com.mivorio.dev623845.app675533.provider.FileAssetProvider/" + assetPath);
                shareIntent.putExtra(Intent.EXTRA_STREAM, assetUri);
            } else
                shareIntent = null;
            if (shareIntent != null) {
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return shareIntent;
    }

    /**
     * Returns the folder-prefixed asset path, or "" when the position is outside the files array
     * or the entry is "". Callers compare the result against "" to skip their work.
     */
    private String getAssetPath(int position) {
        String assetPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery105600_photo_files);
        if (position >= 0 && position < photoFiles.length && photoFiles[position] != "") {
            assetPath = "Gallery105600/gallery_675533_623845_105600/" + photoFiles[position];
        }
        return assetPath;
    }

    /**
     * There are two routes. Old platforms without attach-data support write the asset stream
     * straight to WallpaperManager. All others copy the file, find or insert its media-store row
     * and open a "set as" chooser, with a fallback when no activity can handle it.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            // Older platforms set the wallpaper straight from the asset stream
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isAttachDataSupported()) {
                String assetPath = getAssetPath(index);
                if (assetPath != "") {
                    try {
                        // The flag is set before setStream so the wallpaper-changed receiver shows
                        // the success toast. It is reset when the stream cannot be opened or
                        // written.
                        wallpaperPending = true;
                        InputStream ins = getResources().getAssets().open(assetPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(ins);
                        } finally {
                            ins.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String assetPath = getAssetPath(index);
                    if (assetPath != "") {
                        // wallpaperEnabled is true on this path, so the copy is renamed to
                        // wallpaper, wallpaper1 and so on.
                        Uri dataUri = copyAssetToPictures(index, wallpaperEnabled);
                        if (dataUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }

                        File file = new File(dataUri.getPath());
                        Uri uri = null;

                        String filePath = file.getAbsolutePath();
                        // Look up the copied image in the media store, adding it if it is not there yet
                        ContentResolver resolver = getContentResolver();
                        Cursor cursor = resolver.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { BaseColumns._ID }, android.provider.MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                            uri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(android.provider.MediaStore.Images.Media.DATA, filePath);
                            // If the scan has not indexed the file yet, a row is inserted by hand
                            // so a content Uri still exists.
                            uri = resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (uri != null) {
                            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // The chooser is wrapped and started with NEW_TASK. The read and write
                            // grant flags go on the inner intent that carries the image Uri.
                            Intent wrapper = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            wrapper.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(wrapper);
                            } catch (ActivityNotFoundException e) {
                                // When no app handles ACTION_ATTACH_DATA, a helper fallback is
                                // used if present. Otherwise the asset is written directly with
                                // setStream, as on older platforms.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.runFallback(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream ins = getResources().getAssets().open(assetPath);
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                try {
                                                    wallpaperManager.setStream(ins);
                                                } finally {
                                                    ins.close();
                                                }
                                            } catch (IOException ioe) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex) {
                                        // Do nothing
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

	@Override
    protected final boolean isDetailActivity() {
		return true;
	}

	/**
	 * If write-storage permission is already granted, the wallpaper is set for the current page at
	 * once. Otherwise the permission is requested, after a rationale dialog when the platform asks
	 * for one. The result arrives in onRequestPermissionsResult under code 2, and choosing cancel
	 * in the dialog does nothing.
	 */
	private void checkPermissionAndSetWallpaper() {
		permissionRequestCode = 2;
		int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
			setAsWallpaper(pager.getCurrentItem());
		} else {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery105600_Content.this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
								break;
							default:
								break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok, listener);
				builder.setNegativeButton(android.R.string.cancel, listener);
				builder.create().show();
			} else {
				ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Updates both the page being left and the one sliding in, so a neighbour brought into
		// view already matches the caption flag.
		updateFragment(position, this.captionsShown, false);
		updateFragment(position + 1, this.captionsShown, false);
	}

	@Override
	public final void onPageSelected(int position) {
		updateFragment(position, this.captionsShown, false);
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType() {
		return "Photo";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery105600_activity_title);
	}

	@Override
	protected final boolean shouldShowRating() {
		return settingsHolder.shouldShowRating(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected final int getThemeStyle() {
        // Maps the unpinned detail styles to their pinned counterparts; any other style is
        // returned unchanged.
        int retVal = super.getThemeStyle();
        if (retVal == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            retVal = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (retVal == R.style.DetailOverrides_UnpinnedNoImage) {
            retVal = R.style.DetailOverrides_PinnedNoImage;
        }
        return retVal;
	}

	@Override
	public final void reloadAds() {
		super.reloadAds();
		// After the base reload, the content ad slot in this layout is loaded again.
		AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
        // The group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
        // Group 2 is consumed without any action.
        int position = pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						checkPermissionAndSetWallpaper();
                    }
					break;
				case 2:
					break;
				case 3:
					if (shareEnabled) {
                    	Intent shareIntent = createShareIntent(position);
                        if (shareIntent != null) {
    						startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpActivity();

		if (savedInstanceState != null) {
			// Restores the caption flag saved by onSaveInstanceState, defaulting to shown if the
			// key is missing.
			captionsShown =  savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsShown = captionsEnabled;
		}

		imageCache = ImageCache.getInstance(this);
    // Registered for the life of the activity; onDestroy unregisters it, and the two calls must
    // stay paired.
    android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    this.registerReceiver(this.wallpaperReceiver, filter);

		this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// Converts 16 dp to pixels for the current screen density, e.g. 32 px at density 2.0, for
		// the gap between pages.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		// An "index_position" extra opens that page directly without animation; if it is missing
		// or -1, the pager stays on the first page.
		if (honorIntentIndex) {
			int indexPosition = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				indexPosition = extras.getInt("index_position", -1);
			}
			if (indexPosition != -1) {
				pager.setCurrentItem(indexPosition, false);
			}
		}
		AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// The group ids set here (1 and 3) drive the switch in onContextItemSelected.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			// The share item is added in code rather than inflated, and it is always shown as an
			// action-bar icon.
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case R.id.captions:
				// Flips the flag and animates the change on the visible page. Every other cached
				// page is updated without animation, and pages whose references were cleared or
				// collected are skipped, to be synced on the next scroll or page selection.
				this.captionsShown = !captionsShown;
				int currentIndex = pager.getCurrentItem();
				updateFragment(currentIndex, this.captionsShown, true);
				for (int idx = 0; idx < pagerAdapter.getCount(); idx++) {
					Fragment fragment = null;
					WeakReference<Fragment> wrf = pagerAdapter.fragmentCache.get(idx);
					if (wrf != null) {
						fragment = wrf.get();
					}
					PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)fragment;
					if (idx != currentIndex && photoViewerFragment != null) {
						photoViewerFragment.setCaptionsVisible(captionsShown, false);
					}
				}
				return true;
			case R.id.set_as_wallpaper:
				checkPermissionAndSetWallpaper();
		        return true;
			case R.id.share:
				// Starts the share chooser for the page currently on screen.
				startActivity(createShareIntent(pager.getCurrentItem()));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				// Only the first result is checked because a single permission is requested; a
				// denial leaves the wallpaper unchanged.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Reads the same "CaptionState" key as onCreate, before the base restore runs.
			this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// The key written here is read back by onCreate and onRestoreInstanceState.
			outState.putBoolean("CaptionState", this.captionsShown);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
