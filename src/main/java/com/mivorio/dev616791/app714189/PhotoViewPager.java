package com.mivorio.dev616791.app714189;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo screens' pager.
 */
public class PhotoViewPager extends ViewPager {
	/** The page being worked on; cleared when another page is selected. */
	public View activePage;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
