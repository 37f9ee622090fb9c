package com.mivorio.dev616791.app714189;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads colours from the current theme.
 */
public final class ThemeResolver {
	private ThemeResolver() {
	}

	/**
	 * @return the theme's colorAccent
	 */
	public static int resolveAccent(Context context) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
		return value.data;
	}
}
