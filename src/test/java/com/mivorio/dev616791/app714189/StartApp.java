package com.mivorio.dev616791.app714189;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * Starts the app as a launcher would, under Robolectric, and prints what its first screen shows:
 * mvn -B -q test -Dtest=StartApp
 */
public class StartApp extends TestSupport {

	/** Builds and resumes the activity that the manifest names as the launcher. */
	static Activity launch() throws ClassNotFoundException {
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
		return start(intent).get();
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		assertTrue(activity instanceof Dashboard);
		StringBuilder screen = new StringBuilder("Screen: " + activity.getTitle() + "\n");
		print(activity.getWindow().getDecorView(), screen);
		System.out.print(screen);
	}

	private static void print(View view, StringBuilder screen) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			screen.append("  ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), screen);
			}
		}
	}
}
