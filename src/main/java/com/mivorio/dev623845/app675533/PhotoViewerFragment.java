/*
 * The arguments hold the asset path, the texts and the caption flag, and they survive recreation;
 * the cache is passed in a field, which does not. onCreateView fills the texts and applies the
 * stored flag. It then shows the cached photo at once, or leaves the tag set for ImageLoadTask to
 * fill the view. captionPanel is non-null only between onCreateView and onDestroyView.
 */
package com.mivorio.dev623845.app675533;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail screen: the photo, with its title and caption in a panel that can be
 * hidden.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_ASSET_PATH = "assetPath";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

	private ImageCache imageCache;
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionsShown, ImageCache imageCache) {
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		// ImageCache is not Parcelable, so it cannot go in the arguments.
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		// There is no fade here, so pages that are built or rebuilt during a swipe appear in their
		// stored state at once.
		showCaptions(args.getBoolean(ARG_CAPTIONS_SHOWN), false);

		ImageView photo = view.findViewById(R.id.photo);
		String assetPath = args.getString(ARG_ASSET_PATH);
		if (imageCache == null) {
			// A fragment restored by the pager was not made by newInstance.
			imageCache = ImageCache.getInstance(getActivity());
		}
		// The tag is set before loading, so a result delivered even during loadBitmap finds it
		// matching its path.
		photo.setTag(assetPath);
		BitmapDrawable image = imageCache.loadBitmap(assetPath, new ImageLoadTask(photo, assetPath));
		if (image != null) {
			photo.setImageDrawable(image);
			// A cache hit needs no task, so the tag is cleared at once to mark the view filled.
			photo.setTag(null);
		}
		// The activity, not this fragment, builds and handles the photo's context menu.
		getActivity().registerForContextMenu(photo);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this point showCaptions returns early, so setCaptionsVisible only records the
		// state while the pager keeps the fragment without a view.
		captionPanel = null;
	}

	/**
	 * Shows or hides the caption panel, fading it when animate is set. The state is kept in the
	 * arguments, so a view made later, or after recreation, shows the last one.
	 */
	public void setCaptionsVisible(boolean show, boolean animate) {
		getArguments().putBoolean(ARG_CAPTIONS_SHOWN, show);
		showCaptions(show, animate);
	}

	private void showCaptions(boolean show, boolean animate) {
		if (captionPanel == null) {
			return;
		}
		if (animate) {
			// The fade goes from 0 to 1 when showing and from 1 to 0 when hiding, over 300 ms; the
			// visibility below is set at once either way.
			AlphaAnimation fade = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
			fade.setDuration(300);
			captionPanel.startAnimation(fade);
		}
		captionPanel.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
