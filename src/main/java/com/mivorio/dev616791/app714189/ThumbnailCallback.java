package com.mivorio.dev616791.app714189;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded image on its view, unless the view has been recycled for another path meanwhile.
 */
public class ThumbnailCallback {
	private final ImageView view;
	private final String path;

	public ThumbnailCallback(ImageView view, String path) {
		this.view = view;
		this.path = path;
	}

	public void onLoaded(BitmapDrawable drawable) {
		if (path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
