/*
 * Builds one pager page from the arguments set by newInstance: the asset path, the title and
 * caption text, and whether the caption block starts shown. Only the caption flag survives
 * recreation, through onSaveInstanceState and onCreate. The loader passed to newInstance is a
 * plain field, so a recreated fragment uses the application's shared ImageLoader instead. The
 * photo is drawn at once from the cache or later through ThumbnailCallback.
 */
package com.mivorio.dev616791.app714189;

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
 * One page of a photo pager: the photo, its title and its caption. A long press on the photo opens
 * the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_VISIBLE = "caption_visible";

	private ImageLoader imageLoader;
	private boolean captionVisible;
	private View captionBlock;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, ImageLoader imageLoader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
		fragment.setArguments(args);
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the arguments, so a caption toggled after creation survives
		// recreation; the default true applies only when neither bundle holds the key.
		Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
		captionVisible = state.getBoolean(ARG_CAPTION_VISIBLE, true);
		// A fragment that is made again after recreation gets the application's shared loader.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
		String path = getArguments().getString(ARG_PATH);
		((TextView) page.findViewById(R.id.photo_title)).setText(getArguments().getString(ARG_TITLE));
		((TextView) page.findViewById(R.id.photo_caption)).setText(getArguments().getString(ARG_CAPTION));
		captionBlock = page.findViewById(R.id.caption_block);
		captionBlock.setVisibility(captionVisible ? View.VISIBLE : View.GONE);

		ImageView photo = page.findViewById(R.id.photo);
		// The tag records which path this view is waiting for. ThumbnailCallback draws only while
		// the tag still equals its path, so a late load is dropped if the tag has changed
		// meanwhile.
		photo.setTag(path);
		BitmapDrawable cached = imageLoader.load(path, new ThumbnailCallback(photo, path));
		if (cached != null) {
			photo.setImageDrawable(cached);
			photo.setTag(null);
		}
		registerForContextMenu(photo);
		return page;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
	}

	/**
	 * Shows or hides the title and caption, fading them when animate is true.
	 */
	public void setCaptionVisible(boolean visible, boolean animate) {
		captionVisible = visible;
		// The flag is stored before this check, so a call made before onCreateView, while
		// captionBlock is still null, still takes effect when the view is built. A call that
		// matches the current visibility does nothing, so an already shown block never fades in
		// again.
		if (captionBlock == null || (captionBlock.getVisibility() == View.VISIBLE) == visible) {
			return;
		}
		if (animate) {
			AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
			captionBlock.startAnimation(fade);
		}
		captionBlock.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
