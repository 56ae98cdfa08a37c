/*
 * Shows the gallery's bundled photo assets as a grid (or list) of square thumbnails, opens a
 * detail activity when one is tapped, and offers a long-press menu to set a photo as wallpaper or
 * share it. onCreate sizes the thumbnails from the display and wires PhotoAdapter, whose view
 * holders send taps to onItemClick and build menus that onContextItemSelected decodes. The
 * wallpaper path checks storage permission, keeping the chosen position in pendingItemPosition
 * across the asynchronous request. setAsWallpaper then either copies the asset to public storage
 * and hands a MediaStore URI to a "set as" chooser, or writes the asset through WallpaperManager.
 * The wallpaperPending flag links those writes to WallpaperReceiver, which is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev623845.app675533;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery105600 extends MivorioActivity implements PhotoClickListener {
	private static final String SCREEN_NAME = "Photo Index";
    /**
     * -1 means not yet known; onCreate fills it from AppIdHelper only while it still holds -1.
     */
    int contentId = -1;
	protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;

    /**
     * Static so the static nested ThumbnailViewHolder, which has no activity instance, can read it
     * when deciding whether to offer a context menu.
     */
    private static boolean shareEnabled = true;
    /**
     * Fixed once when the class loads, so a FeatureFlags change takes effect only in a new
     * process.
     */
    private static boolean wallpaperEnabled = (!FeatureFlags.isWallpaperDisabled());
    private static SettingsHolder appRater = new SettingsHolder();

	/**
	 * Both are zero until onCreate derives them from the display width.
	 */
	private int thumbnailSize = 0;
	private int spanCount = 0;
	/**
	 * Only the grid value adds SpacingDecoration; any value other than 0 or 1 falls back to a
	 * list.
	 */
	private int layoutType = 1; // 0=list, 1=grid

    /**
     * WallpaperReceiver
     *   Receives notification when wall paper has been set successfully
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    	/**
         * prepareWallpaperUri - copy the photo asset to the pictures folder on external storage
	     *   and return the file URI of the copy.
	     */
	private Uri prepareWallpaperUri(int pos, boolean isWallpaper){
		Uri wallpaperUri = null;
		File posterFile = null;
		String wallpaperFilename = "";
		String wallpaperFilePostfix = "";
		String assetPath = getAssetPath(pos);
		if (assetPath != ""){
			Uri src_uri = Uri.parse(assetPath);
			if (src_uri != null){
				String lastSegment = src_uri.getLastPathSegment();
				// The extension keeps its dot, so a segment "car.jpg" yields ".jpg".
				final int index = lastSegment.lastIndexOf(".");
				wallpaperFilePostfix = lastSegment.substring(index);
				String stringUri = null;
				// Wallpaper copies share the base name "wallpaper" plus the asset's extension,
				// e.g. "wallpaper.png"; buildUniqueFileUri then numbers repeats.
				if (isWallpaper){
					wallpaperFilename = "wallpaper";
					if (lastSegment == null || "".equals(lastSegment)) {
						wallpaperFilePostfix = ".jpg";
					} else {
						wallpaperFilePostfix = lastSegment.substring(index);
					}
				} else {
					wallpaperFilename = lastSegment;
					if (lastSegment == null || "".equals(lastSegment)) {
						wallpaperFilename = "image";
						wallpaperFilePostfix = ".jpg";
					}
				}
				File fileLoc;
				// getExternalStoragePublicDirectory exists from API 8 (FROYO); older devices build
				// the same Pictures path under the storage root by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
					fileLoc = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Car Wallpaper" );
				} else {
					fileLoc = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Car Wallpaper" );
				}
				// mkdirs also creates any missing parents on first use.
				if (!fileLoc.exists()) {
					fileLoc.mkdirs();
				}
				String picFilePath = fileLoc.getAbsolutePath();
				if (picFilePath != null) {
					// A fresh name each time keeps earlier copies from being overwritten.
					stringUri = buildUniqueFileUri(picFilePath, wallpaperFilename, wallpaperFilePostfix);
				}
				if (stringUri != null){
					wallpaperUri = Uri.parse(stringUri);
					if (wallpaperUri != null){
						posterFile = new File(wallpaperUri.getPath());
					}
				}
				// A failed copy is logged and gives null, so the caller offers no missing or
				// partial file.
				if (posterFile != null) {
					try {
						copyAssetToFile(getResources().getAssets().openFd(assetPath), posterFile);
						// The scan request makes the copy known to MediaStore, which
						// setAsWallpaper queries next.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri));
					} catch (IOException e) {
						e.printStackTrace();
						wallpaperUri = null;
					}
				}
			}
		}
		return wallpaperUri;
	}

	/**
	 * buildUniqueFileUri - build unique filename for file system (appends number to duplicate names)
	 *
	 * @return file URI string of the unique file
	 */
	private static String buildUniqueFileUri(String folder, String filename, String extension){
		String fullName = filename + extension;
		File file = new File(folder, fullName);
		int num = 0;

		while (file.exists()) {
			num++;
			fullName = filename + num + extension;
			file = new File(folder, fullName);

		}
        return "file://" + folder + File.separator + fullName;
	}

	private static void copyAssetToFile(AssetFileDescriptor asset,
                                        File file) throws IOException {
		// The asset is copied in 8 KB chunks until read returns -1.
		final byte[] buf = new byte[8192];
		BufferedInputStream bIn = null;
		BufferedOutputStream bOut = null;

        try {
            bIn = new BufferedInputStream(asset.createInputStream());
            bOut = new BufferedOutputStream(new FileOutputStream(file));

            int count = 0;
            while ((count = bIn.read(buf)) != -1) {
                bOut.write(buf, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so prepareWallpaperUri catches it and returns null.
            throw e;
        } finally {
            // Both streams are closed on success and failure; a failed close is rethrown like a
            // failed copy.
            try {
                if (bIn != null)
                    bIn.close();
                if (bOut != null)
                    bOut.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
	}

    /**
     * getAssetPath - return full path of asset
     */
    private String getAssetPath(int pos){
        String assetPath = "";
        // The position comes from the thumbnail adapter, which reads the photo_index_files array,
        // so entry i there and entry i here must be the same photo; a position outside this array
        // throws.
        String[] photoGalleryFileList = getResources().getStringArray(R.array.Gallery105600_photo_files);
        if (photoGalleryFileList[pos] != "") {
            // Same asset folder prefix as PhotoAdapter.onBindViewHolder uses for thumbnails.
            assetPath = "Gallery105600/gallery_675533_623845_105600/" + photoGalleryFileList[pos];
        }
        return assetPath;
    }

    /**
     * Hold the chosen item and request code while a permission dialog is open;
     * onRequestPermissionsResult and PermissionRationaleListener read them back.
     */
    private int pendingItemPosition;
    int pendingRequestCode;

	/**
	 * setAsWallpaper - prompt user what app to use to set wallpaper,
	 *   falling back to WallpaperManager where no app can be used
	 *
	 * @param pos -  index of photo to be set as wallpaper
	 */
	private void setAsWallpaper(int pos){

		if (!wallpaperEnabled)
			return;

        // Old devices without attach-data support write the asset straight through
        // WallpaperManager. The flag is raised before the write so WallpaperReceiver shows the
        // success toast, and lowered on failure so a later unrelated change is not reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isAttachDataSupported()){
            String assetPath = getAssetPath(pos);
            if (assetPath != ""){
                try {
                    wallpaperPending = true;
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    InputStream ins = getResources().getAssets().open(assetPath);
                    try {
                        wm.setStream(ins);
                    } finally {
                        ins.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

		if (wallpaperEnabled) {
			String assetPath = getAssetPath(pos);
			if (assetPath != "") {

                if (wallpaperEnabled) {
                    // Passing true makes the copy use the "wallpaper" base name.
                    Uri posterUri = prepareWallpaperUri(pos, wallpaperEnabled);
                    if (posterUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File wallpaperFile = new File(posterUri.getPath());
                    Uri wallpaperUri = null;
                    String posterFilePath = wallpaperFile.getAbsolutePath();
                    // The MediaStore row is looked up by file path; a hit gives a content URI such
                    // as EXTERNAL_CONTENT_URI/42. The scan broadcast is asynchronous, so when no
                    // row is found yet one is inserted directly for the existing file.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{posterFilePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (wallpaperFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, posterFilePath);
                        wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // If neither lookup nor insert gave a URI, the method ends without a message.
                    if (wallpaperUri != null) {
                        // ACTION_ATTACH_DATA with an image type lists apps that can use the
                        // picture; the grant flags let the chosen app read the content URI, and
                        // the chooser is started as a new task.
                        Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                        i.setDataAndType(wallpaperUri, "image/*");
                        i.putExtra("mimeType", "image/*");
                        i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooser);
                            return;
                        } catch (ActivityNotFoundException e) {
                            if (WallpaperHelper.hasFallback()){
                                WallpaperHelper.runFallback(this);
                                return;
                            }
                            try {
                                if (assetPath != "") {
                                    // Fall back if can't set via standard intents
                                    try {
                                        wallpaperPending = true;
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        InputStream ins = getResources().getAssets().open(assetPath);
                                        try {
                                            wm.setStream(ins);
                                        } finally {
                                            ins.close();
                                        }
                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex) {
                            }
                        }
                    }
                }
            }
		}
	}

    /**
     * True only from the start of a WallpaperManager write until the next wallpaper-changed
     * broadcast; the chooser path never sets it, so it gets no success toast.
     */
    private boolean wallpaperPending = false;

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

    @Override
    protected final String getScreenName(){
        return SCREEN_NAME;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the whole activity lifetime; onDestroy must keep the matching unregister.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (contentId == -1) {
            contentId = AppIdHelper.getContentId(this);
        }
        setUpActivity();

		recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null){
            WindowManager wm =  (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Span count is rounded up so thumbnails divide the width. For 1000x1800:
            // min(333,600)=333, 1000/333=3, 3 < 3.003 so span 4, size 1000/4=250. For 1080x1920
            // the division is exact: span 3, size 360.
            thumbnailSize = Math.min( display.getWidth()/3, display.getHeight()/3);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < ((double) display.getWidth() / thumbnailSize))
                spanCount++;
            thumbnailSize = display.getWidth()/spanCount;

            // Adapter changes do not resize the RecyclerView itself.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity is passed as PhotoClickListener, so thumbnail taps reach onItemClick.
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                int margin = 4;
                recyclerView.addItemDecoration(new SpacingDecoration(this, margin));
            }
            recyclerView.setAdapter(photoAdapter);
        }

		AdHelper.showAds(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public final void onItemClick(int position) {
        try {
            // The detail activity is found by name at run time; if the class is absent, the tap is
            // ignored. The tapped position goes in the "index_position" extra.
            final Class contentClass = Class
                    .forName("com.mivorio.dev623845.app675533.Gallery105600_Content");
            Intent in = new Intent(this, contentClass);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.putExtra("index_position", position);
            ActivityLauncher.launch(this, in);
        } catch (ClassNotFoundException e) {
        }
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
        int index;
		// The item id is the adapter position set in onCreateContextMenu; RecyclerView.NO_POSITION
		// is -1.
		switch (item.getItemId()) {
			// getAdapterPosition gives RecyclerView.NO_POSITION for an unbound holder. Such an item
			// is passed to the superclass.
			case RecyclerView.NO_POSITION:
                return super.onContextItemSelected(item);
		}
        index = item.getItemId();

		// Group ids encode the action from ThumbnailViewHolder: 1 is wallpaper, 3 is share, 2 is
		// accepted without action, and anything else goes to the superclass.
		switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					// we are about to write a file to the SD card

					// make sure we have access to WRITE_EXTERNAL_STORAGE
					pendingRequestCode = 2;
                    pendingItemPosition = index;
					// Granted: set the wallpaper now. Otherwise show a rationale dialog, whose OK
					// button asks through PermissionRationaleListener, or ask directly; either way
					// the answer arrives in onRequestPermissionsResult under code 2.
					int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if ( hasPermission != PackageManager.PERMISSION_GRANTED) {
						// acquire permission
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

							String mainText = getString(R.string.file_save_permission_request);

							PermissionRationaleListener listener = new PermissionRationaleListener(this);
							Dialog dialog = new AlertDialog.Builder(this)
									.setMessage(mainText)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.create();

							dialog.show();

							return true;
						}

						ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								pendingRequestCode);
						return true;
					}

					setAsWallpaper(pendingItemPosition);
				}
				break;
            case 2:
                break;
            case 3:
				if (shareEnabled) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    // The asset path is appended to the app's content provider URI, and the MIME
                    // type is always image/jpeg; an empty path skips sharing.
                    String photoUri = getAssetPath(index);
                    if (photoUri != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app675533.provider.FileAssetProvider/" + photoUri));
                        shareIntent = Intent.createChooser(shareIntent, this.getResources().getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
					if (shareIntent != null) {
						startActivity(shareIntent);
                        return true;
					}
				}
                break;
			default:
				return super.onContextItemSelected(item);
		}

        // True tells the menu system the item was handled.
        return true;
	}
	
	/**
	 * Static, so it holds no activity reference; the click listener and thumbnail size come in
	 * through the constructor.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
		/**
		 * Holds the thumbnail file names, a different array from the full photos read by
		 * getAssetPath.
		 */
		int photoIndexArrayId = R.array.Gallery105600_photo_index_files;
		Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private PhotoClickListener clickListener;

		public PhotoAdapter(Context context, int thumbSize, PhotoClickListener listener){
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayId);
            thumbnailSize = thumbSize;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoAdapter.ThumbnailViewHolder vh = (PhotoAdapter.ThumbnailViewHolder) holder;
            if (vh == null || vh.thumbnail == null)
                return;

            // The view is tagged with the path during loading; a non-null cached drawable is shown
            // at once and the tag cleared.
            String resPath = "Gallery105600/gallery_675533_623845_105600/" + photoFiles[position];
            ImageLoadTask task = new ImageLoadTask(vh.thumbnail, resPath);
            vh.thumbnail.setTag(resPath);
            BitmapDrawable image = imageCache.loadBitmap(resPath, task);
            if (image != null) {
                vh.thumbnail.setImageDrawable(image);
                vh.thumbnail.setTag(null);
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(v, thumbnailSize, clickListener);
        }

		public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener listener = null;
            ImageView thumbnail = null;
            /**
             * Each thumbnail gets square size by size layout parameters.
             */
            public ThumbnailViewHolder(View v, int size, PhotoClickListener clickListener){
                super(v);
                listener = clickListener;
                v.setOnClickListener(this);
                // Long-press opens a menu only when at least one menu action is enabled.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(lp);
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {

                // The menu item id carries the adapter position and the group id the action,
                // matching what onContextItemSelected decodes.
                int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, pos, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {
			case 2:
				// One permission was requested, so only the first result is checked; a denial does
				// nothing.
				if ((grantResults.length > 0)
						&& (grantResults[0] == PackageManager.PERMISSION_GRANTED) ){
                    setAsWallpaper(pendingItemPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

    @Override
    protected final boolean isHomeEnabled() {
        return false;
    }

    @Override
    protected final boolean shouldShowRating() {
        return appRater.shouldShowRating(this, "none");
    }

    @Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery105600_activity_title);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    public final void reloadAds() {

        super.reloadAds();
        AdHelper.showAds(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * WallpaperReceiver - BroadcastReceiver
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Toasts only for writes this activity started, then clears the flag so later changes
            // stay silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }
}
